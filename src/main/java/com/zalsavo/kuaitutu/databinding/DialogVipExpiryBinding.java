/*
 * Gives typed access to the dialog_vip_expiry layout: a LinearLayout root with two text views and
 * one CountdownTextView. The inflate overloads create the layout and hand it to bind. bind finds
 * the three children by id and builds the binding only when all exist, otherwise it throws a
 * NullPointerException naming the first missing id.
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
import com.zalsavo.kuaitutu.ui.widget.CountdownTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogVipExpiryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnExpiryLater;

  @NonNull
  public final TextView btnExpiryRenew;

  @NonNull
  public final CountdownTextView tvExpiryCountdown;

  public DialogVipExpiryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnExpiryLater, @NonNull TextView btnExpiryRenew,
      @NonNull CountdownTextView tvExpiryCountdown) {
    this.rootView = rootView;
    this.btnExpiryLater = btnExpiryLater;
    this.btnExpiryRenew = btnExpiryRenew;
    this.tvExpiryCountdown = tvExpiryCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false ensures the inflater returns the inflated root, not the parent, so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.dialog_vip_expiry, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpiryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing view. For
    // example, an absent btn_expiry_renew means tv_expiry_countdown is never searched.
    missingId: {
      id = R.id.btn_expiry_later;
      TextView btnExpiryLater = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryLater == null) {
        break missingId;
      }

      id = R.id.btn_expiry_renew;
      TextView btnExpiryRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiryRenew == null) {
        break missingId;
      }

      id = R.id.tv_expiry_countdown;
      // The view under this id must be a CountdownTextView, or the assignment fails with a
      // ClassCastException.
      CountdownTextView tvExpiryCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryCountdown == null) {
        break missingId;
      }

      return new DialogVipExpiryBinding((LinearLayout) rootView, btnExpiryLater, btnExpiryRenew,
          tvExpiryCountdown);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
