/*
 * Binds the cancel-subscription dialog layout, exposing its root and two text views that act as
 * confirm and keep buttons. inflate reads the dialog_cancel_subscription layout and delegates to
 * bind. bind looks up btn_confirm and then btn_keep and throws, naming the first one that is
 * absent.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogCancelSubscriptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView although it acts as a button, so bind needs the view with this id to be a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnKeep;

  public DialogCancelSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView btnKeep) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnKeep = btnKeep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, so a null parent with attachToParent set to
    // true throws at addView.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both ids are missing, the message names btn_confirm, since it is checked first.
   */
  @NonNull
  public static DialogCancelSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_keep;
      TextView btnKeep = ViewBindings.findChildViewById(rootView, id);
      if (btnKeep == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or the cast throws after both lookups have
      // succeeded.
      return new DialogCancelSubscriptionBinding((LinearLayout) rootView, btnConfirm, btnKeep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
