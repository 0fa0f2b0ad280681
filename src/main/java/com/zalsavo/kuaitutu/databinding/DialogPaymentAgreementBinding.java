/*
 * Binds the dialog_payment_agreement layout to typed fields: a LinearLayout root holding a close
 * ImageView, a ProgressBar and a WebView. Callers either call inflate, which builds the view tree
 * and passes it to bind, or call bind on a tree they already have. bind looks up each child by id
 * and throws when one is absent, so a constructed binding holds all three child views.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPaymentAgreementBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final ImageView ivClose;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final WebView webView;

   @NonNull
   public static DialogPaymentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes a null parent, so the root gets no layout params from a container and is not
      // attached anywhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogPaymentAgreementBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false even when attaching, so the inflater returns the layout root itself
      // and not the parent. A given parent still supplies the root's layout params.
      View root = inflater.inflate(R.layout.dialog_payment_agreement, parent, false);
      if (attachToParent) {
         // A non-null parent is required whenever attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   public DialogPaymentAgreementBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
         @NonNull ProgressBar progressBar, @NonNull WebView webView) {
      this.rootView = rootView;
      this.ivClose = ivClose;
      this.progressBar = progressBar;
      this.webView = webView;
   }

   @NonNull
   public static DialogPaymentAgreementBinding bind(@NonNull View rootView) {
      int id;
      // Each step stores its id before searching, so breaking out of this block leaves id set to
      // the first view that was not found.
      missingId: {
         id = R.id.iv_close;
         ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
         if (ivClose == null) {
            break missingId;
         }

         id = R.id.progress_bar;
         ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
         if (progressBar == null) {
            break missingId;
         }

         id = R.id.web_view;
         WebView webView = ViewBindings.findChildViewById(rootView, id);
         if (webView == null) {
            break missingId;
         }

         // The cast needs the passed view to be a LinearLayout; any other type throws
         // ClassCastException.
         return new DialogPaymentAgreementBinding((LinearLayout) rootView, ivClose, progressBar,
             webView);
      }
      // For example, if iv_close is found but progress_bar is not, id is R.id.progress_bar here,
      // and its full resource name goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
