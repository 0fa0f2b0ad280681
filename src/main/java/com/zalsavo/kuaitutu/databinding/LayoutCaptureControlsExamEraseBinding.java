/*
 * Binds the layout_capture_controls_exam_erase layout into a holder for its capture ImageView, its
 * done and gallery LinearLayouts and its right-hand FrameLayout container, with a RelativeLayout
 * root. Either inflate path inflates the layout without attaching, optionally adds it to a parent,
 * then delegates to bind. bind checks four children in order and returns the holder only when each
 * is found; otherwise it throws with the first missing id. It has no import-PDF button.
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
import android.widget.RelativeLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCaptureControlsExamEraseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final LinearLayout btnDone;

  @NonNull
  public final LinearLayout btnGallery;

  /**
   * The container is looked up by id like the buttons, so it must exist under the root or bind
   * fails.
   */
  @NonNull
  public final FrameLayout rightButtonContainer;

  public LayoutCaptureControlsExamEraseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnDone,
      @NonNull LinearLayout btnGallery, @NonNull FrameLayout rightButtonContainer) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnDone = btnDone;
    this.btnGallery = btnGallery;
    this.rightButtonContainer = rightButtonContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsExamEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsExamEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false, so the returned view is this layout's root and bind
    // works on the right tree.
    View root = inflater.inflate(R.layout.layout_capture_controls_exam_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsExamEraseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Order is capture, done, gallery, container. If done and container are both missing, only
    // R.id.btnDone is reported, because the first null ends the block.
    missingId: {
      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnDone;
      LinearLayout btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.rightButtonContainer;
      FrameLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      // This cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new LayoutCaptureControlsExamEraseBinding((RelativeLayout) rootView, btnCapture,
          btnDone, btnGallery, rightButtonContainer);
    }
    // This is reached only through a break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
