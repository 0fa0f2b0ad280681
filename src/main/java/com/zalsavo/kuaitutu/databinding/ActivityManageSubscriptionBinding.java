/*
 * Binds the subscription-management layout. inflate builds R.layout.activity_manage_subscription
 * and passes the root to bind, which finds eight child views by id, casts the root to LinearLayout
 * and returns everything as one immutable binding. The first id that cannot be found stops the
 * lookups and is reported by name in a NullPointerException, so no binding is ever built with a
 * null field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityManageSubscriptionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Both auto-renewal controls are typed TextView rather than Button, so click listeners and
     * text are set through the TextView API.
     */
    @NonNull
    public final TextView btnCloseAutoRenewal;

    @NonNull
    public final TextView btnResumeAutoRenewal;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvAutoRenewalAgreement;

    @NonNull
    public final TextView tvNextAmount;

    @NonNull
    public final TextView tvNextDate;

    @NonNull
    public final TextView tvStartDate;

    @NonNull
    public final TextView tvStatus;

    /**
     * Parameters follow the order bind passes them: the root first, then the children sorted by id
     * name. All except ivBack are TextView, so swapping two arguments still compiles and silently
     * mixes up the views; any reorder must be mirrored in bind.
     */
    public ActivityManageSubscriptionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnCloseAutoRenewal, @NonNull TextView btnResumeAutoRenewal,
            @NonNull ImageView ivBack, @NonNull TextView tvAutoRenewalAgreement,
            @NonNull TextView tvNextAmount, @NonNull TextView tvNextDate,
            @NonNull TextView tvStartDate, @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.btnCloseAutoRenewal = btnCloseAutoRenewal;
        this.btnResumeAutoRenewal = btnResumeAutoRenewal;
        this.ivBack = ivBack;
        this.tvAutoRenewalAgreement = tvAutoRenewalAgreement;
        this.tvNextAmount = tvNextAmount;
        this.tvNextDate = tvNextDate;
        this.tvStartDate = tvStartDate;
        this.tvStatus = tvStatus;
    }

    /**
     * Overrides getRoot with the narrower LinearLayout type that bind cast the root to.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same inflation rule as the main-screen binding: parent only supplies layout params here,
        // and attaching is done by addView, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_manage_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityManageSubscriptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The labeled block routes every failed lookup to the error path after it. For example, if
        // tv_next_date and tv_status are both missing, tv_next_date is reported because it is
        // checked first.
        missingId: {
            id = R.id.btn_close_auto_renewal;
            TextView btnCloseAutoRenewal = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseAutoRenewal == null) {
                break missingId;
            }

            id = R.id.btn_resume_auto_renewal;
            TextView btnResumeAutoRenewal = ViewBindings.findChildViewById(rootView, id);
            if (btnResumeAutoRenewal == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_auto_renewal_agreement;
            TextView tvAutoRenewalAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRenewalAgreement == null) {
                break missingId;
            }

            id = R.id.tv_next_amount;
            TextView tvNextAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvNextAmount == null) {
                break missingId;
            }

            id = R.id.tv_next_date;
            TextView tvNextDate = ViewBindings.findChildViewById(rootView, id);
            if (tvNextDate == null) {
                break missingId;
            }

            id = R.id.tv_start_date;
            TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
            if (tvStartDate == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only after all eight lookups succeeded, so a
            // missing child is reported before a wrong root type.
            return new ActivityManageSubscriptionBinding((LinearLayout) rootView,
                    btnCloseAutoRenewal, btnResumeAutoRenewal, ivBack, tvAutoRenewalAgreement,
                    tvNextAmount, tvNextDate, tvStartDate, tvStatus);
        }
        // id still holds the failed lookup's value, which getResourceName converts to its
        // qualified entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
