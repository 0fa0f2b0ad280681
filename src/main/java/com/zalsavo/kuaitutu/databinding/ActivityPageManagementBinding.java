/*
 * Gives typed access to the views of the activity_page_management layout, with a ConstraintLayout
 * as the root. The inflate overloads inflate the layout and delegate to bind. bind checks for
 * eight child views in a fixed order and constructs the holder only if every one is present. When
 * one is absent it stops at that ID and throws with its resource name.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes each found view as a public final field, so references are fixed at construction.
 */
public final class ActivityPageManagementBinding implements ViewBinding {
   /**
    * Typed as ConstraintLayout to match the cast in bind.
    */
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final LinearLayout bottomBar;

   @NonNull
   public final ImageButton btnBack;

   @NonNull
   public final TextView btnDelete;

   @NonNull
   public final TextView btnDone;

   @NonNull
   public final TextView btnExtract;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final RelativeLayout toolbar;

   @NonNull
   public final TextView tvSelectAll;

   /**
    * Stores the arguments without validation. Non-null views are guaranteed only on the path
    * through bind.
    */
   public ActivityPageManagementBinding(
           @NonNull final ConstraintLayout rootView,
           @NonNull final LinearLayout bottomBar,
           @NonNull final ImageButton btnBack,
           @NonNull final TextView btnDelete,
           @NonNull final TextView btnDone,
           @NonNull final TextView btnExtract,
           @NonNull final RecyclerView recyclerView,
           @NonNull final RelativeLayout toolbar,
           @NonNull final TextView tvSelectAll
   ) {
      this.rootView = rootView;
      this.bottomBar = bottomBar;
      this.btnBack = btnBack;
      this.btnDelete = btnDelete;
      this.btnDone = btnDone;
      this.btnExtract = btnExtract;
      this.recyclerView = recyclerView;
      this.toolbar = toolbar;
      this.tvSelectAll = tvSelectAll;
   }

   /**
    * Returns the root given to bind, already typed as ConstraintLayout for callers.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent, leaving the root unattached and without parent-derived LayoutParams.
    */
   @NonNull
   public static ActivityPageManagementBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPageManagementBinding inflate(
           @NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent,
           final boolean attachToParent
   ) {
      // The parent, when given, supplies LayoutParams for the root. Attaching is deferred to the
      // explicit addView below.
      final View root = inflater.inflate(R.layout.activity_page_management, parent, false);
      // Passing true requires a non-null parent, because addView is called on it directly.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityPageManagementBinding bind(@NonNull final View rootView) {
      // Lives outside the block so that after a break it names the lookup that failed.
      int id;
      // Lookups run top to bottom and the first miss breaks to the throw. For example, if btn_done
      // is absent, id is R.id.btn_done there, and btn_extract and later IDs are never looked up.
      missingId: {
         id = R.id.bottom_bar;
         final LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (bottomBar == null) {
            break missingId;
         }

         id = R.id.btn_back;
         // Cast to ImageButton, which differs from the ImageView used for btnBack in the order
         // history layout. Each layout's binding casts to its own type.
         final ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (btnBack == null) {
            break missingId;
         }

         id = R.id.btn_delete;
         final TextView btnDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (btnDelete == null) {
            break missingId;
         }

         id = R.id.btn_done;
         final TextView btnDone = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (btnDone == null) {
            break missingId;
         }

         id = R.id.btn_extract;
         final TextView btnExtract = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (btnExtract == null) {
            break missingId;
         }

         id = R.id.recycler_view;
         final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.toolbar;
         // The same R.id.toolbar is a FrameLayout in activity_order_history, but here it must be a
         // RelativeLayout or the cast throws ClassCastException.
         final RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }

         id = R.id.tv_select_all;
         final TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSelectAll == null) {
            break missingId;
         }

         // Reached only when all eight lookups succeed. The root cast throws ClassCastException if
         // the bound view is not a ConstraintLayout.
         return new ActivityPageManagementBinding(
                 (ConstraintLayout) rootView,
                 bottomBar,
                 btnBack,
                 btnDelete,
                 btnDone,
                 btnExtract,
                 recyclerView,
                 toolbar,
                 tvSelectAll
         );
      }
      // Builds the message from the full resource name of the ID that failed, for example one
      // ending in id/btn_done.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
