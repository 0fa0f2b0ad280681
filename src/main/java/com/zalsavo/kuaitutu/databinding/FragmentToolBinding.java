/*
 * Gives typed access to the fragment_tool layout: a LinearLayout root, a NestedScrollView with id
 * scroll_view, and thirty-four LinearLayout rows, each found by an ll_ prefixed snake_case id.
 * inflate turns the layout into views and passes the root to bind. bind looks up all thirty-five
 * children in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. A successful bind passes every found view to the constructor, and callers then
 * use the public final fields without repeating any lookup.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentToolBinding implements ViewBinding {
  /**
   * The outermost view and the value getRoot returns. bind fills it by casting the view it was
   * handed, so it is that same object, not a copy.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each ll field holds the view whose id is the field name in snake_case; for example,
   * llCaptureHandwriting comes from R.id.ll_capture_handwriting. Because the lookup result is
   * assigned to a LinearLayout variable, a different view type under one of these ids throws
   * ClassCastException in bind instead of returning null.
   */
  @NonNull
  public final LinearLayout llCaptureHandwriting;

  @NonNull
  public final LinearLayout llCapturePpt;

  @NonNull
  public final LinearLayout llCaptureWhiteboard;

  @NonNull
  public final LinearLayout llConvertExcel;

  @NonNull
  public final LinearLayout llConvertPdf;

  @NonNull
  public final LinearLayout llConvertPicture;

  @NonNull
  public final LinearLayout llConvertWord;

  @NonNull
  public final LinearLayout llExtractLineart;

  @NonNull
  public final LinearLayout llExtractText;

  /**
   * Each underscore-separated part of the id is capitalised, so ll_hd_id_photo becomes
   * llHdIdPhoto.
   */
  @NonNull
  public final LinearLayout llHdIdPhoto;

  @NonNull
  public final LinearLayout llIdFolder;

  @NonNull
  public final LinearLayout llImportAlbum;

  @NonNull
  public final LinearLayout llImportDoc;

  @NonNull
  public final LinearLayout llNewFolder;

  @NonNull
  public final LinearLayout llPdfContentEdit;

  @NonNull
  public final LinearLayout llPdfEdit;

  @NonNull
  public final LinearLayout llPdfHandwritingRemove;

  @NonNull
  public final LinearLayout llPdfSign;

  /**
   * Has its own id, ll_pdf_sign_secondary, separate from ll_pdf_sign, so both ids must exist in
   * the layout for bind to succeed. A view whose visibility is GONE still counts as present for
   * the lookup.
   */
  @NonNull
  public final LinearLayout llPdfSignSecondary;

  @NonNull
  public final LinearLayout llPdfTextExtract;

  @NonNull
  public final LinearLayout llPdfToExcel;

  @NonNull
  public final LinearLayout llPdfToImages;

  @NonNull
  public final LinearLayout llPdfToLongImage;

  @NonNull
  public final LinearLayout llPdfToWord;

  @NonNull
  public final LinearLayout llPdfWatermarkRemove;

  @NonNull
  public final LinearLayout llPictureEdit;

  @NonNull
  public final LinearLayout llPptToImages;

  @NonNull
  public final LinearLayout llPptToPdf;

  @NonNull
  public final LinearLayout llRemoveWatermark;

  @NonNull
  public final LinearLayout llScanId;

  @NonNull
  public final LinearLayout llSmartErase;

  @NonNull
  public final LinearLayout llSmartScan;

  @NonNull
  public final LinearLayout llTestPaperErasure;

  @NonNull
  public final LinearLayout llWatermarkCamera;

  /**
   * The only child field that is not a LinearLayout; its id, scroll_view, is checked last in bind,
   * after every row.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Takes the root first, then the thirty-five children in field order. Since all but the last are
   * LinearLayout, swapping two row arguments still compiles but binds the wrong rows, so this
   * order must stay in step with the call at the end of bind.
   */
  public FragmentToolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCaptureHandwriting, @NonNull LinearLayout llCapturePpt,
      @NonNull LinearLayout llCaptureWhiteboard, @NonNull LinearLayout llConvertExcel,
      @NonNull LinearLayout llConvertPdf, @NonNull LinearLayout llConvertPicture,
      @NonNull LinearLayout llConvertWord, @NonNull LinearLayout llExtractLineart,
      @NonNull LinearLayout llExtractText, @NonNull LinearLayout llHdIdPhoto,
      @NonNull LinearLayout llIdFolder, @NonNull LinearLayout llImportAlbum,
      @NonNull LinearLayout llImportDoc, @NonNull LinearLayout llNewFolder,
      @NonNull LinearLayout llPdfContentEdit, @NonNull LinearLayout llPdfEdit,
      @NonNull LinearLayout llPdfHandwritingRemove, @NonNull LinearLayout llPdfSign,
      @NonNull LinearLayout llPdfSignSecondary, @NonNull LinearLayout llPdfTextExtract,
      @NonNull LinearLayout llPdfToExcel, @NonNull LinearLayout llPdfToImages,
      @NonNull LinearLayout llPdfToLongImage, @NonNull LinearLayout llPdfToWord,
      @NonNull LinearLayout llPdfWatermarkRemove, @NonNull LinearLayout llPictureEdit,
      @NonNull LinearLayout llPptToImages, @NonNull LinearLayout llPptToPdf,
      @NonNull LinearLayout llRemoveWatermark, @NonNull LinearLayout llScanId,
      @NonNull LinearLayout llSmartErase, @NonNull LinearLayout llSmartScan,
      @NonNull LinearLayout llTestPaperErasure, @NonNull LinearLayout llWatermarkCamera,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.llCaptureHandwriting = llCaptureHandwriting;
    this.llCapturePpt = llCapturePpt;
    this.llCaptureWhiteboard = llCaptureWhiteboard;
    this.llConvertExcel = llConvertExcel;
    this.llConvertPdf = llConvertPdf;
    this.llConvertPicture = llConvertPicture;
    this.llConvertWord = llConvertWord;
    this.llExtractLineart = llExtractLineart;
    this.llExtractText = llExtractText;
    this.llHdIdPhoto = llHdIdPhoto;
    this.llIdFolder = llIdFolder;
    this.llImportAlbum = llImportAlbum;
    this.llImportDoc = llImportDoc;
    this.llNewFolder = llNewFolder;
    this.llPdfContentEdit = llPdfContentEdit;
    this.llPdfEdit = llPdfEdit;
    this.llPdfHandwritingRemove = llPdfHandwritingRemove;
    this.llPdfSign = llPdfSign;
    this.llPdfSignSecondary = llPdfSignSecondary;
    this.llPdfTextExtract = llPdfTextExtract;
    this.llPdfToExcel = llPdfToExcel;
    this.llPdfToImages = llPdfToImages;
    this.llPdfToLongImage = llPdfToLongImage;
    this.llPdfToWord = llPdfToWord;
    this.llPdfWatermarkRemove = llPdfWatermarkRemove;
    this.llPictureEdit = llPictureEdit;
    this.llPptToImages = llPptToImages;
    this.llPptToPdf = llPptToPdf;
    this.llRemoveWatermark = llRemoveWatermark;
    this.llScanId = llScanId;
    this.llSmartErase = llSmartErase;
    this.llSmartScan = llSmartScan;
    this.llTestPaperErasure = llTestPaperErasure;
    this.llWatermarkCamera = llWatermarkCamera;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root
    // type without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs.
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_tool, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent reaches this call and throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws while the root is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentToolBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives each break and the error path
    // below can read it.
    int id;
    missingId: {
      // Lookups run in the same order as the field declarations, and only the first absent view is
      // reported. For example, if both ll_pdf_edit (16th) and ll_smart_scan (32nd) are absent, the
      // message names ll_pdf_edit and ll_smart_scan is never searched.
      id = R.id.ll_capture_handwriting;
      // findChildViewById searches the children of rootView and their descendants, so an id placed
      // on the root itself is not matched here.
      LinearLayout llCaptureHandwriting = ViewBindings.findChildViewById(rootView, id);
      // If rootView is not a ViewGroup, every lookup returns null, so this first check already
      // breaks and the message names ll_capture_handwriting.
      if (llCaptureHandwriting == null) {
        break missingId;
      }

      id = R.id.ll_capture_ppt;
      LinearLayout llCapturePpt = ViewBindings.findChildViewById(rootView, id);
      if (llCapturePpt == null) {
        break missingId;
      }

      id = R.id.ll_capture_whiteboard;
      LinearLayout llCaptureWhiteboard = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureWhiteboard == null) {
        break missingId;
      }

      id = R.id.ll_convert_excel;
      LinearLayout llConvertExcel = ViewBindings.findChildViewById(rootView, id);
      if (llConvertExcel == null) {
        break missingId;
      }

      id = R.id.ll_convert_pdf;
      LinearLayout llConvertPdf = ViewBindings.findChildViewById(rootView, id);
      if (llConvertPdf == null) {
        break missingId;
      }

      id = R.id.ll_convert_picture;
      LinearLayout llConvertPicture = ViewBindings.findChildViewById(rootView, id);
      if (llConvertPicture == null) {
        break missingId;
      }

      id = R.id.ll_convert_word;
      LinearLayout llConvertWord = ViewBindings.findChildViewById(rootView, id);
      if (llConvertWord == null) {
        break missingId;
      }

      id = R.id.ll_extract_lineart;
      LinearLayout llExtractLineart = ViewBindings.findChildViewById(rootView, id);
      if (llExtractLineart == null) {
        break missingId;
      }

      id = R.id.ll_extract_text;
      LinearLayout llExtractText = ViewBindings.findChildViewById(rootView, id);
      if (llExtractText == null) {
        break missingId;
      }

      id = R.id.ll_hd_id_photo;
      LinearLayout llHdIdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llHdIdPhoto == null) {
        break missingId;
      }

      id = R.id.ll_id_folder;
      LinearLayout llIdFolder = ViewBindings.findChildViewById(rootView, id);
      if (llIdFolder == null) {
        break missingId;
      }

      id = R.id.ll_import_album;
      LinearLayout llImportAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llImportAlbum == null) {
        break missingId;
      }

      // A failed check at this step means the first twelve rows were found, and the error still
      // reports only ll_import_doc.
      id = R.id.ll_import_doc;
      LinearLayout llImportDoc = ViewBindings.findChildViewById(rootView, id);
      if (llImportDoc == null) {
        break missingId;
      }

      id = R.id.ll_new_folder;
      LinearLayout llNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (llNewFolder == null) {
        break missingId;
      }

      id = R.id.ll_pdf_content_edit;
      LinearLayout llPdfContentEdit = ViewBindings.findChildViewById(rootView, id);
      if (llPdfContentEdit == null) {
        break missingId;
      }

      id = R.id.ll_pdf_edit;
      LinearLayout llPdfEdit = ViewBindings.findChildViewById(rootView, id);
      if (llPdfEdit == null) {
        break missingId;
      }

      id = R.id.ll_pdf_handwriting_remove;
      LinearLayout llPdfHandwritingRemove = ViewBindings.findChildViewById(rootView, id);
      if (llPdfHandwritingRemove == null) {
        break missingId;
      }

      id = R.id.ll_pdf_sign;
      LinearLayout llPdfSign = ViewBindings.findChildViewById(rootView, id);
      if (llPdfSign == null) {
        break missingId;
      }

      id = R.id.ll_pdf_sign_secondary;
      LinearLayout llPdfSignSecondary = ViewBindings.findChildViewById(rootView, id);
      if (llPdfSignSecondary == null) {
        break missingId;
      }

      id = R.id.ll_pdf_text_extract;
      LinearLayout llPdfTextExtract = ViewBindings.findChildViewById(rootView, id);
      if (llPdfTextExtract == null) {
        break missingId;
      }

      id = R.id.ll_pdf_to_excel;
      LinearLayout llPdfToExcel = ViewBindings.findChildViewById(rootView, id);
      if (llPdfToExcel == null) {
        break missingId;
      }

      id = R.id.ll_pdf_to_images;
      LinearLayout llPdfToImages = ViewBindings.findChildViewById(rootView, id);
      if (llPdfToImages == null) {
        break missingId;
      }

      // This id, the 23rd checked, maps to llPdfToLongImage; renaming the id in the layout without
      // renaming it here makes this check fail.
      id = R.id.ll_pdf_to_long_image;
      LinearLayout llPdfToLongImage = ViewBindings.findChildViewById(rootView, id);
      if (llPdfToLongImage == null) {
        break missingId;
      }

      id = R.id.ll_pdf_to_word;
      LinearLayout llPdfToWord = ViewBindings.findChildViewById(rootView, id);
      if (llPdfToWord == null) {
        break missingId;
      }

      id = R.id.ll_pdf_watermark_remove;
      LinearLayout llPdfWatermarkRemove = ViewBindings.findChildViewById(rootView, id);
      if (llPdfWatermarkRemove == null) {
        break missingId;
      }

      id = R.id.ll_picture_edit;
      LinearLayout llPictureEdit = ViewBindings.findChildViewById(rootView, id);
      if (llPictureEdit == null) {
        break missingId;
      }

      id = R.id.ll_ppt_to_images;
      LinearLayout llPptToImages = ViewBindings.findChildViewById(rootView, id);
      if (llPptToImages == null) {
        break missingId;
      }

      id = R.id.ll_ppt_to_pdf;
      LinearLayout llPptToPdf = ViewBindings.findChildViewById(rootView, id);
      if (llPptToPdf == null) {
        break missingId;
      }

      id = R.id.ll_remove_watermark;
      LinearLayout llRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (llRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.ll_scan_id;
      LinearLayout llScanId = ViewBindings.findChildViewById(rootView, id);
      if (llScanId == null) {
        break missingId;
      }

      id = R.id.ll_smart_erase;
      LinearLayout llSmartErase = ViewBindings.findChildViewById(rootView, id);
      if (llSmartErase == null) {
        break missingId;
      }

      id = R.id.ll_smart_scan;
      LinearLayout llSmartScan = ViewBindings.findChildViewById(rootView, id);
      if (llSmartScan == null) {
        break missingId;
      }

      id = R.id.ll_test_paper_erasure;
      LinearLayout llTestPaperErasure = ViewBindings.findChildViewById(rootView, id);
      if (llTestPaperErasure == null) {
        break missingId;
      }

      // The last row lookup; once it passes, all thirty-four rows are found and only the scroll
      // view remains.
      id = R.id.ll_watermark_camera;
      LinearLayout llWatermarkCamera = ViewBindings.findChildViewById(rootView, id);
      if (llWatermarkCamera == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Another root type throws ClassCastException here, after
      // all thirty-five lookups succeeded, instead of the missing-view message. The argument order
      // must match the constructor.
      return new FragmentToolBinding((LinearLayout) rootView, llCaptureHandwriting, llCapturePpt,
          llCaptureWhiteboard, llConvertExcel, llConvertPdf, llConvertPicture, llConvertWord,
          llExtractLineart, llExtractText, llHdIdPhoto, llIdFolder, llImportAlbum, llImportDoc,
          llNewFolder, llPdfContentEdit, llPdfEdit, llPdfHandwritingRemove, llPdfSign,
          llPdfSignSecondary, llPdfTextExtract, llPdfToExcel, llPdfToImages, llPdfToLongImage,
          llPdfToWord, llPdfWatermarkRemove, llPictureEdit, llPptToImages, llPptToPdf,
          llRemoveWatermark, llScanId, llSmartErase, llSmartScan, llTestPaperErasure,
          llWatermarkCamera, scrollView);
    }
    // The full resource name, such as com.zalsavo.kuaitutu:id/ll_scan_id, is what the message
    // shows, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so a caller that wants to handle a layout without a
    // required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
