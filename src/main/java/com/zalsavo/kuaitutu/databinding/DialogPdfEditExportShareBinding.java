/*
 * Binds the dialog_pdf_edit_export_share layout to typed fields: a LinearLayout root, a TextView
 * that cancels the sheet, and seven LinearLayout rows for the export and send actions. inflate
 * builds the tree and hands it to bind. bind resolves the eight children by id in the order they
 * are declared. It returns a binding only when every one of them exists and otherwise throws,
 * naming the first id that is absent. Because each field has a fixed declared type, a child whose
 * widget class changes in the layout no longer matches the cast made during lookup.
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

public final class DialogPdfEditExportShareBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   /**
    * The cancel control is a TextView, unlike the action rows, which are LinearLayouts.
    */
   @NonNull
   public final TextView btnCancelExportSheet;

   @NonNull
   public final LinearLayout btnPdfExportCopyLink;

   @NonNull
   public final LinearLayout btnPdfExportEncryptLink;

   @NonNull
   public final LinearLayout btnPdfExportMore;

   @NonNull
   public final LinearLayout btnPdfExportPrint;

   @NonNull
   public final LinearLayout btnPdfExportWechat;

   @NonNull
   public final LinearLayout btnSendOnlineFile;

   @NonNull
   public final LinearLayout btnSendPdfFile;

   @NonNull
   public static DialogPdfEditExportShareBinding inflate(@NonNull LayoutInflater inflater) {
      // Equivalent to inflating with no parent and attachToParent false.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPdfEditExportShareBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Always passes false to the inflater, so the returned view is the layout root whatever
      // attachToParent says.
      View root = inflater.inflate(R.layout.dialog_pdf_edit_export_share, parent, false);
      if (attachToParent) {
         // Attaches only after inflation; a null parent here throws NullPointerException.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPdfEditExportShareBinding(@NonNull LinearLayout rootView,
         @NonNull TextView btnCancelExportSheet, @NonNull LinearLayout btnPdfExportCopyLink,
         @NonNull LinearLayout btnPdfExportEncryptLink, @NonNull LinearLayout btnPdfExportMore,
         @NonNull LinearLayout btnPdfExportPrint, @NonNull LinearLayout btnPdfExportWechat,
         @NonNull LinearLayout btnSendOnlineFile, @NonNull LinearLayout btnSendPdfFile) {
      this.rootView = rootView;
      this.btnCancelExportSheet = btnCancelExportSheet;
      this.btnPdfExportCopyLink = btnPdfExportCopyLink;
      this.btnPdfExportEncryptLink = btnPdfExportEncryptLink;
      this.btnPdfExportMore = btnPdfExportMore;
      this.btnPdfExportPrint = btnPdfExportPrint;
      this.btnPdfExportWechat = btnPdfExportWechat;
      this.btnSendOnlineFile = btnSendOnlineFile;
      this.btnSendPdfFile = btnSendPdfFile;
   }

   @NonNull
   public static DialogPdfEditExportShareBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup overwrites id before it searches. A break therefore leaves id pointing at the
      // first missing child, and the lookups that follow it never run.
      missingId: {
         id = R.id.btn_cancel_export_sheet;
         // The lookup searches below rootView and casts to TextView at assignment. A child with
         // this id of another class throws ClassCastException rather than reaching the
         // missing-view path.
         TextView btnCancelExportSheet = ViewBindings.findChildViewById(rootView, id);
         if (btnCancelExportSheet == null) {
            break missingId;
         }

         id = R.id.btn_pdf_export_copy_link;
         LinearLayout btnPdfExportCopyLink = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfExportCopyLink == null) {
            break missingId;
         }

         id = R.id.btn_pdf_export_encrypt_link;
         LinearLayout btnPdfExportEncryptLink = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfExportEncryptLink == null) {
            break missingId;
         }

         id = R.id.btn_pdf_export_more;
         LinearLayout btnPdfExportMore = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfExportMore == null) {
            break missingId;
         }

         id = R.id.btn_pdf_export_print;
         LinearLayout btnPdfExportPrint = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfExportPrint == null) {
            break missingId;
         }

         id = R.id.btn_pdf_export_wechat;
         LinearLayout btnPdfExportWechat = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfExportWechat == null) {
            break missingId;
         }

         id = R.id.btn_send_online_file;
         LinearLayout btnSendOnlineFile = ViewBindings.findChildViewById(rootView, id);
         if (btnSendOnlineFile == null) {
            break missingId;
         }

         id = R.id.btn_send_pdf_file;
         LinearLayout btnSendPdfFile = ViewBindings.findChildViewById(rootView, id);
         if (btnSendPdfFile == null) {
            break missingId;
         }

         // Reached only when all eight lookups returned non-null. rootView must be a LinearLayout
         // for the cast.
         return new DialogPdfEditExportShareBinding((LinearLayout) rootView, btnCancelExportSheet,
             btnPdfExportCopyLink, btnPdfExportEncryptLink, btnPdfExportMore, btnPdfExportPrint,
             btnPdfExportWechat, btnSendOnlineFile, btnSendPdfFile);
      }
      // For example, if the first six rows exist but btn_send_online_file does not, id is that
      // row's id and the message carries its resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
