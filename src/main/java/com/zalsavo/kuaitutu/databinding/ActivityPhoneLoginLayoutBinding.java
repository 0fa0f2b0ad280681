/*
 * Binds the views of the activity_phone_login_layout into a FrameLayout-rooted object. It has one
 * final field for each of twenty-two named children: phone and code inputs, a protocol checkbox,
 * containers, labels and text-based actions. inflate builds the view tree and passes its root to
 * bind. bind resolves every child by ID in field order and either returns a complete binding or
 * throws, naming the first ID it could not find. No field is null in a binding built this way. The
 * class adds no behavior, so input handling and clicks belong to other code.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds references only. It never reads etPhone or etCode, so their text is whatever the user or
 * other code puts there.
 */
public final class ActivityPhoneLoginLayoutBinding implements ViewBinding {
    /**
     * Must be a FrameLayout, because bind casts the view it is given; any other root type throws
     * ClassCastException there.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CardView cardLoginForm;

    /**
     * Bound as a CheckBox. The binding neither reads nor sets its checked state.
     */
    @NonNull
    public final CheckBox cbProtocol;

    /**
     * Both inputs are plain EditText fields. Any input limits come from the layout or from other
     * code, not from this class.
     */
    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final LinearLayout llCodeContainer;

    @NonNull
    public final LinearLayout llContentContainer;

    @NonNull
    public final LinearLayout llPhoneContainer;

    @NonNull
    public final LinearLayout llProtocol;

    @NonNull
    public final ScrollView svLogin;

    @NonNull
    public final TextView tvCodeLabel;

    @NonNull
    public final TextView tvFormTitle;

    @NonNull
    public final TextView tvHint;

    /**
     * The login, send-code, skip and one-click actions are TextViews, not Buttons. The layout may
     * declare them as any TextView subclass, including Button.
     */
    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvOneClickLogin;

    @NonNull
    public final TextView tvPhoneLabel;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvProtocolPrefix;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes the twenty-two children in field order. Many share the TextView type, so swapping two
     * such arguments still compiles but binds the wrong views; keep this order matched with the
     * call in bind.
     */
    public ActivityPhoneLoginLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull CardView cardLoginForm, @NonNull CheckBox cbProtocol,
            @NonNull EditText etCode, @NonNull EditText etPhone,
            @NonNull ImageView ivBack, @NonNull ImageView ivBg,
            @NonNull LinearLayout llCodeContainer,
            @NonNull LinearLayout llContentContainer,
            @NonNull LinearLayout llPhoneContainer, @NonNull LinearLayout llProtocol,
            @NonNull ScrollView svLogin, @NonNull TextView tvCodeLabel,
            @NonNull TextView tvFormTitle, @NonNull TextView tvHint,
            @NonNull TextView tvLogin, @NonNull TextView tvOneClickLogin,
            @NonNull TextView tvPhoneLabel, @NonNull TextView tvPrivacyPolicy,
            @NonNull TextView tvProtocolPrefix, @NonNull TextView tvSendCode,
            @NonNull TextView tvSkip, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardLoginForm = cardLoginForm;
        this.cbProtocol = cbProtocol;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.llCodeContainer = llCodeContainer;
        this.llContentContainer = llContentContainer;
        this.llPhoneContainer = llPhoneContainer;
        this.llProtocol = llProtocol;
        this.svLogin = svLogin;
        this.tvCodeLabel = tvCodeLabel;
        this.tvFormTitle = tvFormTitle;
        this.tvHint = tvHint;
        this.tvLogin = tvLogin;
        this.tvOneClickLogin = tvOneClickLogin;
        this.tvPhoneLabel = tvPhoneLabel;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProtocolPrefix = tvProtocolPrefix;
        this.tvSendCode = tvSendCode;
        this.tvSkip = tvSkip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhoneLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhoneLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater returns the layout's own root for bind. The optional parent
        // only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.activity_phone_login_layout, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhoneLoginLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // Lookups follow field order. If et_code and tv_skip were both absent, only et_code would
        // be reported, and tv_skip would surface on the next run.
        missingId: {
            id = R.id.card_login_form;
            CardView cardLoginForm = ViewBindings.findChildViewById(rootView, id);
            if (cardLoginForm == null) {
                break missingId;
            }

            id = R.id.cb_protocol;
            CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
            if (cbProtocol == null) {
                break missingId;
            }

            id = R.id.et_code;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ll_code_container;
            LinearLayout llCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (llCodeContainer == null) {
                break missingId;
            }

            id = R.id.ll_content_container;
            LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContentContainer == null) {
                break missingId;
            }

            id = R.id.ll_phone_container;
            LinearLayout llPhoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPhoneContainer == null) {
                break missingId;
            }

            id = R.id.ll_protocol;
            LinearLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
            if (llProtocol == null) {
                break missingId;
            }

            id = R.id.sv_login;
            ScrollView svLogin = ViewBindings.findChildViewById(rootView, id);
            if (svLogin == null) {
                break missingId;
            }

            id = R.id.tv_code_label;
            TextView tvCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCodeLabel == null) {
                break missingId;
            }

            id = R.id.tv_form_title;
            TextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFormTitle == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_one_click_login;
            TextView tvOneClickLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvOneClickLogin == null) {
                break missingId;
            }

            id = R.id.tv_phone_label;
            TextView tvPhoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneLabel == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_protocol_prefix;
            TextView tvProtocolPrefix = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocolPrefix == null) {
                break missingId;
            }

            id = R.id.tv_send_code;
            TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }

            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups return non-null. The root cast is the one
            // check left, so a non-FrameLayout root throws here.
            return new ActivityPhoneLoginLayoutBinding((FrameLayout) rootView, cardLoginForm,
                    cbProtocol, etCode, etPhone, ivBack, ivBg, llCodeContainer, llContentContainer,
                    llPhoneContainer, llProtocol, svLogin, tvCodeLabel, tvFormTitle, tvHint, tvLogin,
                    tvOneClickLogin, tvPhoneLabel, tvPrivacyPolicy, tvProtocolPrefix, tvSendCode,
                    tvSkip, tvTitle);
        }
        // getResourceName turns the int ID into a name such as package:id/tv_send_code, which is
        // far easier to trace in a crash than the raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
