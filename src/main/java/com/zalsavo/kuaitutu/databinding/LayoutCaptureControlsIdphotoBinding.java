/*
 * Wraps the layout_capture_controls_idphoto layout in a holder for a capture ImageView and flip
 * and gallery LinearLayouts under a RelativeLayout root. The inflate methods inflate the layout
 * detached, attach it on request, and call bind on the root. bind looks up the three children in
 * order and throws a NullPointerException with the name of the first one not found.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCaptureControlsIdphotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  /**
   * The flip button is a LinearLayout found by id btnFlip, so that id is required in this layout.
   */
  @NonNull
  public final LinearLayout btnFlip;

  @NonNull
  public final LinearLayout btnGallery;

  public LayoutCaptureControlsIdphotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnFlip,
      @NonNull LinearLayout btnGallery) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnFlip = btnFlip;
    this.btnGallery = btnGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsIdphotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsIdphotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so bind receives the layout's own root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.layout_capture_controls_idphoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsIdphotoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The order is capture, flip, gallery; the first null lookup ends the block, so at most one
    // missing id is reported.
    missingId: {
      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnFlip;
      LinearLayout btnFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      // Building the holder casts rootView to RelativeLayout, which throws ClassCastException if
      // the root is of another type.
      return new LayoutCaptureControlsIdphotoBinding((RelativeLayout) rootView, btnCapture, btnFlip,
          btnGallery);
    }
    // id holds the failed lookup here, because every successful path returns before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
