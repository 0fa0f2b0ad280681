/*
 * Binds the views of the watermark image crop layout to typed, final fields so an activity can use
 * them without its own lookups. Callers either inflate, which loads the layout and hands the new
 * root to bind, or call bind on a view tree they already hold. bind looks up seven child ids in a
 * fixed order. It returns a binding only when all seven are present; otherwise it throws, naming
 * the first id that was absent.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.WatermarkCropOverlayView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWatermarkImageCropBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FrameLayout cropContainer;

  /**
   * Typed as the app's WatermarkCropOverlayView, so callers use its methods directly; if the
   * layout puts another view class at this id, bind fails with ClassCastException at the lookup.
   */
  @NonNull
  public final WatermarkCropOverlayView cropOverlayView;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final Space topSafeArea;

  public ActivityWatermarkImageCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull FrameLayout cropContainer, @NonNull WatermarkCropOverlayView cropOverlayView,
      @NonNull ImageView ivPreview, @NonNull Space topSafeArea) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cropContainer = cropContainer;
    this.cropOverlayView = cropOverlayView;
    this.ivPreview = ivPreview;
    this.topSafeArea = topSafeArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatermarkImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the result is never
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the view
    // passed to bind is the layout's own root and not the parent the inflater would return.
    View root = inflater.inflate(R.layout.activity_watermark_image_crop, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkImageCropBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cropContainer;
      FrameLayout cropContainer = ViewBindings.findChildViewById(rootView, id);
      if (cropContainer == null) {
        break missingId;
      }

      id = R.id.cropOverlayView;
      WatermarkCropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.topSafeArea;
      Space topSafeArea = ViewBindings.findChildViewById(rootView, id);
      if (topSafeArea == null) {
        break missingId;
      }

      // The cast makes a layout whose root is not a ConstraintLayout throw ClassCastException
      // here, even when every child was found.
      return new ActivityWatermarkImageCropBinding((ConstraintLayout) rootView, bottomBar, btnCancel,
          btnConfirm, cropContainer, cropOverlayView, ivPreview, topSafeArea);
    }
    // Reached only through a break, so id holds the last id tried; if both btnConfirm and
    // ivPreview were absent, the message names btnConfirm's resource because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
