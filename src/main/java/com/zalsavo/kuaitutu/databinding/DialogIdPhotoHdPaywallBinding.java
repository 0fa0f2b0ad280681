/*
 * Holds typed references to the FrameLayout root of the dialog_id_photo_hd_paywall layout and to
 * the views inside it. Three of these are held as nested ItemIdPhotoHdCreditPlanBinding objects
 * rather than as views. inflate builds the tree and passes it to bind, or a caller can call bind
 * on an existing tree. bind walks the ids in a fixed order, and for each plan card it finds the
 * card's view and binds that view before moving on. The first absent id ends the walk with an
 * exception, so a holder built by bind has every field set.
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

public final class DialogIdPhotoHdPaywallBinding implements ViewBinding {

  /**
   * Outermost view of the layout, returned by getRoot. bind casts the incoming view to FrameLayout
   * to fill it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnOpenMember;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout ivMemberBanner;

  @NonNull
  public final ImageView ivPayAlipayChecked;

  @NonNull
  public final ImageView ivPayWechatChecked;

  @NonNull
  public final LinearLayout layoutCreditPlans;

  @NonNull
  public final LinearLayout layoutCreditTip;

  @NonNull
  public final LinearLayout layoutPaymentMethods;

  /**
   * Holds the binding made from the view with id plan_card_0, not that view itself. planCard1 and
   * planCard2 follow the same rule.
   */
  @NonNull
  public final ItemIdPhotoHdCreditPlanBinding planCard0;

  @NonNull
  public final ItemIdPhotoHdCreditPlanBinding planCard1;

  @NonNull
  public final ItemIdPhotoHdCreditPlanBinding planCard2;

  @NonNull
  public final LinearLayout rowPayAlipay;

  @NonNull
  public final LinearLayout rowPayWechat;

  @NonNull
  public final TextView tvCreditBalance;

  @NonNull
  public final TextView tvCreditCost;

  @NonNull
  public final TextView tvHdPaywallMessage;

  @NonNull
  public final TextView tvHdPaywallTitle;

  @NonNull
  public final TextView tvPaymentMethodTitle;

  /**
   * Assigns the nineteen references as given, with no checks. Only bind ensures that none is null.
   */
  public DialogIdPhotoHdPaywallBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView btnOpenMember,
      @NonNull ImageView ivClose,
      @NonNull FrameLayout ivMemberBanner,
      @NonNull ImageView ivPayAlipayChecked,
      @NonNull ImageView ivPayWechatChecked,
      @NonNull LinearLayout layoutCreditPlans,
      @NonNull LinearLayout layoutCreditTip,
      @NonNull LinearLayout layoutPaymentMethods,
      @NonNull ItemIdPhotoHdCreditPlanBinding planCard0,
      @NonNull ItemIdPhotoHdCreditPlanBinding planCard1,
      @NonNull ItemIdPhotoHdCreditPlanBinding planCard2,
      @NonNull LinearLayout rowPayAlipay,
      @NonNull LinearLayout rowPayWechat,
      @NonNull TextView tvCreditBalance,
      @NonNull TextView tvCreditCost,
      @NonNull TextView tvHdPaywallMessage,
      @NonNull TextView tvHdPaywallTitle,
      @NonNull TextView tvPaymentMethodTitle) {
    this.rootView = rootView;
    this.btnOpenMember = btnOpenMember;
    this.ivClose = ivClose;
    this.ivMemberBanner = ivMemberBanner;
    this.ivPayAlipayChecked = ivPayAlipayChecked;
    this.ivPayWechatChecked = ivPayWechatChecked;
    this.layoutCreditPlans = layoutCreditPlans;
    this.layoutCreditTip = layoutCreditTip;
    this.layoutPaymentMethods = layoutPaymentMethods;
    this.planCard0 = planCard0;
    this.planCard1 = planCard1;
    this.planCard2 = planCard2;
    this.rowPayAlipay = rowPayAlipay;
    this.rowPayWechat = rowPayWechat;
    this.tvCreditBalance = tvCreditBalance;
    this.tvCreditCost = tvCreditCost;
    this.tvHdPaywallMessage = tvHdPaywallMessage;
    this.tvHdPaywallTitle = tvHdPaywallTitle;
    this.tvPaymentMethodTitle = tvPaymentMethodTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdPhotoHdPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdPhotoHdPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only lends layout params. Attaching is left to
    // addView below, which fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_id_photo_hd_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdPhotoHdPaywallBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    // Ids are checked in field order, and id always holds the one being looked up. If iv_close and
    // tv_credit_cost are both absent, the break happens at iv_close, and only iv_close is named in
    // the error.
    missingId: {
      id = R.id.btn_open_member;
      TextView btnOpenMember = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMember == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_member_banner;
      FrameLayout ivMemberBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberBanner == null) {
        break missingId;
      }

      id = R.id.iv_pay_alipay_checked;
      ImageView ivPayAlipayChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivPayAlipayChecked == null) {
        break missingId;
      }

      id = R.id.iv_pay_wechat_checked;
      ImageView ivPayWechatChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivPayWechatChecked == null) {
        break missingId;
      }

      id = R.id.layout_credit_plans;
      LinearLayout layoutCreditPlans = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditPlans == null) {
        break missingId;
      }

      id = R.id.layout_credit_tip;
      LinearLayout layoutCreditTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditTip == null) {
        break missingId;
      }

      id = R.id.layout_payment_methods;
      LinearLayout layoutPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentMethods == null) {
        break missingId;
      }

      id = R.id.plan_card_0;
      // Looked up as a plain View because only its presence is checked here. Its typed children
      // are handled by the nested bind call that follows.
      View planCard0 = ViewBindings.findChildViewById(rootView, id);
      if (planCard0 == null) {
        break missingId;
      }
      // Runs before plan_card_1 is looked up. If this nested bind throws, that exception leaves
      // this method unchanged, and the ids after plan_card_0 are never checked.
      ItemIdPhotoHdCreditPlanBinding binding_planCard0 = ItemIdPhotoHdCreditPlanBinding.bind(planCard0);

      id = R.id.plan_card_1;
      View planCard1 = ViewBindings.findChildViewById(rootView, id);
      if (planCard1 == null) {
        break missingId;
      }
      ItemIdPhotoHdCreditPlanBinding binding_planCard1 = ItemIdPhotoHdCreditPlanBinding.bind(planCard1);

      id = R.id.plan_card_2;
      View planCard2 = ViewBindings.findChildViewById(rootView, id);
      if (planCard2 == null) {
        break missingId;
      }
      ItemIdPhotoHdCreditPlanBinding binding_planCard2 = ItemIdPhotoHdCreditPlanBinding.bind(planCard2);

      id = R.id.row_pay_alipay;
      LinearLayout rowPayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rowPayAlipay == null) {
        break missingId;
      }

      id = R.id.row_pay_wechat;
      LinearLayout rowPayWechat = ViewBindings.findChildViewById(rootView, id);
      if (rowPayWechat == null) {
        break missingId;
      }

      id = R.id.tv_credit_balance;
      TextView tvCreditBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditBalance == null) {
        break missingId;
      }

      id = R.id.tv_credit_cost;
      TextView tvCreditCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCost == null) {
        break missingId;
      }

      id = R.id.tv_hd_paywall_message;
      TextView tvHdPaywallMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHdPaywallMessage == null) {
        break missingId;
      }

      id = R.id.tv_hd_paywall_title;
      TextView tvHdPaywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHdPaywallTitle == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_title;
      TextView tvPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups and the three nested binds have succeeded. The root
      // itself must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogIdPhotoHdPaywallBinding((FrameLayout) rootView, btnOpenMember, ivClose,
          ivMemberBanner, ivPayAlipayChecked, ivPayWechatChecked, layoutCreditPlans, layoutCreditTip,
          layoutPaymentMethods, binding_planCard0, binding_planCard1, binding_planCard2,
          rowPayAlipay, rowPayWechat, tvCreditBalance, tvCreditCost, tvHdPaywallMessage,
          tvHdPaywallTitle, tvPaymentMethodTitle);
    }
    // Turns the id left by the failed step into its package:type/entry resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
