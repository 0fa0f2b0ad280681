/*
 * Gives typed access to the camera permission dialog layout: its icon, title, description, two
 * usage lines, and the cancel and grant buttons. inflate builds the view tree from the
 * dialog_camera_permission layout and passes it to bind. bind finds each required child by id in a
 * fixed order and either constructs the binding or throws, naming the first id it could not find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogCameraPermissionBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts the supplied view to LinearLayout after all seven children are
   * found, so a different root type fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnGrant;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsage1;

  @NonNull
  public final TextView tvUsage2;

  /**
   * Assigns the views as given without null checks; the presence checks are done in bind.
   */
  public DialogCameraPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnGrant,
      @NonNull ImageView ivIcon, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull TextView tvUsage1, @NonNull TextView tvUsage2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGrant = btnGrant;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvUsage1 = tvUsage1;
    this.tvUsage2 = tvUsage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves the root without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a non-null parent still supplies layout params, and
    // attaches below only when asked.
    View root = inflater.inflate(R.layout.dialog_camera_permission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view; for example, if tv_title and tv_usage2 are both absent, the
   * message names tv_title because it is checked earlier.
   */
  @NonNull
  public static DialogCameraPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_grant;
      AppCompatButton btnGrant = ViewBindings.findChildViewById(rootView, id);
      if (btnGrant == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_usage1;
      TextView tvUsage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage1 == null) {
        break missingId;
      }

      id = R.id.tv_usage2;
      TextView tvUsage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage2 == null) {
        break missingId;
      }

      return new DialogCameraPermissionBinding((LinearLayout) rootView, btnCancel, btnGrant, ivIcon,
          tvDescription, tvTitle, tvUsage1, tvUsage2);
    }
    // Reports the missing id by its resource name rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
