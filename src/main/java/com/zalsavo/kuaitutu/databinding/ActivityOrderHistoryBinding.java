/*
 * Gives typed access to the views of the activity_order_history layout, with a LinearLayout as the
 * root. Both inflate overloads inflate the layout and pass the root to bind. bind finds eight
 * children by ID in a fixed order and builds the holder only when all of them exist. Otherwise it
 * throws with the name of the first missing ID.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Its fields are final and set only by the constructor, so a holder keeps pointing at the views it
 * was bound to.
 */
public final class ActivityOrderHistoryBinding implements ViewBinding {
   /**
    * Typed as LinearLayout to match the cast in bind and the return type of getRoot.
    */
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final ImageView btnBack;

   @NonNull
   public final TextView btnRetry;

   @NonNull
   public final LinearLayout emptyView;

   @NonNull
   public final LinearLayout errorView;

   @NonNull
   public final LinearLayout loadingView;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final FrameLayout toolbar;

   @NonNull
   public final TextView tvErrorMessage;

   /**
    * Assigns each argument unchanged. bind only calls it after all eight lookups have returned
    * non-null views.
    */
   public ActivityOrderHistoryBinding(
           @NonNull final LinearLayout rootView,
           @NonNull final ImageView btnBack,
           @NonNull final TextView btnRetry,
           @NonNull final LinearLayout emptyView,
           @NonNull final LinearLayout errorView,
           @NonNull final LinearLayout loadingView,
           @NonNull final RecyclerView recyclerView,
           @NonNull final FrameLayout toolbar,
           @NonNull final TextView tvErrorMessage
   ) {
      this.rootView = rootView;
      this.btnBack = btnBack;
      this.btnRetry = btnRetry;
      this.emptyView = emptyView;
      this.errorView = errorView;
      this.loadingView = loadingView;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
      this.tvErrorMessage = tvErrorMessage;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * With no parent, the root's layout_ attributes are not turned into LayoutParams and nothing is
    * attached.
    */
   @NonNull
   public static ActivityOrderHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityOrderHistoryBinding inflate(
           @NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent,
           final boolean attachToParent
   ) {
      // Attaching is never left to the inflater. The parent is passed only so LayoutParams can be
      // derived from it, and the view is added below when requested.
      final View root = inflater.inflate(R.layout.activity_order_history, parent, false);
      // A true flag with a null parent fails on the addView call.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityOrderHistoryBinding bind(@NonNull final View rootView) {
      // Kept outside the labeled block so the throw can report which lookup failed.
      int id;
      // The first null lookup breaks out and skips the rest. For example, if emptyView is missing,
      // btnBack and btnRetry have already been found and id equals R.id.emptyView at the throw.
      missingId: {
         id = R.id.btnBack;
         final ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (btnBack == null) {
            break missingId;
         }

         id = R.id.btnRetry;
         final TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (btnRetry == null) {
            break missingId;
         }

         id = R.id.emptyView;
         final LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (emptyView == null) {
            break missingId;
         }

         id = R.id.errorView;
         final LinearLayout errorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (errorView == null) {
            break missingId;
         }

         id = R.id.loadingView;
         final LinearLayout loadingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (loadingView == null) {
            break missingId;
         }

         id = R.id.recyclerView;
         final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.toolbar;
         // R.id.toolbar also appears in activity_page_management as a RelativeLayout. Each bind
         // casts to the type its own layout uses, so a shared ID does not conflict here.
         final FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }

         id = R.id.tvErrorMessage;
         final TextView tvErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvErrorMessage == null) {
            break missingId;
         }

         // The cast throws ClassCastException if the bound root is not a LinearLayout.
         return new ActivityOrderHistoryBinding(
                 (LinearLayout) rootView,
                 btnBack,
                 btnRetry,
                 emptyView,
                 errorView,
                 loadingView,
                 recyclerView,
                 toolbar,
                 tvErrorMessage
         );
      }
      // Converts the failing ID to its "package:type/entry" resource name for the message.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
