/*
 * Holds typed references to the NestedScrollView root of the dialog_id_photo_credit_paywall layout
 * and to eighteen views inside it. These are a Button, six FrameLayout or LinearLayout containers
 * and eleven TextViews. inflate builds the tree from the layout resource and passes it to bind, or
 * a caller can call bind on an existing tree. bind resolves every id in a fixed order, then calls
 * the constructor with all nineteen references. Any absent id stops the lookup and throws, so a
 * holder obtained through bind never has a null field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogIdPhotoCreditPaywallBinding implements ViewBinding {

  /**
   * Outermost view of the layout, returned by getRoot. bind casts the view it receives to
   * NestedScrollView, so this field's type is also a precondition on that view.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnPaywallPrimary;

  /**
   * The three card, amount and price fields carry suffixes 1 to 3. Only suffix 2 also has a badge
   * field, tvCreditBadge2.
   */
  @NonNull
  public final FrameLayout layoutCreditCard1;

  @NonNull
  public final FrameLayout layoutCreditCard2;

  @NonNull
  public final FrameLayout layoutCreditCard3;

  @NonNull
  public final LinearLayout layoutCreditCards;

  @NonNull
  public final FrameLayout layoutMemberCard;

  @NonNull
  public final LinearLayout layoutRequiredPoints;

  @NonNull
  public final TextView tvCreditAmount1;

  @NonNull
  public final TextView tvCreditAmount2;

  @NonNull
  public final TextView tvCreditAmount3;

  @NonNull
  public final TextView tvCreditBadge2;

  @NonNull
  public final TextView tvCreditBalance;

  @NonNull
  public final TextView tvCreditPrice1;

  @NonNull
  public final TextView tvCreditPrice2;

  @NonNull
  public final TextView tvCreditPrice3;

  @NonNull
  public final TextView tvPaywallSubtitle;

  @NonNull
  public final TextView tvPaywallTitle;

  @NonNull
  public final TextView tvRequiredPoints;

  public DialogIdPhotoCreditPaywallBinding(
      @NonNull NestedScrollView rootView,
      @NonNull Button btnPaywallPrimary,
      @NonNull FrameLayout layoutCreditCard1,
      @NonNull FrameLayout layoutCreditCard2,
      @NonNull FrameLayout layoutCreditCard3,
      @NonNull LinearLayout layoutCreditCards,
      @NonNull FrameLayout layoutMemberCard,
      @NonNull LinearLayout layoutRequiredPoints,
      @NonNull TextView tvCreditAmount1,
      @NonNull TextView tvCreditAmount2,
      @NonNull TextView tvCreditAmount3,
      @NonNull TextView tvCreditBadge2,
      @NonNull TextView tvCreditBalance,
      @NonNull TextView tvCreditPrice1,
      @NonNull TextView tvCreditPrice2,
      @NonNull TextView tvCreditPrice3,
      @NonNull TextView tvPaywallSubtitle,
      @NonNull TextView tvPaywallTitle,
      @NonNull TextView tvRequiredPoints) {
    this.rootView = rootView;
    this.btnPaywallPrimary = btnPaywallPrimary;
    this.layoutCreditCard1 = layoutCreditCard1;
    this.layoutCreditCard2 = layoutCreditCard2;
    this.layoutCreditCard3 = layoutCreditCard3;
    this.layoutCreditCards = layoutCreditCards;
    this.layoutMemberCard = layoutMemberCard;
    this.layoutRequiredPoints = layoutRequiredPoints;
    this.tvCreditAmount1 = tvCreditAmount1;
    this.tvCreditAmount2 = tvCreditAmount2;
    this.tvCreditAmount3 = tvCreditAmount3;
    this.tvCreditBadge2 = tvCreditBadge2;
    this.tvCreditBalance = tvCreditBalance;
    this.tvCreditPrice1 = tvCreditPrice1;
    this.tvCreditPrice2 = tvCreditPrice2;
    this.tvCreditPrice3 = tvCreditPrice3;
    this.tvPaywallSubtitle = tvPaywallSubtitle;
    this.tvPaywallTitle = tvPaywallTitle;
    this.tvRequiredPoints = tvRequiredPoints;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdPhotoCreditPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdPhotoCreditPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only provides layout params. Attaching happens
    // through addView below, which means attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_id_photo_credit_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdPhotoCreditPaywallBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    // Ids are checked in field order and id is reassigned before each lookup. If both
    // layout_member_card and tv_paywall_title are absent, the break happens at layout_member_card,
    // and only that id is reported.
    missingId: {
      id = R.id.btn_paywall_primary;
      // The generic lookup's result is cast to the type of the variable it is assigned to. A view
      // with this id that is not a Button throws ClassCastException here instead of taking the
      // missing-id path.
      Button btnPaywallPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPaywallPrimary == null) {
        break missingId;
      }

      id = R.id.layout_credit_card_1;
      FrameLayout layoutCreditCard1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditCard1 == null) {
        break missingId;
      }

      id = R.id.layout_credit_card_2;
      FrameLayout layoutCreditCard2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditCard2 == null) {
        break missingId;
      }

      id = R.id.layout_credit_card_3;
      FrameLayout layoutCreditCard3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditCard3 == null) {
        break missingId;
      }

      id = R.id.layout_credit_cards;
      LinearLayout layoutCreditCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditCards == null) {
        break missingId;
      }

      id = R.id.layout_member_card;
      FrameLayout layoutMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberCard == null) {
        break missingId;
      }

      id = R.id.layout_required_points;
      LinearLayout layoutRequiredPoints = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequiredPoints == null) {
        break missingId;
      }

      id = R.id.tv_credit_amount_1;
      TextView tvCreditAmount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAmount1 == null) {
        break missingId;
      }

      id = R.id.tv_credit_amount_2;
      TextView tvCreditAmount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAmount2 == null) {
        break missingId;
      }

      id = R.id.tv_credit_amount_3;
      TextView tvCreditAmount3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAmount3 == null) {
        break missingId;
      }

      id = R.id.tv_credit_badge_2;
      TextView tvCreditBadge2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditBadge2 == null) {
        break missingId;
      }

      id = R.id.tv_credit_balance;
      TextView tvCreditBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditBalance == null) {
        break missingId;
      }

      id = R.id.tv_credit_price_1;
      TextView tvCreditPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_credit_price_2;
      TextView tvCreditPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditPrice2 == null) {
        break missingId;
      }

      id = R.id.tv_credit_price_3;
      TextView tvCreditPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditPrice3 == null) {
        break missingId;
      }

      id = R.id.tv_paywall_subtitle;
      TextView tvPaywallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaywallSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_paywall_title;
      TextView tvPaywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaywallTitle == null) {
        break missingId;
      }

      id = R.id.tv_required_points;
      TextView tvRequiredPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredPoints == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast requires the bound root itself
      // to be a NestedScrollView.
      return new DialogIdPhotoCreditPaywallBinding((NestedScrollView) rootView, btnPaywallPrimary,
          layoutCreditCard1, layoutCreditCard2, layoutCreditCard3, layoutCreditCards,
          layoutMemberCard, layoutRequiredPoints, tvCreditAmount1, tvCreditAmount2, tvCreditAmount3,
          tvCreditBadge2, tvCreditBalance, tvCreditPrice1, tvCreditPrice2, tvCreditPrice3,
          tvPaywallSubtitle, tvPaywallTitle, tvRequiredPoints);
    }
    // getResourceName yields the full package:type/entry name of the id left by the failed step,
    // and that name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
