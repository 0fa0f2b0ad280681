/*
 * Binds the item_id_photo_hd_credit_plan layout's three text views (badge, credit and price) under
 * a FrameLayout root. The inflate overloads create the view tree and pass it to bind, the only
 * place an instance is built from a view. bind resolves the three children by ID in order. The
 * first missing one aborts with a NullPointerException that names it.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoHdCreditPlanBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the given view to FrameLayout to set this.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvPlanBadge;

    @NonNull
    public final TextView tvPlanCredit;

    @NonNull
    public final TextView tvPlanPrice;

    /**
     * Copies the three text views and the root into final fields; no validation happens here.
     */
    public ItemIdPhotoHdCreditPlanBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvPlanBadge, @NonNull TextView tvPlanCredit,
            @NonNull TextView tvPlanPrice) {
        this.rootView = rootView;
        this.tvPlanBadge = tvPlanBadge;
        this.tvPlanCredit = tvPlanCredit;
        this.tvPlanPrice = tvPlanPrice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIdPhotoHdCreditPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIdPhotoHdCreditPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the plan item itself rather than parent. It is added to
        // parent afterwards only when attachToParent is true, and parent must not be null then.
        View root = inflater.inflate(R.layout.item_id_photo_hd_credit_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIdPhotoHdCreditPlanBinding bind(@NonNull View rootView) {
        // Holds the ID under lookup, so after a break it identifies the absent view.
        int id;
        missingId: {
            id = R.id.tv_plan_badge;
            TextView tvPlanBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanBadge == null) {
                break missingId;
            }

            id = R.id.tv_plan_credit;
            TextView tvPlanCredit = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanCredit == null) {
                break missingId;
            }

            id = R.id.tv_plan_price;
            TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanPrice == null) {
                break missingId;
            }

            // All three lookups found their views. A root that is not a FrameLayout throws
            // ClassCastException here.
            return new ItemIdPhotoHdCreditPlanBinding((FrameLayout) rootView, tvPlanBadge,
                    tvPlanCredit, tvPlanPrice);
        }
        // Reports the resource name of the failed ID. For example, a missing tv_plan_price stops
        // at the last check and is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
