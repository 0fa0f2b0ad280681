/*
 * Gives typed, non-null handles to the views of the feedback history layout: a back button, an
 * empty-state layout, a progress bar, a RecyclerView for the list and four text views. The inflate
 * methods load the layout and pass its root to bind, and bind can also be called on a view that is
 * already inflated. bind looks up the eight children in a fixed order and throws on the first one
 * it cannot find. Only a complete set reaches the constructor.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackHistoryBinding implements ViewBinding {
  /**
   * Root of the history layout; bind requires it to be a FrameLayout because of the cast before
   * the constructor call.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvFeedbackList;

  @NonNull
  public final TextView tvPendingCount;

  @NonNull
  public final TextView tvRepliedCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * Stores the eight child views and the root unchecked; bind performs the lookups that guarantee
   * they exist.
   */
  public ActivityFeedbackHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LinearLayout layoutEmpty,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvFeedbackList,
      @NonNull TextView tvPendingCount, @NonNull TextView tvRepliedCount,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
    this.rvFeedbackList = rvFeedbackList;
    this.tvPendingCount = tvPendingCount;
    this.tvRepliedCount = tvRepliedCount;
    this.tvTitle = tvTitle;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is left to the next step so that
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_feedback_history, parent, false);
    // attachToParent set to true assumes a non-null parent; a null one makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so when one returns null the value left in id is the
      // one reported. If rv_feedback_list is missing, for instance, the message names that view,
      // not btn_back.
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_feedback_list;
      // The RecyclerView is found like any other view; bind does not set up an adapter or layout
      // manager on it.
      RecyclerView rvFeedbackList = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackList == null) {
        break missingId;
      }

      id = R.id.tv_pending_count;
      TextView tvPendingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingCount == null) {
        break missingId;
      }

      id = R.id.tv_replied_count;
      TextView tvRepliedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepliedCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // Reached only if none of the eight lookups returned null; rootView must also be a
      // FrameLayout, or the cast throws.
      return new ActivityFeedbackHistoryBinding((FrameLayout) rootView, btnBack, layoutEmpty,
          progressBar, rvFeedbackList, tvPendingCount, tvRepliedCount, tvTitle, tvTotalCount);
    }
    // getResourceName maps the id to a name such as com.zalsavo.kuaitutu:id/rv_feedback_list for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
