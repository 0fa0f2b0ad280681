/*
 * Wraps the dialog_quota_alert layout, whose root is a FrameLayout. It exposes the title, info
 * texts, diamond icon, two container layouts, and cancel and upgrade buttons as fields. Both
 * inflate overloads end in bind, which finds the nine required children in a fixed order and
 * either builds the binding or throws, naming the first absent id. The fields are assigned once
 * and never changed, so a binding stays tied to the tree it was created from; filling in the quota
 * and usage text is up to the caller.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogQuotaAlertBinding implements ViewBinding {
  /**
   * Unlike the other dialog bindings beside it, the root here is a FrameLayout, and getRoot
   * returns that type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final ImageView ivDiamond;

  /**
   * llButtons and llFeatures are bound as containers only. Whatever they hold is not bound and
   * must be reached through them.
   */
  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llFeatures;

  @NonNull
  public final TextView tvQuotaInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsageInfo;

  @NonNull
  public final TextView tvVipHint;

  /**
   * Takes views already resolved by bind and stores them. The nine child arguments follow
   * alphabetical id order, which is the same order bind looks them up.
   */
  public DialogQuotaAlertBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnUpgrade, @NonNull ImageView ivDiamond,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llFeatures,
      @NonNull TextView tvQuotaInfo, @NonNull TextView tvTitle, @NonNull TextView tvUsageInfo,
      @NonNull TextView tvVipHint) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.ivDiamond = ivDiamond;
    this.llButtons = llButtons;
    this.llFeatures = llFeatures;
    this.tvQuotaInfo = tvQuotaInfo;
    this.tvTitle = tvTitle;
    this.tvUsageInfo = tvUsageInfo;
    this.tvVipHint = tvVipHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuotaAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuotaAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overloads, false is passed here so that attachment is done by the
    // explicit addView; parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_quota_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuotaAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_diamond;
      ImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_features;
      LinearLayout llFeatures = ViewBindings.findChildViewById(rootView, id);
      if (llFeatures == null) {
        break missingId;
      }

      id = R.id.tv_quota_info;
      TextView tvQuotaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaInfo == null) {
        break missingId;
      }

      // tv_title is also looked up by the privacy sheet binding. Each lookup is scoped to its own
      // rootView, so the two do not clash.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_usage_info;
      TextView tvUsageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageInfo == null) {
        break missingId;
      }

      id = R.id.tv_vip_hint;
      TextView tvVipHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVipHint == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child was found, so a differently typed root
      // throws ClassCastException instead of the missing-view message.
      return new DialogQuotaAlertBinding((FrameLayout) rootView, btnCancel, btnUpgrade, ivDiamond,
          llButtons, llFeatures, tvQuotaInfo, tvTitle, tvUsageInfo, tvVipHint);
    }
    // For example, a layout lacking both tv_usage_info and tv_vip_hint reports only tv_usage_info,
    // since the search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
