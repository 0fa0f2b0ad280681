/*
 * Gives typed access to a LinearLayout root and eight LinearLayout children, each stored in a
 * final field that the constructor sets once. The inflate overloads expand the layout, optionally
 * add it to a parent, and hand the root to bind. bind looks the eight ids up one after another, in
 * the order the constructor takes them, and stops at the first one that is missing. A binding
 * therefore exists only when every child was found. getRoot returns the same rootView that the
 * fields hang from.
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

public final class LayoutHomeFeaturePageOneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCertScan;

  @NonNull
  public final LinearLayout btnExtractText;

  @NonNull
  public final LinearLayout btnIdPhoto;

  @NonNull
  public final LinearLayout btnIntelligentScan;

  @NonNull
  public final LinearLayout btnMoreTools;

  @NonNull
  public final LinearLayout btnRemoveWatermark;

  @NonNull
  public final LinearLayout btnTestPaperErasure;

  @NonNull
  public final LinearLayout btnToWord;

  public LayoutHomeFeaturePageOneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCertScan, @NonNull LinearLayout btnExtractText,
      @NonNull LinearLayout btnIdPhoto, @NonNull LinearLayout btnIntelligentScan,
      @NonNull LinearLayout btnMoreTools, @NonNull LinearLayout btnRemoveWatermark,
      @NonNull LinearLayout btnTestPaperErasure, @NonNull LinearLayout btnToWord) {
    this.rootView = rootView;
    this.btnCertScan = btnCertScan;
    this.btnExtractText = btnExtractText;
    this.btnIdPhoto = btnIdPhoto;
    this.btnIntelligentScan = btnIntelligentScan;
    this.btnMoreTools = btnMoreTools;
    this.btnRemoveWatermark = btnRemoveWatermark;
    this.btnTestPaperErasure = btnTestPaperErasure;
    this.btnToWord = btnToWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeFeaturePageOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached, so
    // callers must add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFeaturePageOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so bind works on the layout's own
    // root. The manual addView then attaches it, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_home_feature_page_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeFeaturePageOneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_cert_scan;
      LinearLayout btnCertScan = ViewBindings.findChildViewById(rootView, id);
      if (btnCertScan == null) {
        break missingId;
      }

      id = R.id.btn_extract_text;
      LinearLayout btnExtractText = ViewBindings.findChildViewById(rootView, id);
      if (btnExtractText == null) {
        break missingId;
      }

      id = R.id.btn_id_photo;
      LinearLayout btnIdPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnIdPhoto == null) {
        break missingId;
      }

      id = R.id.btn_intelligent_scan;
      LinearLayout btnIntelligentScan = ViewBindings.findChildViewById(rootView, id);
      if (btnIntelligentScan == null) {
        break missingId;
      }

      id = R.id.btn_more_tools;
      LinearLayout btnMoreTools = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTools == null) {
        break missingId;
      }

      id = R.id.btn_remove_watermark;
      LinearLayout btnRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.btn_test_paper_erasure;
      LinearLayout btnTestPaperErasure = ViewBindings.findChildViewById(rootView, id);
      if (btnTestPaperErasure == null) {
        break missingId;
      }

      id = R.id.btn_to_word;
      LinearLayout btnToWord = ViewBindings.findChildViewById(rootView, id);
      if (btnToWord == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new LayoutHomeFeaturePageOneBinding((LinearLayout) rootView, btnCertScan,
          btnExtractText, btnIdPhoto, btnIntelligentScan, btnMoreTools, btnRemoveWatermark,
          btnTestPaperErasure, btnToWord);
    }
    // If the first four views are found and btn_more_tools is missing, id equals
    // R.id.btn_more_tools here. The four views already found are discarded along with the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
