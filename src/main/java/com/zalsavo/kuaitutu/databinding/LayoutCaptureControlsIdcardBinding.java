/*
 * Binds the layout_capture_controls_idcard layout to typed references for a capture ImageView, a
 * capture-back LinearLayout, a gallery LinearLayout and a capture-back TextView, all under a
 * RelativeLayout root. inflate creates the tree detached, attaches it if asked, and lets bind
 * collect the four children. bind returns only when all four are found, and otherwise throws a
 * NullPointerException naming the first missing id. The holder's fields are final and never
 * reassigned.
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
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCaptureControlsIdcardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final LinearLayout btnCaptureBack;

  @NonNull
  public final LinearLayout btnGallery;

  /**
   * This is a separate view from btnCaptureBack, found by its own id txtCaptureBack.
   */
  @NonNull
  public final TextView txtCaptureBack;

  public LayoutCaptureControlsIdcardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCapture, @NonNull LinearLayout btnCaptureBack,
      @NonNull LinearLayout btnGallery, @NonNull TextView txtCaptureBack) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnCaptureBack = btnCaptureBack;
    this.btnGallery = btnGallery;
    this.txtCaptureBack = txtCaptureBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureControlsIdcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureControlsIdcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, root is the RelativeLayout this binding wraps; adding it to parent is
    // left to the branch below.
    View root = inflater.inflate(R.layout.layout_capture_controls_idcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureControlsIdcardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Children are searched in the order capture, capture-back, gallery, then txtCaptureBack. For
    // example, a layout missing only txtCaptureBack passes three checks and then breaks with id
    // set to R.id.txtCaptureBack.
    missingId: {
      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnCaptureBack;
      LinearLayout btnCaptureBack = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureBack == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.txtCaptureBack;
      TextView txtCaptureBack = ViewBindings.findChildViewById(rootView, id);
      if (txtCaptureBack == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new LayoutCaptureControlsIdcardBinding((RelativeLayout) rootView, btnCapture,
          btnCaptureBack, btnGallery, txtCaptureBack);
    }
    // The failed id is turned into its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
