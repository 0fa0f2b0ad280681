/*
 * Binds the layout_capture_controls_simple layout to a holder with a RelativeLayout root, a
 * capture ImageView and a gallery LinearLayout. inflate creates the view tree without attaching,
 * adds it to a parent only when attachToParent is true, and passes the root to bind. bind finds
 * the two children in order and throws a NullPointerException naming whichever one is missing
 * first.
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

public final class LayoutCaptureControlsSimpleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final LinearLayout btnGallery;

  public LayoutCaptureControlsSimpleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnGallery) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnGallery = btnGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means root is this layout's RelativeLayout, which bind then casts; the
    // parent only receives it through addView.
    View root = inflater.inflate(R.layout.layout_capture_controls_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsSimpleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Capture is checked before gallery, so if both are absent the message names btnCapture.
    missingId: {
      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException, even when
      // both children were found.
      return new LayoutCaptureControlsSimpleBinding((RelativeLayout) rootView, btnCapture,
          btnGallery);
    }
    // Only a break reaches this line, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
