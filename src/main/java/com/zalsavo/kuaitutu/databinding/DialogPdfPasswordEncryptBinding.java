/*
 * Binds the dialog_pdf_password_encrypt layout to typed fields: a LinearLayout root with an
 * EditText for the password, an ImageView beside it, four TextViews used as actions (cancel,
 * confirm, remove, secondary), and four TextViews for the title, description, label and error
 * text. inflate builds the tree and passes it to bind. bind resolves the ten children by id in
 * declaration order. It either returns a binding that holds all of them or throws, naming the
 * first id it did not find. The fields are final and assigned once in the constructor, so callers
 * reach these views only through this binding after bind succeeds.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPdfPasswordEncryptBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   /**
    * The four action controls, from here to btnPdfPasswordSecondary, are TextViews rather than
    * buttons; their declared type is what bind casts to.
    */
   @NonNull
   public final TextView btnPdfPasswordCancel;

   @NonNull
   public final TextView btnPdfPasswordConfirm;

   @NonNull
   public final TextView btnPdfPasswordRemove;

   @NonNull
   public final TextView btnPdfPasswordSecondary;

   /**
    * The password input field; bind requires this child to be an EditText.
    */
   @NonNull
   public final EditText etPdfPassword;

   /**
    * An ImageView next to the password field, bound by its own id like every other child.
    */
   @NonNull
   public final ImageView ivPdfPasswordVisibility;

   @NonNull
   public final TextView tvPasswordSheetDesc;

   @NonNull
   public final TextView tvPasswordSheetTitle;

   /**
    * Bound like every other child, so the layout must contain this view; bind throws if it is
    * missing.
    */
   @NonNull
   public final TextView tvPdfPasswordError;

   @NonNull
   public final TextView tvPdfPasswordLabel;

   @NonNull
   public static DialogPdfPasswordEncryptBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates detached, with no parent layout params.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPdfPasswordEncryptBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the layout root, not the parent, is what reaches bind.
      View root = inflater.inflate(R.layout.dialog_pdf_password_encrypt, parent, false);
      if (attachToParent) {
         // Requires a non-null parent when attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPdfPasswordEncryptBinding(@NonNull LinearLayout rootView,
         @NonNull TextView btnPdfPasswordCancel, @NonNull TextView btnPdfPasswordConfirm,
         @NonNull TextView btnPdfPasswordRemove, @NonNull TextView btnPdfPasswordSecondary,
         @NonNull EditText etPdfPassword, @NonNull ImageView ivPdfPasswordVisibility,
         @NonNull TextView tvPasswordSheetDesc, @NonNull TextView tvPasswordSheetTitle,
         @NonNull TextView tvPdfPasswordError, @NonNull TextView tvPdfPasswordLabel) {
      this.rootView = rootView;
      this.btnPdfPasswordCancel = btnPdfPasswordCancel;
      this.btnPdfPasswordConfirm = btnPdfPasswordConfirm;
      this.btnPdfPasswordRemove = btnPdfPasswordRemove;
      this.btnPdfPasswordSecondary = btnPdfPasswordSecondary;
      this.etPdfPassword = etPdfPassword;
      this.ivPdfPasswordVisibility = ivPdfPasswordVisibility;
      this.tvPasswordSheetDesc = tvPasswordSheetDesc;
      this.tvPasswordSheetTitle = tvPasswordSheetTitle;
      this.tvPdfPasswordError = tvPdfPasswordError;
      this.tvPdfPasswordLabel = tvPdfPasswordLabel;
   }

   @NonNull
   public static DialogPdfPasswordEncryptBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         // The four action controls are looked up first, then the input, the icon and the four
         // text views. This order decides which id the error names when several are missing.
         id = R.id.btn_pdf_password_cancel;
         TextView btnPdfPasswordCancel = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfPasswordCancel == null) {
            break missingId;
         }

         id = R.id.btn_pdf_password_confirm;
         TextView btnPdfPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfPasswordConfirm == null) {
            break missingId;
         }

         id = R.id.btn_pdf_password_remove;
         TextView btnPdfPasswordRemove = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfPasswordRemove == null) {
            break missingId;
         }

         id = R.id.btn_pdf_password_secondary;
         TextView btnPdfPasswordSecondary = ViewBindings.findChildViewById(rootView, id);
         if (btnPdfPasswordSecondary == null) {
            break missingId;
         }

         id = R.id.et_pdf_password;
         // The result is cast to EditText at assignment, so a plain view with this id throws
         // ClassCastException instead of being reported as missing.
         EditText etPdfPassword = ViewBindings.findChildViewById(rootView, id);
         if (etPdfPassword == null) {
            break missingId;
         }

         id = R.id.iv_pdf_password_visibility;
         ImageView ivPdfPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
         if (ivPdfPasswordVisibility == null) {
            break missingId;
         }

         id = R.id.tv_password_sheet_desc;
         TextView tvPasswordSheetDesc = ViewBindings.findChildViewById(rootView, id);
         if (tvPasswordSheetDesc == null) {
            break missingId;
         }

         id = R.id.tv_password_sheet_title;
         TextView tvPasswordSheetTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvPasswordSheetTitle == null) {
            break missingId;
         }

         id = R.id.tv_pdf_password_error;
         TextView tvPdfPasswordError = ViewBindings.findChildViewById(rootView, id);
         if (tvPdfPasswordError == null) {
            break missingId;
         }

         id = R.id.tv_pdf_password_label;
         TextView tvPdfPasswordLabel = ViewBindings.findChildViewById(rootView, id);
         if (tvPdfPasswordLabel == null) {
            break missingId;
         }

         // Only reached when all ten lookups succeeded; the root cast needs a LinearLayout.
         return new DialogPdfPasswordEncryptBinding((LinearLayout) rootView, btnPdfPasswordCancel,
             btnPdfPasswordConfirm, btnPdfPasswordRemove, btnPdfPasswordSecondary, etPdfPassword,
             ivPdfPasswordVisibility, tvPasswordSheetDesc, tvPasswordSheetTitle, tvPdfPasswordError,
             tvPdfPasswordLabel);
      }
      // For example, if all controls exist but tv_pdf_password_error is absent, id still holds
      // that id and the message names it.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
