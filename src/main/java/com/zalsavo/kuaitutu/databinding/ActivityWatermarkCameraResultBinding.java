/*
 * Holds typed, final references to the views of the activity_watermark_camera_result layout,
 * rooted at a LinearLayout, so callers reach each view through a field instead of repeated
 * lookups. The two inflate overloads build the hierarchy and pass it to bind, and bind also
 * accepts a hierarchy inflated elsewhere. bind resolves 19 ids in a fixed order and builds the
 * object only when all of them are present. Otherwise it throws with the name of the first missing
 * id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWatermarkCameraResultBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it with ViewBinding's View narrowed to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * This field, btnPage, btnRetake and btnRotateLeft are typed LinearLayout, so the element with
   * each of those ids must be a LinearLayout or a subclass, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCrop;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageButton btnExport;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnNextPage;

  @NonNull
  public final LinearLayout btnPage;

  @NonNull
  public final ImageButton btnPrevPage;

  @NonNull
  public final LinearLayout btnRetake;

  @NonNull
  public final LinearLayout btnRotateLeft;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutPageNavigation;

  @NonNull
  public final FrameLayout paperContainer;

  /**
   * The binding only holds this reference and sets nothing on it; any adapter or layout manager
   * has to be attached by the caller.
   */
  @NonNull
  public final RecyclerView rvThumbnails;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvPageIndicator;

  /**
   * Inflates with no parent and attaches nothing, so root layout params that depend on a parent
   * are not applied.
   */
  @NonNull
  public static ActivityWatermarkCameraResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkCameraResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_watermark_camera_result, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor performs no null checks; only bind guarantees that every argument was actually
   * found.
   */
  public ActivityWatermarkCameraResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LinearLayout btnCrop, @NonNull ImageButton btnEdit,
      @NonNull ImageButton btnExport, @NonNull ImageButton btnFavorite,
      @NonNull ImageButton btnNextPage, @NonNull LinearLayout btnPage,
      @NonNull ImageButton btnPrevPage, @NonNull LinearLayout btnRetake,
      @NonNull LinearLayout btnRotateLeft, @NonNull FrameLayout contentContainer,
      @NonNull ImageView ivPreview, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutHeader, @NonNull LinearLayout layoutPageNavigation,
      @NonNull FrameLayout paperContainer, @NonNull RecyclerView rvThumbnails,
      @NonNull TextView tvFileName, @NonNull TextView tvPageIndicator) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCrop = btnCrop;
    this.btnEdit = btnEdit;
    this.btnExport = btnExport;
    this.btnFavorite = btnFavorite;
    this.btnNextPage = btnNextPage;
    this.btnPage = btnPage;
    this.btnPrevPage = btnPrevPage;
    this.btnRetake = btnRetake;
    this.btnRotateLeft = btnRotateLeft;
    this.contentContainer = contentContainer;
    this.ivPreview = ivPreview;
    this.layoutBottom = layoutBottom;
    this.layoutHeader = layoutHeader;
    this.layoutPageNavigation = layoutPageNavigation;
    this.paperContainer = paperContainer;
    this.rvThumbnails = rvThumbnails;
    this.tvFileName = tvFileName;
    this.tvPageIndicator = tvPageIndicator;
  }

  /**
   * Precondition: rootView must be a LinearLayout that contains every id looked up below, since it
   * is cast only after all lookups succeed.
   */
  @NonNull
  public static ActivityWatermarkCameraResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result breaks out of this block, skipping the return, and the code after the block
    // reports the id then held in id.
    missingId: {
      // Order is alphabetical by field name, so if both btnExport and rvThumbnails are missing,
      // only btnExport is reported.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      LinearLayout btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnExport;
      ImageButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnNextPage;
      ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btnPage;
      LinearLayout btnPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPage == null) {
        break missingId;
      }

      id = R.id.btnPrevPage;
      ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      id = R.id.btnRetake;
      LinearLayout btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btnRotateLeft;
      LinearLayout btnRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateLeft == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutPageNavigation;
      LinearLayout layoutPageNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageNavigation == null) {
        break missingId;
      }

      id = R.id.paperContainer;
      FrameLayout paperContainer = ViewBindings.findChildViewById(rootView, id);
      if (paperContainer == null) {
        break missingId;
      }

      id = R.id.rvThumbnails;
      RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvThumbnails == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvPageIndicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      // A non-LinearLayout root fails at this cast with a ClassCastException rather than the
      // missing-view error.
      return new ActivityWatermarkCameraResultBinding((LinearLayout) rootView, btnBack, btnCrop,
          btnEdit, btnExport, btnFavorite, btnNextPage, btnPage, btnPrevPage, btnRetake,
          btnRotateLeft, contentContainer, ivPreview, layoutBottom, layoutHeader,
          layoutPageNavigation, paperContainer, rvThumbnails, tvFileName, tvPageIndicator);
    }
    // Converts the failing numeric id into a readable name, for example
    // com.zalsavo.kuaitutu:id/tvPageIndicator, so the exception message says which layout element
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
