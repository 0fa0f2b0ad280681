/*
 * Binds the profile layout, whose root is a LinearLayout, to typed references for twenty-seven of
 * its views, among them a NestedScrollView. Both inflate overloads pass the freshly built tree to
 * bind. Bind looks the views up one by one in alphabetical order of their IDs, stopping at the
 * first that is absent and throwing a NullPointerException named after it. Only when all lookups
 * succeed does bind call the constructor, which stores each reference in a final field for the
 * life of the binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; a layout with any other root
   * type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The declared type is what bind assigns the lookup result to, so the element with this ID may
   * be a TextView or any subclass of it.
   */
  @NonNull
  public final TextView btnUpgradeVip;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llAccountInfo;

  @NonNull
  public final LinearLayout llCloudStorage;

  @NonNull
  public final LinearLayout llFavoriteStat;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llIdCardFolder;

  @NonNull
  public final LinearLayout llInviteFriends;

  @NonNull
  public final LinearLayout llMemberCenter;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout llPcWeb;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llRestorePurchase;

  @NonNull
  public final LinearLayout llScanStat;

  @NonNull
  public final LinearLayout llVipCard;

  /**
   * Unlike the other fields, this one is filled from R.id.scroll_view rather than from an ID
   * spelled like the field. Renaming that ID in the layout means changing the lookup in bind as
   * well.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvDocumentCount;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvIdCardCount;

  @NonNull
  public final TextView tvLoginHint;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvVipSubtitle;

  @NonNull
  public final TextView tvVipTitle;

  /**
   * Plain View, so the layout may use any view class under this ID.
   */
  @NonNull
  public final View vMemberCenterDivider;

  public FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpgradeVip,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivVerified,
      @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llAccountInfo,
      @NonNull LinearLayout llCloudStorage, @NonNull LinearLayout llFavoriteStat,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llIdCardFolder,
      @NonNull LinearLayout llInviteFriends, @NonNull LinearLayout llMemberCenter,
      @NonNull LinearLayout llNickname, @NonNull LinearLayout llPcWeb,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llRestorePurchase,
      @NonNull LinearLayout llScanStat, @NonNull LinearLayout llVipCard,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvDocumentCount,
      @NonNull TextView tvFavoriteCount, @NonNull TextView tvIdCardCount,
      @NonNull TextView tvLoginHint, @NonNull TextView tvNickname, @NonNull TextView tvPhone,
      @NonNull TextView tvVipSubtitle, @NonNull TextView tvVipTitle,
      @NonNull View vMemberCenterDivider) {
    this.rootView = rootView;
    this.btnUpgradeVip = btnUpgradeVip;
    this.ivAvatar = ivAvatar;
    this.ivVerified = ivVerified;
    this.llAboutUs = llAboutUs;
    this.llAccountInfo = llAccountInfo;
    this.llCloudStorage = llCloudStorage;
    this.llFavoriteStat = llFavoriteStat;
    this.llFeedback = llFeedback;
    this.llIdCardFolder = llIdCardFolder;
    this.llInviteFriends = llInviteFriends;
    this.llMemberCenter = llMemberCenter;
    this.llNickname = llNickname;
    this.llPcWeb = llPcWeb;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llRestorePurchase = llRestorePurchase;
    this.llScanStat = llScanStat;
    this.llVipCard = llVipCard;
    this.scrollView = scrollView;
    this.tvDocumentCount = tvDocumentCount;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvIdCardCount = tvIdCardCount;
    this.tvLoginHint = tvLoginHint;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
    this.tvVipSubtitle = tvVipSubtitle;
    this.tvVipTitle = tvVipTitle;
    this.vMemberCenterDivider = vMemberCenterDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, narrowed from the View return type that ViewBinding declares,
    // so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to derive the root's layout params from, and the
    // root is returned detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params matching the parent's type
    // without attaching, and addView then attaches with those params. attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block, skipping the return, so control reaches the
    // throw with id left at the ID that was not found. The String below may share the label's name
    // because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.btnUpgradeVip;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It returns null when nothing matches, which is what triggers the break.
      TextView btnUpgradeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeVip == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivVerified;
      ImageView ivVerified = ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.llAboutUs;
      LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.llAccountInfo;
      LinearLayout llAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAccountInfo == null) {
        break missingId;
      }

      id = R.id.llCloudStorage;
      LinearLayout llCloudStorage = ViewBindings.findChildViewById(rootView, id);
      if (llCloudStorage == null) {
        break missingId;
      }

      id = R.id.llFavoriteStat;
      LinearLayout llFavoriteStat = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteStat == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llIdCardFolder;
      LinearLayout llIdCardFolder = ViewBindings.findChildViewById(rootView, id);
      if (llIdCardFolder == null) {
        break missingId;
      }

      id = R.id.llInviteFriends;
      LinearLayout llInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (llInviteFriends == null) {
        break missingId;
      }

      id = R.id.llMemberCenter;
      LinearLayout llMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenter == null) {
        break missingId;
      }

      id = R.id.llNickname;
      LinearLayout llNickname = ViewBindings.findChildViewById(rootView, id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.llPcWeb;
      LinearLayout llPcWeb = ViewBindings.findChildViewById(rootView, id);
      if (llPcWeb == null) {
        break missingId;
      }

      id = R.id.llPrivacyPolicy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.llRestorePurchase;
      LinearLayout llRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (llRestorePurchase == null) {
        break missingId;
      }

      id = R.id.llScanStat;
      LinearLayout llScanStat = ViewBindings.findChildViewById(rootView, id);
      if (llScanStat == null) {
        break missingId;
      }

      id = R.id.llVipCard;
      LinearLayout llVipCard = ViewBindings.findChildViewById(rootView, id);
      if (llVipCard == null) {
        break missingId;
      }

      // The lookup order follows the ID names, so scroll_view is checked between llVipCard and
      // tvDocumentCount. Moving the element within the layout does not change which missing ID is
      // reported first.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvDocumentCount;
      TextView tvDocumentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCount == null) {
        break missingId;
      }

      id = R.id.tvFavoriteCount;
      TextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tvIdCardCount;
      TextView tvIdCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardCount == null) {
        break missingId;
      }

      id = R.id.tvLoginHint;
      TextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHint == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvVipSubtitle;
      TextView tvVipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipSubtitle == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      // This is the last lookup: if only this view is missing, all twenty-six before it have
      // already been found and the error names vMemberCenterDivider.
      id = R.id.vMemberCenterDivider;
      View vMemberCenterDivider = ViewBindings.findChildViewById(rootView, id);
      if (vMemberCenterDivider == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order. Adding
      // a view means adding a lookup above, plus a parameter and a field in the same position.
      return new FragmentProfileBinding((LinearLayout) rootView, btnUpgradeVip, ivAvatar, ivVerified,
          llAboutUs, llAccountInfo, llCloudStorage, llFavoriteStat, llFeedback, llIdCardFolder,
          llInviteFriends, llMemberCenter, llNickname, llPcWeb, llPrivacyPolicy, llRestorePurchase,
          llScanStat, llVipCard, scrollView, tvDocumentCount, tvFavoriteCount, tvIdCardCount,
          tvLoginHint, tvNickname, tvPhone, tvVipSubtitle, tvVipTitle, vMemberCenterDivider);
    }
    // For example, if btnUpgradeVip and ivAvatar are found but ivVerified is missing, id holds
    // R.id.ivVerified and getResourceName yields a name of the form package:id/ivVerified, which
    // is appended to the message. Later views go unreported even if they are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
