/*
 * Gives typed access to the views of the activity_privacy_settings layout, so callers can use
 * fields instead of repeated lookups. The inflate overloads build the view tree and pass its root
 * to bind. bind finds each required child by ID and either returns a fully filled instance or
 * throws, naming the first ID it could not find. Every field is final and set once in the
 * constructor, so an instance from bind never holds a null view.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a LinearLayout because bind casts the given view to that type; a layout with any
 * other root type fails with ClassCastException once all lookups succeed.
 */
public final class ActivityPrivacySettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llChildrenPrivacy;

    @NonNull
    public final LinearLayout llCollectedInfo;

    @NonNull
    public final LinearLayout llPaymentAgreement;

    @NonNull
    public final LinearLayout llPrivacyPolicy;

    @NonNull
    public final LinearLayout llSharedInfo;

    @NonNull
    public final LinearLayout llUserTerms;

    /**
     * Performs no checks of its own; only bind guarantees that every argument is non-null.
     */
    public ActivityPrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull LinearLayout llChildrenPrivacy, @NonNull LinearLayout llCollectedInfo,
            @NonNull LinearLayout llPaymentAgreement, @NonNull LinearLayout llPrivacyPolicy,
            @NonNull LinearLayout llSharedInfo, @NonNull LinearLayout llUserTerms) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llChildrenPrivacy = llChildrenPrivacy;
        this.llCollectedInfo = llCollectedInfo;
        this.llPaymentAgreement = llPaymentAgreement;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llSharedInfo = llSharedInfo;
        this.llUserTerms = llUserTerms;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout_ attributes from the XML have no
        // container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching false lets the root get layout params suited to that
        // parent, and the attach step stays separate; with attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
        // Always holds the last ID that was tried, so after a break it identifies exactly the view
        // that was missing.
        int id;
        // Any failed lookup jumps past the return to the throw below, so only the first missing
        // view, in this order, is reported.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.llChildrenPrivacy;
            LinearLayout llChildrenPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llChildrenPrivacy == null) {
                break missingId;
            }

            id = R.id.llCollectedInfo;
            LinearLayout llCollectedInfo = ViewBindings.findChildViewById(rootView, id);
            if (llCollectedInfo == null) {
                break missingId;
            }

            id = R.id.llPaymentAgreement;
            LinearLayout llPaymentAgreement = ViewBindings.findChildViewById(rootView, id);
            if (llPaymentAgreement == null) {
                break missingId;
            }

            id = R.id.llPrivacyPolicy;
            LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.llSharedInfo;
            LinearLayout llSharedInfo = ViewBindings.findChildViewById(rootView, id);
            if (llSharedInfo == null) {
                break missingId;
            }

            id = R.id.llUserTerms;
            LinearLayout llUserTerms = ViewBindings.findChildViewById(rootView, id);
            if (llUserTerms == null) {
                break missingId;
            }

            return new ActivityPrivacySettingsBinding((LinearLayout) rootView, ivBack,
                    llChildrenPrivacy, llCollectedInfo, llPaymentAgreement, llPrivacyPolicy,
                    llSharedInfo, llUserTerms);
        }
        // getResourceName yields the full package:type/entry name, so a missing llUserTerms is
        // reported with a name ending in id/llUserTerms.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
