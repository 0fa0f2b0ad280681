/*
 * Maps the layout_capture_controls_document layout onto typed fields: a capture ImageView, done,
 * gallery and import-PDF LinearLayouts, and a right-hand FrameLayout container, all under a
 * RelativeLayout root. inflate builds the tree detached, adds it to a parent only on request, and
 * hands the root to bind. bind resolves the five children in a fixed order and stops at the first
 * one absent, reporting its id in a NullPointerException. A holder that bind returns therefore has
 * all five views present.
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

public final class LayoutCaptureControlsDocumentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final LinearLayout btnDone;

  @NonNull
  public final LinearLayout btnGallery;

  @NonNull
  public final LinearLayout btnImportPdf;

  @NonNull
  public final FrameLayout rightButtonContainer;

  /**
   * The constructor stores the views without checking them, so only bind guarantees they come from
   * this layout.
   */
  public LayoutCaptureControlsDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnDone,
      @NonNull LinearLayout btnGallery, @NonNull LinearLayout btnImportPdf,
      @NonNull FrameLayout rightButtonContainer) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnDone = btnDone;
    this.btnGallery = btnGallery;
    this.btnImportPdf = btnImportPdf;
    this.rightButtonContainer = rightButtonContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the RelativeLayout itself rather than parent; a requested attach
    // happens in the next step.
    View root = inflater.inflate(R.layout.layout_capture_controls_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsDocumentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run capture, done, gallery, import PDF, then container. For example, if btnGallery
    // is missing, id equals R.id.btnGallery at the break, and the last two are never searched.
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

      id = R.id.btnImportPdf;
      LinearLayout btnImportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnImportPdf == null) {
        break missingId;
      }

      id = R.id.rightButtonContainer;
      FrameLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every
      // child was found.
      return new LayoutCaptureControlsDocumentBinding((RelativeLayout) rootView, btnCapture, btnDone,
          btnGallery, btnImportPdf, rightButtonContainer);
    }
    // The id stored just before the break becomes a readable resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
