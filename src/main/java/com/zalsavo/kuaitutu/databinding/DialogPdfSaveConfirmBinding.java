/*
 * Binds the dialog_pdf_save_confirm layout, a LinearLayout root with two AppCompatButtons,
 * btnDiscard and btnSave. inflate creates the tree and passes it to bind, which finds both buttons
 * by id and throws if either is absent, so a returned binding always holds both.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPdfSaveConfirmBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final AppCompatButton btnDiscard;

   @NonNull
   public final AppCompatButton btnSave;

   @NonNull
   public static DialogPdfSaveConfirmBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and no attachment.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPdfSaveConfirmBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passes false to the inflater, so bind receives the layout root whether or not it is
      // attached below.
      View root = inflater.inflate(R.layout.dialog_pdf_save_confirm, parent, false);
      if (attachToParent) {
         // A null parent with attachToParent true throws NullPointerException here.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPdfSaveConfirmBinding(@NonNull LinearLayout rootView,
         @NonNull AppCompatButton btnDiscard, @NonNull AppCompatButton btnSave) {
      this.rootView = rootView;
      this.btnDiscard = btnDiscard;
      this.btnSave = btnSave;
   }

   @NonNull
   public static DialogPdfSaveConfirmBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         // The resource ids in this layout are camelCase, so R.id.btnDiscard matches the field
         // name directly.
         id = R.id.btnDiscard;
         AppCompatButton btnDiscard = ViewBindings.findChildViewById(rootView, id);
         if (btnDiscard == null) {
            break missingId;
         }

         id = R.id.btnSave;
         AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
         if (btnSave == null) {
            break missingId;
         }

         // Requires rootView to be a LinearLayout.
         return new DialogPdfSaveConfirmBinding((LinearLayout) rootView, btnDiscard, btnSave);
      }
      // Reached only through a break; id then names the first of the two buttons that was missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
