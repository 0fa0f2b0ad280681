/*
 * Wraps the views of the signature crop screen's layout in typed, final fields so callers reach
 * them without repeated id lookups. The static inflate methods build the view tree and hand its
 * root to bind, which looks up each required child by id in a fixed order. If every child is
 * found, bind passes them all to the constructor. The first one that is absent stops the lookups
 * with a NullPointerException naming that id, so a binding never holds a null field.
 */
package com.zalsavo.kuaitutu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.SignatureCropOverlayView;

/**
 * Instances are created only through the constructor, normally via bind, and every field is
 * assigned once there.
 */
public final class ActivitySignatureScanCropBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout fullButton;

  /**
   * Typed as a plain View, so the reset control may be any view class in the layout.
   */
  @NonNull
  public final View resetButton;

  @NonNull
  public final LinearLayout rotateLeftButton;

  @NonNull
  public final LinearLayout rotateRightButton;

  @NonNull
  public final ImageView sourceImage;

  @NonNull
  public final LinearLayout actionBarLayout;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * The custom overlay is looked up with this exact class, so the layout must declare a
   * SignatureCropOverlayView or a subclass of it under that id.
   */
  @NonNull
  public final SignatureCropOverlayView cropOverlay;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are named after the layout ids, and bind passes them in this same order. No null
   * checks happen here, because bind has already rejected missing views.
   */
  public ActivitySignatureScanCropBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnSignatureCropBack, @NonNull TextView btnSignatureCropConfirm,
      @NonNull LinearLayout btnSignatureCropFull, @NonNull View btnSignatureCropReset,
      @NonNull LinearLayout btnSignatureCropRotateLeft,
      @NonNull LinearLayout btnSignatureCropRotateRight, @NonNull ImageView ivSignatureSource,
      @NonNull LinearLayout layoutSignatureCropActionBar,
      @NonNull LinearLayout layoutSignatureCropConfirm,
      @NonNull FrameLayout layoutSignatureCropLoading, @NonNull LinearLayout layoutSignatureCropTop,
      @NonNull SignatureCropOverlayView signatureCropOverlay, @NonNull TextView tvSignatureCropHint,
      @NonNull TextView tvSignatureCropLoading, @NonNull TextView tvSignatureCropTitle) {
    this.rootView = rootView;
    this.backButton = btnSignatureCropBack;
    this.confirmButton = btnSignatureCropConfirm;
    this.fullButton = btnSignatureCropFull;
    this.resetButton = btnSignatureCropReset;
    this.rotateLeftButton = btnSignatureCropRotateLeft;
    this.rotateRightButton = btnSignatureCropRotateRight;
    this.sourceImage = ivSignatureSource;
    this.actionBarLayout = layoutSignatureCropActionBar;
    this.confirmLayout = layoutSignatureCropConfirm;
    this.loadingLayout = layoutSignatureCropLoading;
    this.topLayout = layoutSignatureCropTop;
    this.cropOverlay = signatureCropOverlay;
    this.hintText = tvSignatureCropHint;
    this.loadingText = tvSignatureCropLoading;
    this.titleText = tvSignatureCropTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view passed to bind, which is the inflated layout's top-level FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivitySignatureScanCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container, and the
    // returned tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureScanCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and only added by hand afterwards, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_signature_scan_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups and the missing-view check are left to bind, so inflated and pre-existing trees are
    // checked the same way.
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureScanCropBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Each step stores the id before searching, so after a break id still names the view that
    // failed. findChildViewById searches the views below rootView. Because the checks run in this
    // order, the message reports the earliest missing view: if both the back button and the title
    // were absent, only btn_signature_crop_back would be named.
    missingId: {
      id = R.id.btn_signature_crop_back;
      ImageView btnSignatureCropBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropBack == null) {
        break missingId;
      }

      id = R.id.btn_signature_crop_confirm;
      TextView btnSignatureCropConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropConfirm == null) {
        break missingId;
      }

      id = R.id.btn_signature_crop_full;
      LinearLayout btnSignatureCropFull = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropFull == null) {
        break missingId;
      }

      id = R.id.btn_signature_crop_reset;
      View btnSignatureCropReset = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropReset == null) {
        break missingId;
      }

      id = R.id.btn_signature_crop_rotate_left;
      LinearLayout btnSignatureCropRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropRotateLeft == null) {
        break missingId;
      }

      id = R.id.btn_signature_crop_rotate_right;
      LinearLayout btnSignatureCropRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSignatureCropRotateRight == null) {
        break missingId;
      }

      id = R.id.iv_signature_source;
      ImageView ivSignatureSource = ViewBindings.findChildViewById(rootView, id);
      if (ivSignatureSource == null) {
        break missingId;
      }

      id = R.id.layout_signature_crop_action_bar;
      LinearLayout layoutSignatureCropActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureCropActionBar == null) {
        break missingId;
      }

      id = R.id.layout_signature_crop_confirm;
      LinearLayout layoutSignatureCropConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureCropConfirm == null) {
        break missingId;
      }

      id = R.id.layout_signature_crop_loading;
      FrameLayout layoutSignatureCropLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureCropLoading == null) {
        break missingId;
      }

      id = R.id.layout_signature_crop_top;
      LinearLayout layoutSignatureCropTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureCropTop == null) {
        break missingId;
      }

      id = R.id.signature_crop_overlay;
      SignatureCropOverlayView signatureCropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (signatureCropOverlay == null) {
        break missingId;
      }

      id = R.id.tv_signature_crop_hint;
      TextView tvSignatureCropHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureCropHint == null) {
        break missingId;
      }

      id = R.id.tv_signature_crop_loading;
      TextView tvSignatureCropLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureCropLoading == null) {
        break missingId;
      }

      id = R.id.tv_signature_crop_title;
      TextView tvSignatureCropTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureCropTitle == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups succeed. The cast requires the root to
      // be a FrameLayout; any other root type throws ClassCastException instead of the
      // missing-view error.
      return new ActivitySignatureScanCropBinding((FrameLayout) rootView, btnSignatureCropBack,
          btnSignatureCropConfirm, btnSignatureCropFull, btnSignatureCropReset,
          btnSignatureCropRotateLeft, btnSignatureCropRotateRight, ivSignatureSource,
          layoutSignatureCropActionBar, layoutSignatureCropConfirm, layoutSignatureCropLoading,
          layoutSignatureCropTop, signatureCropOverlay, tvSignatureCropHint, tvSignatureCropLoading,
          tvSignatureCropTitle);
    }
    // Reached only through a break, with id holding the view that failed. getResourceName expands
    // the integer id into its full package:type/entry name, which is more readable than the raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the contract that a returned binding has
    // every view present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
