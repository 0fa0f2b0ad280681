/*
 * Wraps a RelativeLayout root and its one ImageView child, btnCapture, in final fields that the
 * constructor sets once. The inflate overloads expand the layout and defer to bind. bind finds the
 * child by id under the root and builds the binding, or throws an exception naming the id when the
 * child is absent.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCaptureControlsWatermarkCameraBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  public LayoutCaptureControlsWatermarkCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsWatermarkCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsWatermarkCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only on request, so bind is always given the
    // layout's own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_capture_controls_watermark_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsWatermarkCameraBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new LayoutCaptureControlsWatermarkCameraBinding((RelativeLayout) rootView, btnCapture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
