/*
 * Binds the member-center layout. inflate builds R.layout.activity_member_center, and bind looks
 * up sixteen child views by id, then returns them with the root in one immutable binding. The root
 * RelativeLayout is stored twice, as rootView for getRoot and as rootLayout; bind casts the root
 * for the latter instead of searching for it. A missing child id ends the lookups with a
 * NullPointerException naming that id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityMemberCenterBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView btnRenewBottom;

    @NonNull
    public final TextView btnTopRenew;

    @NonNull
    public final CardView cardRightsVip;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final CardView cvAvatar;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivVipIcon;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final FrameLayout rlToolbar;

    /**
     * Always the same object as rootView when built through bind, since bind passes its cast root
     * for both. Changes through either reference therefore affect the same view.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvAutoRenewBadge;

    @NonNull
    public final TextView tvExpire;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvOrderHistory;

    @NonNull
    public final TextView tvTitle;

    /**
     * The parameter rootView_ feeds the rootView field, while the parameter named rootView feeds
     * rootLayout. Keep that mapping in mind when editing assignments, because the names do not
     * line up.
     */
    public ActivityMemberCenterBinding(@NonNull RelativeLayout rootView_,
            @NonNull TextView btnRenewBottom, @NonNull TextView btnTopRenew,
            @NonNull CardView cardRightsVip, @NonNull CheckBox cbAgreement,
            @NonNull CardView cvAvatar, @NonNull ImageView ivAvatar, @NonNull ImageView ivBack,
            @NonNull ImageView ivVipIcon, @NonNull LinearLayout llBottom,
            @NonNull FrameLayout rlToolbar, @NonNull RelativeLayout rootView,
            @NonNull TextView tvAgreement, @NonNull TextView tvAutoRenewBadge,
            @NonNull TextView tvExpire, @NonNull TextView tvNickname,
            @NonNull TextView tvOrderHistory, @NonNull TextView tvTitle) {
        // Here rootView_, the first argument, becomes the view getRoot returns.
        this.rootView = rootView_;
        this.btnRenewBottom = btnRenewBottom;
        this.btnTopRenew = btnTopRenew;
        this.cardRightsVip = cardRightsVip;
        this.cbAgreement = cbAgreement;
        this.cvAvatar = cvAvatar;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivVipIcon = ivVipIcon;
        this.llBottom = llBottom;
        this.rlToolbar = rlToolbar;
        // Assigns the twelfth argument, the parameter named rootView, and not rootView_.
        this.rootLayout = rootView;
        this.tvAgreement = tvAgreement;
        this.tvAutoRenewBadge = tvAutoRenewBadge;
        this.tvExpire = tvExpire;
        this.tvNickname = tvNickname;
        this.tvOrderHistory = tvOrderHistory;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the first constructor argument, which bind guarantees is the same RelativeLayout as
     * rootLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params. Attaching is done by addView, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_member_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMemberCenterBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Lookups run in this fixed order and the first failure jumps past the return. For
        // example, with both cv_avatar and tv_title missing, the exception names cv_avatar.
        missingId: {
            id = R.id.btn_renew_bottom;
            TextView btnRenewBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnRenewBottom == null) {
                break missingId;
            }

            id = R.id.btn_top_renew;
            TextView btnTopRenew = ViewBindings.findChildViewById(rootView, id);
            if (btnTopRenew == null) {
                break missingId;
            }

            id = R.id.card_rights_vip;
            CardView cardRightsVip = ViewBindings.findChildViewById(rootView, id);
            if (cardRightsVip == null) {
                break missingId;
            }

            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.cv_avatar;
            CardView cvAvatar = ViewBindings.findChildViewById(rootView, id);
            if (cvAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_vip_icon;
            ImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVipIcon == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.rl_toolbar;
            FrameLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbar == null) {
                break missingId;
            }

            // The root is cast here, between lookups, rather than searched for. If rl_toolbar or
            // an earlier id is missing, the NullPointerException wins. If the root is not a
            // RelativeLayout, ClassCastException is thrown before tv_agreement and the later ids
            // are checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_auto_renew_badge;
            TextView tvAutoRenewBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRenewBadge == null) {
                break missingId;
            }

            id = R.id.tv_expire;
            TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
            if (tvExpire == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_order_history;
            TextView tvOrderHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderHistory == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootLayout is passed twice, once for rootView_ and once in the rootView slot, which
            // is what keeps the two root fields identical.
            return new ActivityMemberCenterBinding(rootLayout, btnRenewBottom, btnTopRenew,
                    cardRightsVip, cbAgreement, cvAvatar, ivAvatar, ivBack, ivVipIcon, llBottom,
                    rlToolbar, rootLayout, tvAgreement, tvAutoRenewBadge, tvExpire, tvNickname,
                    tvOrderHistory, tvTitle);
        }
        // Reached only through a break; id holds the last attempted lookup, and getResourceName
        // gives its qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
