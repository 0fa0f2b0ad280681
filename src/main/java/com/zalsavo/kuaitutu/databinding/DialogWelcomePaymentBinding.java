/*
 * Collects typed, non-null references to the ConstraintLayout root and sixteen child views of the
 * dialog_welcome_payment layout, so dialog code can reach the pay button, close frame,
 * payment-method rows and price texts without repeated lookups. Both inflate overloads end in
 * bind. bind looks up each child id in a fixed order, then either builds the binding through the
 * constructor or throws for the first id it cannot find. Every field is final and assigned once,
 * so a binding stays tied to the one view tree it was built from.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 欢迎支付弹窗 ViewBinding
 */
public final class DialogWelcomePaymentBinding implements ViewBinding {

    /**
     * bind casts the view it receives to ConstraintLayout for this field, so a layout whose root
     * is another type fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Each child field holds the view that bind found under the matching id, for example btnPayNow
     * from R.id.btn_pay_now. The fields are non-null when bind builds the binding, because bind
     * throws before constructing if any lookup fails.
     */
    @NonNull
    public final AppCompatButton btnPayNow;

    @NonNull
    public final ConstraintLayout clContentCard;

    @NonNull
    public final FrameLayout flClose;

    @NonNull
    public final ImageView ivAlipayCheck;

    @NonNull
    public final ImageView ivAlipayLogo;

    @NonNull
    public final ImageView ivGiftBox;

    @NonNull
    public final ImageView ivWechatCheck;

    @NonNull
    public final ImageView ivWechatLogo;

    @NonNull
    public final LinearLayout llPayMethods;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final RelativeLayout rlPayAlipay;

    @NonNull
    public final RelativeLayout rlPayWechat;

    @NonNull
    public final TextView tvPackageName;

    @NonNull
    public final TextView tvPayTitle;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvSelectPayTitle;

    public DialogWelcomePaymentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnPayNow,
            @NonNull ConstraintLayout clContentCard,
            @NonNull FrameLayout flClose,
            @NonNull ImageView ivAlipayCheck,
            @NonNull ImageView ivAlipayLogo,
            @NonNull ImageView ivGiftBox,
            @NonNull ImageView ivWechatCheck,
            @NonNull ImageView ivWechatLogo,
            @NonNull LinearLayout llPayMethods,
            @NonNull LinearLayout llPrice,
            @NonNull RelativeLayout rlPayAlipay,
            @NonNull RelativeLayout rlPayWechat,
            @NonNull TextView tvPackageName,
            @NonNull TextView tvPayTitle,
            @NonNull TextView tvPrice,
            @NonNull TextView tvSelectPayTitle
    ) {
        this.rootView = rootView;
        this.btnPayNow = btnPayNow;
        this.clContentCard = clContentCard;
        this.flClose = flClose;
        this.ivAlipayCheck = ivAlipayCheck;
        this.ivAlipayLogo = ivAlipayLogo;
        this.ivGiftBox = ivGiftBox;
        this.ivWechatCheck = ivWechatCheck;
        this.ivWechatLogo = ivWechatLogo;
        this.llPayMethods = llPayMethods;
        this.llPrice = llPrice;
        this.rlPayAlipay = rlPayAlipay;
        this.rlPayWechat = rlPayWechat;
        this.tvPackageName = tvPackageName;
        this.tvPayTitle = tvPayTitle;
        this.tvPrice = tvPrice;
        this.tvSelectPayTitle = tvSelectPayTitle;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
     * a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to build the root's layout params from, so
     * whoever later adds the root to a container must give it params.
     */
    @NonNull
    public static DialogWelcomePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomePaymentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, so inflate returns the layout's own root, which bind
        // needs. The parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_welcome_payment, parent, false);
        if (attachToParent) {
            // Attachment is done by hand after inflation. Passing true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWelcomePaymentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that returned null.
        int id;

        // Every child view is required; the first missing one is reported by its resource name.
        missingId:
        {
            // Lookups run in this order, so if both btn_pay_now and tv_price are absent, the
            // exception names btn_pay_now.
            id = R.id.btn_pay_now;
            // findChildViewById is generic, so a view of another class under this id fails at this
            // assignment with ClassCastException rather than returning null.
            AppCompatButton btnPayNow = ViewBindings.findChildViewById(rootView, id);
            if (btnPayNow == null) {
                // Leaves the block, skipping the remaining lookups and the constructor call, and
                // continues at the resource-name lookup after the block.
                break missingId;
            }

            id = R.id.cl_content_card;
            ConstraintLayout clContentCard = ViewBindings.findChildViewById(rootView, id);
            if (clContentCard == null) {
                break missingId;
            }

            id = R.id.fl_close;
            FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            id = R.id.iv_alipay_check;
            ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipayCheck == null) {
                break missingId;
            }

            id = R.id.iv_alipay_logo;
            ImageView ivAlipayLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipayLogo == null) {
                break missingId;
            }

            id = R.id.iv_gift_box;
            ImageView ivGiftBox = ViewBindings.findChildViewById(rootView, id);
            if (ivGiftBox == null) {
                break missingId;
            }

            id = R.id.iv_wechat_check;
            ImageView ivWechatCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivWechatCheck == null) {
                break missingId;
            }

            id = R.id.iv_wechat_logo;
            ImageView ivWechatLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivWechatLogo == null) {
                break missingId;
            }

            id = R.id.ll_pay_methods;
            LinearLayout llPayMethods = ViewBindings.findChildViewById(rootView, id);
            if (llPayMethods == null) {
                break missingId;
            }

            id = R.id.ll_price;
            LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
            if (llPrice == null) {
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

            id = R.id.tv_package_name;
            TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageName == null) {
                break missingId;
            }

            id = R.id.tv_pay_title;
            TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTitle == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_select_pay_title;
            TextView tvSelectPayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectPayTitle == null) {
                break missingId;
            }

            return new DialogWelcomePaymentBinding((ConstraintLayout) rootView, btnPayNow, clContentCard,
                    flClose, ivAlipayCheck, ivAlipayLogo, ivGiftBox, ivWechatCheck, ivWechatLogo,
                    llPayMethods, llPrice, rlPayAlipay, rlPayWechat, tvPackageName, tvPayTitle, tvPrice,
                    tvSelectPayTitle);
        }
        // Reached only through a break, so id is the failing lookup's id. getResourceName gives
        // the full name in package:id/entry form for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
