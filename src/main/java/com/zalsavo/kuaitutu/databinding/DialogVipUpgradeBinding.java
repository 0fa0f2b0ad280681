/*
 * Wraps an inflated dialog layout so callers reach its 22 child views through typed final fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind resolves every child id in a fixed order and calls the constructor only after all of
 * them are found. A binding returned by bind or inflate therefore holds a non-null reference in
 * every field. If any id is absent, bind throws instead of returning a partly filled object.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogVipUpgradeBinding implements ViewBinding {
    /**
     * The top-level view of the layout. bind fills it by casting the root it is given to
     * LinearLayout, so the layout's root element must be that type or bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatButton btnSubscribe;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final ImageView ivAlipayCheck;

    @NonNull
    public final ImageView ivAlipayIcon;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivShieldIcon;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final ImageView ivWechatCheck;

    @NonNull
    public final ImageView ivWechatIcon;

    @NonNull
    public final FrameLayout layoutProductsContainer;

    @NonNull
    public final LinearLayout layoutProductsSkeleton;

    @NonNull
    public final LinearLayout llComparisonTable;

    @NonNull
    public final LinearLayout llExpandTrigger;

    @NonNull
    public final LinearLayout llMoreFeatures;

    @NonNull
    public final RelativeLayout rlPayAlipay;

    @NonNull
    public final RelativeLayout rlPayWechat;

    @NonNull
    public final RecyclerView rvProducts;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvExpandHint;

    @NonNull
    public final TextView tvRenewalInfo;

    @NonNull
    public final View viewPaymentDivider;

    public DialogVipUpgradeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSubscribe,
            @NonNull CheckBox cbAgreement, @NonNull ImageView ivAlipayCheck, @NonNull ImageView ivAlipayIcon,
            @NonNull ImageView ivClose, @NonNull ImageView ivShieldIcon, @NonNull ImageView ivTitle,
            @NonNull ImageView ivWechatCheck, @NonNull ImageView ivWechatIcon,
            @NonNull FrameLayout layoutProductsContainer, @NonNull LinearLayout layoutProductsSkeleton,
            @NonNull LinearLayout llComparisonTable, @NonNull LinearLayout llExpandTrigger,
            @NonNull LinearLayout llMoreFeatures, @NonNull RelativeLayout rlPayAlipay,
            @NonNull RelativeLayout rlPayWechat, @NonNull RecyclerView rvProducts, @NonNull NestedScrollView scrollView,
            @NonNull TextView tvAgreement, @NonNull TextView tvExpandHint, @NonNull TextView tvRenewalInfo,
            @NonNull View viewPaymentDivider) {
        this.rootLayout = rootView;
        this.btnSubscribe = btnSubscribe;
        this.cbAgreement = cbAgreement;
        this.ivAlipayCheck = ivAlipayCheck;
        this.ivAlipayIcon = ivAlipayIcon;
        this.ivClose = ivClose;
        this.ivShieldIcon = ivShieldIcon;
        this.ivTitle = ivTitle;
        this.ivWechatCheck = ivWechatCheck;
        this.ivWechatIcon = ivWechatIcon;
        this.layoutProductsContainer = layoutProductsContainer;
        this.layoutProductsSkeleton = layoutProductsSkeleton;
        this.llComparisonTable = llComparisonTable;
        this.llExpandTrigger = llExpandTrigger;
        this.llMoreFeatures = llMoreFeatures;
        this.rlPayAlipay = rlPayAlipay;
        this.rlPayWechat = rlPayWechat;
        this.rvProducts = rvProducts;
        this.scrollView = scrollView;
        this.tvAgreement = tvAgreement;
        this.tvExpandHint = tvExpandHint;
        this.tvRenewalInfo = tvRenewalInfo;
        this.viewPaymentDivider = viewPaymentDivider;
    }

    /**
     * Returns the same object that was passed as rootView. Its type is narrowed to LinearLayout,
     * so callers need no cast to use it as one.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so LayoutInflater has nothing to build layout parameters from and
     * drops the root element's layout_ attributes.
     */
    @NonNull
    public static DialogVipUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is
     * dereferenced in the add step below.
     */
    @NonNull
    public static DialogVipUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters that match the parent's type.
        // Passing false leaves the attaching to the explicit addView below, so the root is added
        // at most once.
        View root = inflater.inflate(R.layout.dialog_vip_upgrade, parent, false);
        // Attaching here rather than through the inflater keeps root as the layout's own root
        // view. Had the inflater attached it, inflate would have returned the parent, and bind
        // would then cast and search the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing id throws while the root is already added to
        // parent.
        return bind(root);
    }

    /**
     * Looks up each required child beneath rootView and stops at the first one that is missing.
     */
    @NonNull
    public static DialogVipUpgradeBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the code after the block can still read which
        // lookup was in progress when it broke out.
        int id;
        // Every failed lookup leaves this block and falls through to the single throw below. The
        // label and the String declared after the block share a name, but labels and variables
        // live in separate namespaces, so they do not clash.
        missingId:
        {
            id = R.id.btn_subscribe;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when the id is absent. If rootView is not a
            // ViewGroup, every lookup returns null, so the first id, btn_subscribe, is the one
            // reported. The result is cast to the declared type with no check, so a view of an
            // unrelated class under this id throws ClassCastException.
            AppCompatButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.iv_alipay_check;
            ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipayCheck == null) {
                break missingId;
            }

            id = R.id.iv_alipay_icon;
            ImageView ivAlipayIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipayIcon == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // id is set before each lookup, so at a break it names the view that was not found.
            // For example, if every id through iv_close exists but iv_shield_icon does not, the
            // block is left with id equal to R.id.iv_shield_icon, and the later lookups never run.
            id = R.id.iv_shield_icon;
            ImageView ivShieldIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivShieldIcon == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.iv_wechat_check;
            ImageView ivWechatCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivWechatCheck == null) {
                break missingId;
            }

            id = R.id.iv_wechat_icon;
            ImageView ivWechatIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWechatIcon == null) {
                break missingId;
            }

            id = R.id.layout_products_container;
            FrameLayout layoutProductsContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutProductsContainer == null) {
                break missingId;
            }

            id = R.id.layout_products_skeleton;
            LinearLayout layoutProductsSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (layoutProductsSkeleton == null) {
                break missingId;
            }

            id = R.id.ll_comparison_table;
            LinearLayout llComparisonTable = ViewBindings.findChildViewById(rootView, id);
            if (llComparisonTable == null) {
                break missingId;
            }

            id = R.id.ll_expand_trigger;
            LinearLayout llExpandTrigger = ViewBindings.findChildViewById(rootView, id);
            if (llExpandTrigger == null) {
                break missingId;
            }

            id = R.id.ll_more_features;
            LinearLayout llMoreFeatures = ViewBindings.findChildViewById(rootView, id);
            if (llMoreFeatures == null) {
                break missingId;
            }

            id = R.id.rl_pay_alipay;
            RelativeLayout rlPayAlipay = ViewBindings.findChildViewById(rootView, id);
            if (rlPayAlipay == null) {
                break missingId;
            }

            id = R.id.rl_pay_wechat;
            RelativeLayout rlPayWechat = ViewBindings.findChildViewById(rootView, id);
            if (rlPayWechat == null) {
                break missingId;
            }

            id = R.id.rv_products;
            RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvProducts == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_expand_hint;
            TextView tvExpandHint = ViewBindings.findChildViewById(rootView, id);
            if (tvExpandHint == null) {
                break missingId;
            }

            id = R.id.tv_renewal_info;
            TextView tvRenewalInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvRenewalInfo == null) {
                break missingId;
            }

            // Declared as plain View, so any view class under this id passes.
            id = R.id.view_payment_divider;
            View viewPaymentDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewPaymentDivider == null) {
                break missingId;
            }

            // Reached only when none of the 22 checks broke out, so every argument here is
            // non-null.
            return new DialogVipUpgradeBinding((LinearLayout) rootView, btnSubscribe, cbAgreement, ivAlipayCheck,
                    ivAlipayIcon, ivClose, ivShieldIcon, ivTitle, ivWechatCheck, ivWechatIcon, layoutProductsContainer,
                    layoutProductsSkeleton, llComparisonTable, llExpandTrigger, llMoreFeatures, rlPayAlipay,
                    rlPayWechat, rvProducts, scrollView, tvAgreement, tvExpandHint, tvRenewalInfo,
                    viewPaymentDivider);
        }
        // Turns the numeric id into its full package:type/entry resource name, so the message
        // names the XML id rather than a bare int.
        String missingId = rootView.getResources().getResourceName(id);
        // The message always carries exactly one id, the first missing one in lookup order, even
        // when several are absent. The exception type is NullPointerException, so a handler that
        // catches only resource exceptions will not see it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
