/*
 * Binds the dialog_pdf_copy_options layout, a LinearLayout root with two clickable rows,
 * btnCopyCurrentPage and btnCopyFullText, that are themselves LinearLayouts. inflate creates the
 * tree and passes it to bind, which finds both rows by id and throws if either is missing.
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

public final class DialogPdfCopyOptionsBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final LinearLayout btnCopyCurrentPage;

   @NonNull
   public final LinearLayout btnCopyFullText;

   @NonNull
   public static DialogPdfCopyOptionsBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and no attachment.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPdfCopyOptionsBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so that bind gets the layout root. A non-null parent only
      // supplies layout params here.
      View root = inflater.inflate(R.layout.dialog_pdf_copy_options, parent, false);
      if (attachToParent) {
         // parent must not be null when attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPdfCopyOptionsBinding(@NonNull LinearLayout rootView,
         @NonNull LinearLayout btnCopyCurrentPage, @NonNull LinearLayout btnCopyFullText) {
      this.rootView = rootView;
      this.btnCopyCurrentPage = btnCopyCurrentPage;
      this.btnCopyFullText = btnCopyFullText;
   }

   @NonNull
   public static DialogPdfCopyOptionsBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         // btn_copy_current_page is checked first, so if both rows are absent the error names this
         // one.
         id = R.id.btn_copy_current_page;
         LinearLayout btnCopyCurrentPage = ViewBindings.findChildViewById(rootView, id);
         if (btnCopyCurrentPage == null) {
            break missingId;
         }

         id = R.id.btn_copy_full_text;
         LinearLayout btnCopyFullText = ViewBindings.findChildViewById(rootView, id);
         if (btnCopyFullText == null) {
            break missingId;
         }

         // The cast requires the bound view itself to be a LinearLayout.
         return new DialogPdfCopyOptionsBinding((LinearLayout) rootView, btnCopyCurrentPage,
             btnCopyFullText);
      }
      // Reached only through a break, with id naming the missing row.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
