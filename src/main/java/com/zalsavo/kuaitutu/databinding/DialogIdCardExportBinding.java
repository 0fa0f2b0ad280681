/*
 * Holds typed references to the root LinearLayout of the dialog_id_card_export layout and to three
 * views inside it: one TextView and two LinearLayout rows. Callers either call inflate, which
 * builds the view tree and hands it to bind, or call bind on a tree they already have. bind looks
 * up each id in a fixed order and either builds the holder or throws, naming the first id it could
 * not find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogIdCardExportBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnExportImage;

  @NonNull
  public final LinearLayout btnExportPdf;

  public DialogIdCardExportBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView btnCancel,
      @NonNull LinearLayout btnExportImage,
      @NonNull LinearLayout btnExportPdf) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExportImage = btnExportImage;
    this.btnExportPdf = btnExportPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdCardExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdCardExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching is done
    // by addView below, which means attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_id_card_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdCardExportBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    // Ids are checked in field order. If both export rows are absent, id still holds
    // R.id.btn_export_image at the break, so the message names only that id.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_export_image;
      LinearLayout btnExportImage = ViewBindings.findChildViewById(rootView, id);
      if (btnExportImage == null) {
        break missingId;
      }

      id = R.id.btn_export_pdf;
      LinearLayout btnExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdf == null) {
        break missingId;
      }

      // The root passed in must itself be a LinearLayout; any other type throws ClassCastException
      // here.
      return new DialogIdCardExportBinding((LinearLayout) rootView, btnCancel, btnExportImage,
          btnExportPdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
