/*
 * Gives typed access to the views of the activity_one_click_login_new layout, with a
 * ConstraintLayout as the root. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up fifteen child views by ID in a fixed order and constructs the holder only if
 * every lookup succeeds. Otherwise it throws, naming the first ID it could not find. After
 * construction the holder is immutable: its fields are final and there are no setters, so callers
 * read views straight from the public fields.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root plus one final reference per looked-up view. When built through bind, every field
 * points at a view found under the same root.
 */
public final class ActivityOneClickLoginNewBinding implements ViewBinding {
   /**
    * Typed as ConstraintLayout because bind casts the root to that class, so getRoot can return it
    * without a cast at the call site.
    */
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final TextView btnOneClickLogin;

   @NonNull
   public final CheckBox cbProtocol;

   @NonNull
   public final ImageView ivBack;

   @NonNull
   public final ImageView ivBg;

   @NonNull
   public final ImageView ivLogo;

   @NonNull
   public final ImageView ivWechatLogin;

   @NonNull
   public final LinearLayout llPrivacy;

   @NonNull
   public final LinearLayout llThirdParty;

   @NonNull
   public final TextView tvAppName;

   @NonNull
   public final TextView tvCarrierBrand;

   @NonNull
   public final TextView tvPhoneNumber;

   @NonNull
   public final TextView tvPrivacyLink;

   @NonNull
   public final TextView tvPrivacyLink2;

   @NonNull
   public final TextView tvPrivacyText;

   @NonNull
   public final TextView tvSwitchAccount;

   /**
    * Stores each argument as given, with no checks of its own. Non-null values come from bind,
    * which only reaches this constructor after all fifteen lookups return a view.
    */
   public ActivityOneClickLoginNewBinding(
           @NonNull final ConstraintLayout rootView,
           @NonNull final TextView btnOneClickLogin,
           @NonNull final CheckBox cbProtocol,
           @NonNull final ImageView ivBack,
           @NonNull final ImageView ivBg,
           @NonNull final ImageView ivLogo,
           @NonNull final ImageView ivWechatLogin,
           @NonNull final LinearLayout llPrivacy,
           @NonNull final LinearLayout llThirdParty,
           @NonNull final TextView tvAppName,
           @NonNull final TextView tvCarrierBrand,
           @NonNull final TextView tvPhoneNumber,
           @NonNull final TextView tvPrivacyLink,
           @NonNull final TextView tvPrivacyLink2,
           @NonNull final TextView tvPrivacyText,
           @NonNull final TextView tvSwitchAccount
   ) {
      this.rootView = rootView;
      this.btnOneClickLogin = btnOneClickLogin;
      this.cbProtocol = cbProtocol;
      this.ivBack = ivBack;
      this.ivBg = ivBg;
      this.ivLogo = ivLogo;
      this.ivWechatLogin = ivWechatLogin;
      this.llPrivacy = llPrivacy;
      this.llThirdParty = llThirdParty;
      this.tvAppName = tvAppName;
      this.tvCarrierBrand = tvCarrierBrand;
      this.tvPhoneNumber = tvPhoneNumber;
      this.tvPrivacyLink = tvPrivacyLink;
      this.tvPrivacyLink2 = tvPrivacyLink2;
      this.tvPrivacyText = tvPrivacyText;
      this.tvSwitchAccount = tvSwitchAccount;
   }

   /**
    * Narrows the ViewBinding return type from View to ConstraintLayout, returning the same object
    * that was passed to bind.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Passes a null parent, so the root's layout_ attributes get no LayoutParams from a parent and
    * the view comes back unattached.
    */
   @NonNull
   public static ActivityOneClickLoginNewBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityOneClickLoginNewBinding inflate(
           @NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent,
           final boolean attachToParent
   ) {
      // attachToRoot is passed as false even when attachToParent is true. The parent is still
      // given so the inflater can build matching LayoutParams for the root, and the attaching is
      // done by hand below.
      final View root = inflater.inflate(R.layout.activity_one_click_login_new, parent, false);
      // With attachToParent true the parent must be non-null, because parent.addView is called on
      // it directly.
      if (attachToParent) {
         parent.addView(root);
      }
      // Both inflate paths end here, so the ID checks in bind cover inflated roots and roots
      // supplied by callers alike.
      return bind(root);
   }

   @NonNull
   public static ActivityOneClickLoginNewBinding bind(@NonNull final View rootView) {
      // Declared outside the labeled block so that, after a break, it still holds the ID whose
      // lookup just failed.
      int id;
      // Each failed lookup breaks out to the throw below, and the return at the end is the only
      // normal exit. For example, if the first two views are found but iv_back is not, id holds
      // R.id.iv_back at the break and the remaining twelve lookups never run.
      missingId: {
         id = R.id.btn_one_click_login;
         // findChildViewById looks only among the views under rootView. The cast throws
         // ClassCastException if a view with this ID has an incompatible type.
         final TextView btnOneClickLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (btnOneClickLogin == null) {
            break missingId;
         }

         id = R.id.cb_protocol;
         final CheckBox cbProtocol = (CheckBox) ViewBindings.findChildViewById(rootView, id);
         if (cbProtocol == null) {
            break missingId;
         }

         id = R.id.iv_back;
         final ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (ivBack == null) {
            break missingId;
         }

         id = R.id.iv_bg;
         final ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (ivBg == null) {
            break missingId;
         }

         id = R.id.iv_logo;
         final ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (ivLogo == null) {
            break missingId;
         }

         id = R.id.iv_wechat_login;
         final ImageView ivWechatLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (ivWechatLogin == null) {
            break missingId;
         }

         id = R.id.ll_privacy;
         final LinearLayout llPrivacy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (llPrivacy == null) {
            break missingId;
         }

         id = R.id.ll_third_party;
         final LinearLayout llThirdParty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (llThirdParty == null) {
            break missingId;
         }

         id = R.id.tv_app_name;
         final TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvAppName == null) {
            break missingId;
         }

         id = R.id.tv_carrier_brand;
         final TextView tvCarrierBrand = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvCarrierBrand == null) {
            break missingId;
         }

         id = R.id.tv_phone_number;
         final TextView tvPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPhoneNumber == null) {
            break missingId;
         }

         id = R.id.tv_privacy_link;
         final TextView tvPrivacyLink = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPrivacyLink == null) {
            break missingId;
         }

         id = R.id.tv_privacy_link2;
         final TextView tvPrivacyLink2 = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPrivacyLink2 == null) {
            break missingId;
         }

         id = R.id.tv_privacy_text;
         final TextView tvPrivacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPrivacyText == null) {
            break missingId;
         }

         id = R.id.tv_switch_account;
         final TextView tvSwitchAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSwitchAccount == null) {
            break missingId;
         }

         // The root cast throws ClassCastException if the view passed to bind is not a
         // ConstraintLayout, even when all fifteen children were found.
         return new ActivityOneClickLoginNewBinding(
                 (ConstraintLayout) rootView,
                 btnOneClickLogin,
                 cbProtocol,
                 ivBack,
                 ivBg,
                 ivLogo,
                 ivWechatLogin,
                 llPrivacy,
                 llThirdParty,
                 tvAppName,
                 tvCarrierBrand,
                 tvPhoneNumber,
                 tvPrivacyLink,
                 tvPrivacyLink2,
                 tvPrivacyText,
                 tvSwitchAccount
         );
      }
      // getResourceName turns the numeric ID into its full "package:type/entry" form, so the
      // message ends in something like id/iv_back. The label and this local can share the name
      // missingId because Java keeps labels in a separate namespace.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
