/*
 * Wraps the layout_capture_controls_qr layout in typed references to a capture ImageView and
 * gallery and import-PDF LinearLayouts, with a RelativeLayout root. Inflating goes through the
 * three-argument inflate, which inflates detached, adds the view to parent if asked, and passes
 * the root to bind. bind resolves the three children in order and throws a NullPointerException
 * naming the first missing id.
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

public final class LayoutCaptureControlsQrBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final LinearLayout btnGallery;

  @NonNull
  public final LinearLayout btnImportPdf;

  public LayoutCaptureControlsQrBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnGallery,
      @NonNull LinearLayout btnImportPdf) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnGallery = btnGallery;
    this.btnImportPdf = btnImportPdf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater so root stays the layout's RelativeLayout; passing true with
    // a null parent would fail at addView below.
    View root = inflater.inflate(R.layout.layout_capture_controls_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsQrBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups go capture, gallery, then import PDF. If only btnImportPdf is absent, the first two
    // succeed and the block breaks with id equal to R.id.btnImportPdf.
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

      id = R.id.btnImportPdf;
      LinearLayout btnImportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnImportPdf == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException if it is
      // not.
      return new LayoutCaptureControlsQrBinding((RelativeLayout) rootView, btnCapture, btnGallery,
          btnImportPdf);
    }
    // The id of the failed lookup is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
