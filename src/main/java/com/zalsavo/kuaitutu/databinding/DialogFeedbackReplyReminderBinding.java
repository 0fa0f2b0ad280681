/*
 * Binds the feedback-reply reminder dialog: a FrameLayout root with three TextViews under btn ids
 * (later, resolve, view now) plus title and message TextViews. Either inflate overload creates the
 * tree and delegates to bind, and bind also works on a tree inflated elsewhere. All five children
 * must be present, or bind throws NullPointerException naming the first absent one in its lookup
 * order.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and public and is set once in the constructor. The class adds no behavior
 * beyond lookup and inflation.
 */
public final class DialogFeedbackReplyReminderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnFeedbackLater;

  @NonNull
  public final TextView btnFeedbackResolve;

  @NonNull
  public final TextView btnFeedbackViewNow;

  @NonNull
  public final TextView tvFeedbackReplyMessage;

  @NonNull
  public final TextView tvFeedbackReplyTitle;

  /**
   * Takes the views in alphabetical field order, the same order in which bind finds them.
   */
  public DialogFeedbackReplyReminderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnFeedbackLater, @NonNull TextView btnFeedbackResolve,
      @NonNull TextView btnFeedbackViewNow, @NonNull TextView tvFeedbackReplyMessage,
      @NonNull TextView tvFeedbackReplyTitle) {
    this.rootView = rootView;
    this.btnFeedbackLater = btnFeedbackLater;
    this.btnFeedbackResolve = btnFeedbackResolve;
    this.btnFeedbackViewNow = btnFeedbackViewNow;
    this.tvFeedbackReplyMessage = tvFeedbackReplyMessage;
    this.tvFeedbackReplyTitle = tvFeedbackReplyTitle;
  }

  /**
   * Returns the FrameLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackReplyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no layout params from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackReplyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the method returns the layout's own root, then attaches it below only
    // when asked.
    View root = inflater.inflate(R.layout.dialog_feedback_reply_reminder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackReplyReminderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Of the five lookups, the labeled block ends at the first null, and control drops to the
    // throw below with id set. For example, if only btn_feedback_view_now is missing, the first
    // two lookups succeed and id is R.id.btn_feedback_view_now.
    missingId: {
      id = R.id.btn_feedback_later;
      TextView btnFeedbackLater = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackLater == null) {
        break missingId;
      }

      id = R.id.btn_feedback_resolve;
      TextView btnFeedbackResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackResolve == null) {
        break missingId;
      }

      id = R.id.btn_feedback_view_now;
      TextView btnFeedbackViewNow = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackViewNow == null) {
        break missingId;
      }

      id = R.id.tv_feedback_reply_message;
      TextView tvFeedbackReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_feedback_reply_title;
      TextView tvFeedbackReplyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackReplyTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout; a root of a different type throws
      // ClassCastException.
      return new DialogFeedbackReplyReminderBinding((FrameLayout) rootView, btnFeedbackLater,
          btnFeedbackResolve, btnFeedbackViewNow, tvFeedbackReplyMessage, tvFeedbackReplyTitle);
    }
    // getResourceName gives the id's resource name, so the message names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
