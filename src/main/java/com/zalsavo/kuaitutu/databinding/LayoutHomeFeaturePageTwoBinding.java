/*
 * Gives typed access to a LinearLayout root and the eight LinearLayout children whose ids begin
 * with btn_home_, each kept in a final field that the constructor sets once. The inflate overloads
 * expand the layout, add it to a parent only when asked, and pass the root to bind. bind resolves
 * the ids in a fixed order. It either returns a complete binding or throws an exception naming the
 * first missing id, so a half-filled binding is never built.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutHomeFeaturePageTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnHomeCapturePpt;

  @NonNull
  public final LinearLayout btnHomeCaptureWhiteboard;

  @NonNull
  public final LinearLayout btnHomeComposePicture;

  @NonNull
  public final LinearLayout btnHomeConvertExcel;

  @NonNull
  public final LinearLayout btnHomeConvertPdf;

  @NonNull
  public final LinearLayout btnHomePdfEdit;

  @NonNull
  public final LinearLayout btnHomePdfSign;

  @NonNull
  public final LinearLayout btnHomePictureEdit;

  public LayoutHomeFeaturePageTwoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnHomeCapturePpt, @NonNull LinearLayout btnHomeCaptureWhiteboard,
      @NonNull LinearLayout btnHomeComposePicture, @NonNull LinearLayout btnHomeConvertExcel,
      @NonNull LinearLayout btnHomeConvertPdf, @NonNull LinearLayout btnHomePdfEdit,
      @NonNull LinearLayout btnHomePdfSign, @NonNull LinearLayout btnHomePictureEdit) {
    this.rootView = rootView;
    this.btnHomeCapturePpt = btnHomeCapturePpt;
    this.btnHomeCaptureWhiteboard = btnHomeCaptureWhiteboard;
    this.btnHomeComposePicture = btnHomeComposePicture;
    this.btnHomeConvertExcel = btnHomeConvertExcel;
    this.btnHomeConvertPdf = btnHomeConvertPdf;
    this.btnHomePdfEdit = btnHomePdfEdit;
    this.btnHomePdfSign = btnHomePdfSign;
    this.btnHomePictureEdit = btnHomePictureEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the same view stored in rootView, so getRoot and the field can be used
    // interchangeably.
    return rootView;
  }

  @NonNull
  public static LayoutHomeFeaturePageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFeaturePageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses the parent for layout params, while keeping
    // the layout's own root as the view passed to bind. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_home_feature_page_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeFeaturePageTwoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, if both capture ids are absent, the message names btn_home_capture_ppt.
      id = R.id.btn_home_capture_ppt;
      LinearLayout btnHomeCapturePpt = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeCapturePpt == null) {
        break missingId;
      }

      id = R.id.btn_home_capture_whiteboard;
      LinearLayout btnHomeCaptureWhiteboard = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeCaptureWhiteboard == null) {
        break missingId;
      }

      id = R.id.btn_home_compose_picture;
      LinearLayout btnHomeComposePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeComposePicture == null) {
        break missingId;
      }

      id = R.id.btn_home_convert_excel;
      LinearLayout btnHomeConvertExcel = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeConvertExcel == null) {
        break missingId;
      }

      id = R.id.btn_home_convert_pdf;
      LinearLayout btnHomeConvertPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeConvertPdf == null) {
        break missingId;
      }

      id = R.id.btn_home_pdf_edit;
      LinearLayout btnHomePdfEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePdfEdit == null) {
        break missingId;
      }

      id = R.id.btn_home_pdf_sign;
      LinearLayout btnHomePdfSign = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePdfSign == null) {
        break missingId;
      }

      id = R.id.btn_home_picture_edit;
      LinearLayout btnHomePictureEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePictureEdit == null) {
        break missingId;
      }

      return new LayoutHomeFeaturePageTwoBinding((LinearLayout) rootView, btnHomeCapturePpt,
          btnHomeCaptureWhiteboard, btnHomeComposePicture, btnHomeConvertExcel, btnHomeConvertPdf,
          btnHomePdfEdit, btnHomePdfSign, btnHomePictureEdit);
    }
    // getResourceName turns the int id into its full name in package:type/entry form. If the id is
    // unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
