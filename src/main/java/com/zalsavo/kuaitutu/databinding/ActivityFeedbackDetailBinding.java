/*
 * Gives typed, non-null handles to the views of the feedback detail layout: a back button,
 * follow-up and resolve buttons, three container layouts, a progress bar and six text views. A
 * binding comes either from the inflate methods, which load the layout and hand its root to bind,
 * or from bind alone when the layout is already inflated. bind looks up the thirteen child views
 * in field order and stops at the first one it cannot find. Only then does the constructor run, so
 * every reference a caller reads has been found in the tree.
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

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  /**
   * Root of the detail layout; bind casts the view it receives to FrameLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnFollowUp;

  @NonNull
  public final AppCompatButton btnResolve;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutMessageList;

  @NonNull
  public final LinearLayout layoutReply;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFeedbackContent;

  @NonNull
  public final TextView tvFeedbackStatus;

  @NonNull
  public final TextView tvFeedbackTime;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final TextView tvFeedbackType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns each view to its field with no checks; the views must belong to the same inflated tree
   * for the binding to reflect one screen.
   */
  public ActivityFeedbackDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBack, @NonNull AppCompatButton btnFollowUp,
      @NonNull AppCompatButton btnResolve, @NonNull LinearLayout layoutActions,
      @NonNull LinearLayout layoutMessageList, @NonNull LinearLayout layoutReply,
      @NonNull ProgressBar progressBar, @NonNull TextView tvFeedbackContent,
      @NonNull TextView tvFeedbackStatus, @NonNull TextView tvFeedbackTime,
      @NonNull TextView tvFeedbackTitle, @NonNull TextView tvFeedbackType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFollowUp = btnFollowUp;
    this.btnResolve = btnResolve;
    this.layoutActions = layoutActions;
    this.layoutMessageList = layoutMessageList;
    this.layoutReply = layoutReply;
    this.progressBar = progressBar;
    this.tvFeedbackContent = tvFeedbackContent;
    this.tvFeedbackStatus = tvFeedbackStatus;
    this.tvFeedbackTime = tvFeedbackTime;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvFeedbackType = tvFeedbackType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, leaving the caller to place getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false, even when attachToParent is true. Inflating with true
    // would return parent instead of the layout's root, and bind would then search the wrong tree
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_feedback_detail, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // Each lookup first writes its id into the outer variable, so a break leaves id pointing at
      // the view that was not found. If layout_reply is missing, for instance, the first five
      // lookups pass, id is R.id.layout_reply, and that name ends up in the exception message.
      id = R.id.btn_back;
      // ViewBindings.findChildViewById returns the matching view under rootView, or null if none
      // has this id; the assignment casts it to the field type.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_follow_up;
      AppCompatButton btnFollowUp = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowUp == null) {
        break missingId;
      }

      id = R.id.btn_resolve;
      AppCompatButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_message_list;
      LinearLayout layoutMessageList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageList == null) {
        break missingId;
      }

      id = R.id.layout_reply;
      LinearLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }

      // progressBar is the one id here written in camelCase rather than with underscores, and it
      // must match the layout's id exactly.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content;
      TextView tvFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackContent == null) {
        break missingId;
      }

      id = R.id.tv_feedback_status;
      TextView tvFeedbackStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackStatus == null) {
        break missingId;
      }

      id = R.id.tv_feedback_time;
      TextView tvFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTime == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_type;
      TextView tvFeedbackType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups return non-null views, so every argument here is a
      // found view.
      return new ActivityFeedbackDetailBinding((FrameLayout) rootView, btnBack, btnFollowUp,
          btnResolve, layoutActions, layoutMessageList, layoutReply, progressBar, tvFeedbackContent,
          tvFeedbackStatus, tvFeedbackTime, tvFeedbackTitle, tvFeedbackType, tvTitle);
    }
    // Converts the int id to its full resource name, for example
    // com.zalsavo.kuaitutu:id/layout_reply, so the error names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves the method without a binding, so callers cannot hold a partly resolved
    // one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
