/*
 * Binds the dialog_pc_web_access layout to typed fields: a LinearLayout root with three
 * AppCompatButtons for cancel, copy and preview, and two TextViews for message and title. inflate
 * builds the tree and routes it through bind. bind resolves every child by id in a fixed order,
 * then either returns a binding that holds all of them or throws, naming the first id it could not
 * find. The fields are final and set once by the constructor, so a binding keeps referring to the
 * same views for its whole lifetime.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPcWebAccessBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final AppCompatButton btnPcWebCancel;

   @NonNull
   public final AppCompatButton btnPcWebCopy;

   @NonNull
   public final AppCompatButton btnPcWebPreview;

   @NonNull
   public final TextView tvPcWebMessage;

   @NonNull
   public final TextView tvPcWebTitle;

   @NonNull
   public static DialogPcWebAccessBinding inflate(@NonNull LayoutInflater inflater) {
      // Shortcut for a detached root that gets no layout params from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPcWebAccessBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The false here stops the inflater from attaching the view. Attachment happens below, so
      // bind still receives the layout root and not the parent.
      View root = inflater.inflate(R.layout.dialog_pc_web_access, parent, false);
      if (attachToParent) {
         // Throws NullPointerException if attachToParent is true and parent is null.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPcWebAccessBinding(@NonNull LinearLayout rootView,
         @NonNull AppCompatButton btnPcWebCancel, @NonNull AppCompatButton btnPcWebCopy,
         @NonNull AppCompatButton btnPcWebPreview, @NonNull TextView tvPcWebMessage,
         @NonNull TextView tvPcWebTitle) {
      this.rootView = rootView;
      this.btnPcWebCancel = btnPcWebCancel;
      this.btnPcWebCopy = btnPcWebCopy;
      this.btnPcWebPreview = btnPcWebPreview;
      this.tvPcWebMessage = tvPcWebMessage;
      this.tvPcWebTitle = tvPcWebTitle;
   }

   @NonNull
   public static DialogPcWebAccessBinding bind(@NonNull View rootView) {
      int id;
      // Lookups run cancel, copy, preview, message, title. The first null breaks out with id still
      // holding that view's id.
      missingId: {
         id = R.id.btn_pc_web_cancel;
         // findChildViewById searches the children of rootView. The result is cast to the declared
         // type at assignment, so a view with this id but a different class throws
         // ClassCastException.
         AppCompatButton btnPcWebCancel = ViewBindings.findChildViewById(rootView, id);
         if (btnPcWebCancel == null) {
            break missingId;
         }

         id = R.id.btn_pc_web_copy;
         AppCompatButton btnPcWebCopy = ViewBindings.findChildViewById(rootView, id);
         if (btnPcWebCopy == null) {
            break missingId;
         }

         id = R.id.btn_pc_web_preview;
         AppCompatButton btnPcWebPreview = ViewBindings.findChildViewById(rootView, id);
         if (btnPcWebPreview == null) {
            break missingId;
         }

         id = R.id.tv_pc_web_message;
         TextView tvPcWebMessage = ViewBindings.findChildViewById(rootView, id);
         if (tvPcWebMessage == null) {
            break missingId;
         }

         id = R.id.tv_pc_web_title;
         TextView tvPcWebTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvPcWebTitle == null) {
            break missingId;
         }

         return new DialogPcWebAccessBinding((LinearLayout) rootView, btnPcWebCancel, btnPcWebCopy,
             btnPcWebPreview, tvPcWebMessage, tvPcWebTitle);
      }
      // getResourceName turns the numeric id into a package:type/entry name for the error text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
