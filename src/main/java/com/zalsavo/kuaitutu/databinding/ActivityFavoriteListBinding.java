/*
 * Binds the activity_favorite_list layout, rooted at a LinearLayout, to typed references for an
 * empty view, a loading progress bar, a RecyclerView of favorites, a SwipeRefreshLayout and a back
 * image held in tvBack. inflate builds the tree, and bind fetches the five children by id,
 * throwing for the first one it cannot find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFavoriteListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Declared as ImageView, so a view of another type under tv_back makes bind fail with
   * ClassCastException at the assignment of the generic lookup.
   */
  @NonNull
  public final ImageView tvBack;

  public ActivityFavoriteListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView rvFavorites, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ImageView tvBack) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressLoading = progressLoading;
    this.rvFavorites = rvFavorites;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for its layout params but is attached only by the later
   * addView, which needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks empty_view, progress_loading, rv_favorites, swipe_refresh_layout and tv_back in that
   * order, stopping at the first absent one; with both progress_loading and tv_back missing, the
   * error names progress_loading.
   */
  @NonNull
  public static ActivityFavoriteListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_favorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      ImageView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityFavoriteListBinding((LinearLayout) rootView, emptyView, progressLoading,
          rvFavorites, swipeRefreshLayout, tvBack);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
