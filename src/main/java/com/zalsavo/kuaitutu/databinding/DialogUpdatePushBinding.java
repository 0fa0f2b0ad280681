/*
 * Holds typed references to the nine child views of the dialog_update_push layout, whose root is a
 * CardView. The inflate overloads build the layout and hand its root to bind. bind looks up every
 * child by id in a fixed order and constructs the binding only after all are found, so no field is
 * left null. If any child is absent, bind throws a NullPointerException whose message carries the
 * resource name of the first missing id, and the remaining ids are not checked.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogUpdatePushBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivRocket;

  /**
   * Typed as plain View, so a caller needing scroll-specific methods must cast it.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final TextView tvContentLabel;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final TextView tvVersionName;

  public DialogUpdatePushBinding(@NonNull CardView rootView, @NonNull TextView btnUpdate,
      @NonNull ImageView ivClose, @NonNull ImageView ivHeader, @NonNull ImageView ivRocket,
      @NonNull View scrollView, @NonNull TextView tvContentLabel,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateTitle,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivClose = ivClose;
    this.ivHeader = ivHeader;
    this.ivRocket = ivRocket;
    this.scrollView = scrollView;
    this.tvContentLabel = tvContentLabel;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateTitle = tvUpdateTitle;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePushBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to turn the root's layout attributes into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the inflated root,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_update_push, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePushBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id variable is set before each lookup so the break carries the failing id out of the
    // block. For example, if iv_rocket is missing, btn_update, iv_close and iv_header were found
    // and the last five ids are never searched.
    missingId: {
      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_rocket;
      ImageView ivRocket = ViewBindings.findChildViewById(rootView, id);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.scrollView;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content_label;
      TextView tvContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLabel == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The cast requires the inflated root to be a
      // CardView.
      return new DialogUpdatePushBinding((CardView) rootView, btnUpdate, ivClose, ivHeader, ivRocket,
          scrollView, tvContentLabel, tvUpdateContent, tvUpdateTitle, tvVersionName);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like id/iv_rocket rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
