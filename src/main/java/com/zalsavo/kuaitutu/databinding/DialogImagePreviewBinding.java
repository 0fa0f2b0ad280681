/*
 * Binds the image-preview dialog layout to typed view references held in one immutable object.
 * inflate builds the view tree from the layout resource and always hands it to bind. bind looks up
 * the close button and the preview image under the root and wraps them together with the root. If
 * a child is absent, construction stops with an exception that names its resource id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogImagePreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Stores the references as given, with no checks; bind is the path that proves each one was
   * found.
   */
  public DialogImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView ivPreview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters for the root; attaching happens on the next line, and there parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; binding a tree with any
      // other root type throws ClassCastException.
      return new DialogImagePreviewBinding((FrameLayout) rootView, btnClose, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
