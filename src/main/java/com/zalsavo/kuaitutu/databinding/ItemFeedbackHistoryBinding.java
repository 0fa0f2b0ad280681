/*
 * Binds the item_feedback_history layout to typed fields so callers can reach the type icon, reply
 * indicator and four text views without repeated lookups. Both inflate methods end in bind, and a
 * view that is already inflated can be passed straight to bind. bind looks up each required child
 * by ID in a fixed order. It either builds the binding with all six children or throws, naming the
 * first child it could not find. An instance holds only final references and keeps no other state.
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

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackHistoryBinding implements ViewBinding {
    /**
     * The layout's root, returned as-is by getRoot. bind casts the passed view to CardView, so the
     * layout's top element must be that type.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ImageView ivTypeIcon;

    @NonNull
    public final LinearLayout layoutReplyIndicator;

    @NonNull
    public final TextView tvCreatedAt;

    @NonNull
    public final TextView tvFeedbackTitle;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvType;

    /**
     * Stores the given views without any lookup or check. bind is the path that verifies every
     * child exists before calling this.
     */
    public ItemFeedbackHistoryBinding(@NonNull CardView rootView, @NonNull ImageView ivTypeIcon,
            @NonNull LinearLayout layoutReplyIndicator, @NonNull TextView tvCreatedAt,
            @NonNull TextView tvFeedbackTitle, @NonNull TextView tvStatus, @NonNull TextView tvType) {
        this.rootView = rootView;
        this.ivTypeIcon = ivTypeIcon;
        this.layoutReplyIndicator = layoutReplyIndicator;
        this.tvCreatedAt = tvCreatedAt;
        this.tvFeedbackTitle = tvFeedbackTitle;
        this.tvStatus = tvStatus;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is attached nowhere and gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root; attaching would return
        // the parent instead. Passing parent still gives the root matching layout params, and the
        // root is then added by hand when asked. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.item_feedback_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break out of the labeled block it still names
        // the view that was missing. For example, if tv_created_at is absent, the third check
        // breaks and the message reports that ID.
        int id;
        missingId: {
            id = R.id.iv_type_icon;
            ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeIcon == null) {
                break missingId;
            }

            id = R.id.layout_reply_indicator;
            LinearLayout layoutReplyIndicator = ViewBindings.findChildViewById(rootView, id);
            if (layoutReplyIndicator == null) {
                break missingId;
            }

            id = R.id.tv_created_at;
            TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
            if (tvCreatedAt == null) {
                break missingId;
            }

            id = R.id.tv_feedback_title;
            TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackTitle == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The cast throws ClassCastException if the
            // root is not a CardView.
            return new ItemFeedbackHistoryBinding((CardView) rootView, ivTypeIcon,
                    layoutReplyIndicator, tvCreatedAt, tvFeedbackTitle, tvStatus, tvType);
        }
        // getResourceName turns the integer ID into its full package:id/entry name, which makes
        // the error message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
