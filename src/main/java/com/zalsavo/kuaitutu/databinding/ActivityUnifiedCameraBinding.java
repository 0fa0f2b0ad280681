/*
 * Wraps an inflated activity_unified_camera layout in an object that holds one typed reference per
 * required descendant view, plus the root ConstraintLayout. Callers either use one of the two
 * inflate overloads, which both end in bind, or hand an already inflated hierarchy straight to
 * bind. bind looks up every id in a fixed order and calls the constructor only when all of them
 * were found. If any lookup fails, it throws and names the first absent id. Every field is final,
 * so the references never change once the object exists.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityUnifiedCameraBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout; getRoot returns exactly this, so
   * it is the top of the hierarchy whose descendants fill every other field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field from here down holds the descendant whose R.id entry has the field's name; when the
   * object is built through bind, none of them is null.
   */
  @NonNull
  public final LinearLayout bottomControlPanel;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnFlash;

  @NonNull
  public final TextView btnModeDocument;

  @NonNull
  public final TextView btnModeExamErase;

  @NonNull
  public final TextView btnModeHandwritingScan;

  @NonNull
  public final TextView btnModeIdCard;

  @NonNull
  public final TextView btnModeIdPhoto;

  @NonNull
  public final TextView btnModePptScan;

  @NonNull
  public final TextView btnModeQrCode;

  @NonNull
  public final TextView btnModeTextExtract;

  @NonNull
  public final TextView btnModeWatermark;

  @NonNull
  public final TextView btnModeWatermarkCamera;

  @NonNull
  public final TextView btnModeWhiteboardScan;

  @NonNull
  public final FrameLayout captureControlContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View leftSpacer;

  @NonNull
  public final FrameLayout loadingContainer;

  /**
   * The lookup assigns into the project's GifLoadingView type, so the layout element with this id
   * must be that class or a subclass, or bind fails with a ClassCastException; the same holds for
   * every typed field, such as the CameraX PreviewView below.
   */
  @NonNull
  public final GifLoadingView loadingGif;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final HorizontalScrollView modeScrollView;

  @NonNull
  public final FrameLayout modeSwitchContainer;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final View rightSpacer;

  @NonNull
  public final View slidingIndicator;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final LinearLayout topToolbar;

  /**
   * With no parent, the root's layout_ attributes that need parent LayoutParams are ignored at
   * inflate time, and nothing is attached, so the caller must place getRoot() into a window or
   * view itself.
   */
  @NonNull
  public static ActivityUnifiedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static ActivityUnifiedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching: with attachToRoot true, LayoutInflater would
    // return the parent instead of the inflated root, and bind needs the root itself; parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_unified_camera, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, but bind searches only below root, so its result is
      // the same either way.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The covariant return type narrows ViewBinding's View to ConstraintLayout, so callers get the
   * layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor does no checks of its own; the non-null guarantee on the fields comes from
   * bind, or from a caller that obeys the annotations.
   */
  public ActivityUnifiedCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomControlPanel, @NonNull ImageView btnBack,
      @NonNull ImageView btnFlash, @NonNull TextView btnModeDocument,
      @NonNull TextView btnModeExamErase, @NonNull TextView btnModeHandwritingScan,
      @NonNull TextView btnModeIdCard, @NonNull TextView btnModeIdPhoto,
      @NonNull TextView btnModePptScan, @NonNull TextView btnModeQrCode,
      @NonNull TextView btnModeTextExtract, @NonNull TextView btnModeWatermark,
      @NonNull TextView btnModeWatermarkCamera, @NonNull TextView btnModeWhiteboardScan,
      @NonNull FrameLayout captureControlContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull View leftSpacer, @NonNull FrameLayout loadingContainer,
      @NonNull GifLoadingView loadingGif, @NonNull TextView loadingText,
      @NonNull HorizontalScrollView modeScrollView, @NonNull FrameLayout modeSwitchContainer,
      @NonNull PreviewView previewView, @NonNull View rightSpacer,
      @NonNull View slidingIndicator, @NonNull LinearLayout tabContainer,
      @NonNull LinearLayout topToolbar) {
    this.rootView = rootView;
    this.bottomControlPanel = bottomControlPanel;
    this.btnBack = btnBack;
    this.btnFlash = btnFlash;
    this.btnModeDocument = btnModeDocument;
    this.btnModeExamErase = btnModeExamErase;
    this.btnModeHandwritingScan = btnModeHandwritingScan;
    this.btnModeIdCard = btnModeIdCard;
    this.btnModeIdPhoto = btnModeIdPhoto;
    this.btnModePptScan = btnModePptScan;
    this.btnModeQrCode = btnModeQrCode;
    this.btnModeTextExtract = btnModeTextExtract;
    this.btnModeWatermark = btnModeWatermark;
    this.btnModeWatermarkCamera = btnModeWatermarkCamera;
    this.btnModeWhiteboardScan = btnModeWhiteboardScan;
    this.captureControlContainer = captureControlContainer;
    this.fragmentContainer = fragmentContainer;
    this.leftSpacer = leftSpacer;
    this.loadingContainer = loadingContainer;
    this.loadingGif = loadingGif;
    this.loadingText = loadingText;
    this.modeScrollView = modeScrollView;
    this.modeSwitchContainer = modeSwitchContainer;
    this.previewView = previewView;
    this.rightSpacer = rightSpacer;
    this.slidingIndicator = slidingIndicator;
    this.tabContainer = tabContainer;
    this.topToolbar = topToolbar;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout containing all the ids below; a root of
   * another class passes every lookup but then fails with a ClassCastException at the final cast.
   */
  @NonNull
  public static ActivityUnifiedCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks past the return and
    // falls through to the throw, while success returns from inside the block.
    missingId: {
      // Lookups run in alphabetical order of field name, and only the first missing id is
      // reported; for example, if both btnFlash and loadingText are absent, the message names
      // btnFlash.
      id = R.id.bottomControlPanel;
      LinearLayout bottomControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlPanel == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnModeDocument;
      TextView btnModeDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnModeDocument == null) {
        break missingId;
      }

      id = R.id.btnModeExamErase;
      TextView btnModeExamErase = ViewBindings.findChildViewById(rootView, id);
      if (btnModeExamErase == null) {
        break missingId;
      }

      id = R.id.btnModeHandwritingScan;
      TextView btnModeHandwritingScan = ViewBindings.findChildViewById(rootView, id);
      if (btnModeHandwritingScan == null) {
        break missingId;
      }

      id = R.id.btnModeIdCard;
      TextView btnModeIdCard = ViewBindings.findChildViewById(rootView, id);
      if (btnModeIdCard == null) {
        break missingId;
      }

      id = R.id.btnModeIdPhoto;
      TextView btnModeIdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnModeIdPhoto == null) {
        break missingId;
      }

      id = R.id.btnModePptScan;
      TextView btnModePptScan = ViewBindings.findChildViewById(rootView, id);
      if (btnModePptScan == null) {
        break missingId;
      }

      id = R.id.btnModeQrCode;
      TextView btnModeQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnModeQrCode == null) {
        break missingId;
      }

      id = R.id.btnModeTextExtract;
      TextView btnModeTextExtract = ViewBindings.findChildViewById(rootView, id);
      if (btnModeTextExtract == null) {
        break missingId;
      }

      id = R.id.btnModeWatermark;
      TextView btnModeWatermark = ViewBindings.findChildViewById(rootView, id);
      if (btnModeWatermark == null) {
        break missingId;
      }

      id = R.id.btnModeWatermarkCamera;
      TextView btnModeWatermarkCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnModeWatermarkCamera == null) {
        break missingId;
      }

      id = R.id.btnModeWhiteboardScan;
      TextView btnModeWhiteboardScan = ViewBindings.findChildViewById(rootView, id);
      if (btnModeWhiteboardScan == null) {
        break missingId;
      }

      id = R.id.captureControlContainer;
      FrameLayout captureControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (captureControlContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.leftSpacer;
      View leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingGif;
      GifLoadingView loadingGif = ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.modeScrollView;
      HorizontalScrollView modeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (modeScrollView == null) {
        break missingId;
      }

      id = R.id.modeSwitchContainer;
      FrameLayout modeSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitchContainer == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rightSpacer;
      View rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = R.id.slidingIndicator;
      View slidingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (slidingIndicator == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      LinearLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // rootView itself becomes the rootView field, so getRoot returns the very view that was
      // passed in.
      return new ActivityUnifiedCameraBinding((ConstraintLayout) rootView, bottomControlPanel,
          btnBack, btnFlash, btnModeDocument, btnModeExamErase, btnModeHandwritingScan,
          btnModeIdCard, btnModeIdPhoto, btnModePptScan, btnModeQrCode, btnModeTextExtract,
          btnModeWatermark, btnModeWatermarkCamera, btnModeWhiteboardScan, captureControlContainer,
          fragmentContainer, leftSpacer, loadingContainer, loadingGif, loadingText, modeScrollView,
          modeSwitchContainer, previewView, rightSpacer, slidingIndicator, tabContainer,
          topToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // com.zalsavo.kuaitutu:id/btnFlash; this String may share the label's name because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
