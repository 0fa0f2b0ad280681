/*
 * Binds the invite-share bottom-sheet layout: a title, a cancel control and four share-option
 * rows, held with the root in one object. inflate builds the tree from the layout resource,
 * attaches it only when asked, and always finishes through bind. bind looks up six children in a
 * fixed order and fails on the first one it cannot find, so the exception names only that view.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogInviteShareBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound as a TextView rather than a Button, so only TextView members are available on this
   * cancel control.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout layoutShareCopyLink;

  @NonNull
  public final LinearLayout layoutShareMoments;

  @NonNull
  public final LinearLayout layoutSharePoster;

  @NonNull
  public final LinearLayout layoutShareWechat;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root and the six children in the same order in which bind resolves them.
   */
  public DialogInviteShareBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout layoutShareCopyLink,
      @NonNull LinearLayout layoutShareMoments, @NonNull LinearLayout layoutSharePoster,
      @NonNull LinearLayout layoutShareWechat, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.layoutShareCopyLink = layoutShareCopyLink;
    this.layoutShareMoments = layoutShareMoments;
    this.layoutSharePoster = layoutSharePoster;
    this.layoutShareWechat = layoutShareWechat;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, so a parent passed here only supplies layout parameters
    // for the root.
    View root = inflater.inflate(R.layout.dialog_invite_share_bottom_sheet, parent, false);
    // A null parent with attachToParent true fails here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteShareBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // These ids are written in camelCase, unlike the snake_case ids in the other dialog layouts,
    // so a rename in the layout must match this spelling.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.layoutShareCopyLink;
      LinearLayout layoutShareCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareCopyLink == null) {
        break missingId;
      }

      id = R.id.layoutShareMoments;
      LinearLayout layoutShareMoments = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareMoments == null) {
        break missingId;
      }

      id = R.id.layoutSharePoster;
      LinearLayout layoutSharePoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutSharePoster == null) {
        break missingId;
      }

      id = R.id.layoutShareWechat;
      LinearLayout layoutShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareWechat == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new DialogInviteShareBottomSheetBinding((LinearLayout) rootView, btnCancel,
          layoutShareCopyLink, layoutShareMoments, layoutSharePoster, layoutShareWechat, tvTitle);
    }
    // Uses the id left over from the last lookup that ran, the one that failed, to build a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
