/*
 * Maps the item_id_card_image layout onto typed fields: a card container, the card image, a
 * loading image, a loading layout and a corner tag text. Instances come only through bind, either
 * called directly or after one of the inflate overloads creates the tree. bind searches for each
 * child by ID in a fixed order. A missing child ends the search and raises an exception carrying
 * that child's resource name. The root itself is a FrameLayout, while the MaterialCardView is a
 * separate child found by ID.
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
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdCardImageBinding implements ViewBinding {
    /**
     * The FrameLayout returned by getRoot. This is the outer frame, not the card, which is held in
     * cardContainer.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * A child found by ID under the root. Its declared type must be MaterialCardView or the
     * assignment from the lookup fails.
     */
    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView ivCardImage;

    @NonNull
    public final ImageView ivItemLoading;

    @NonNull
    public final LinearLayout layoutItemLoading;

    @NonNull
    public final TextView tvCardCornerTag;

    /**
     * Assigns the five children and the root directly; no view lookup happens here.
     */
    public ItemIdCardImageBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialCardView cardContainer, @NonNull ImageView ivCardImage,
            @NonNull ImageView ivItemLoading, @NonNull LinearLayout layoutItemLoading,
            @NonNull TextView tvCardCornerTag) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.ivCardImage = ivCardImage;
        this.ivItemLoading = ivItemLoading;
        this.layoutItemLoading = layoutItemLoading;
        this.tvCardCornerTag = tvCardCornerTag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIdCardImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached item with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIdCardImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent but not attached, so the inflater returns the frame
        // itself. Manual addView follows only when attachToParent is true, and then parent has to
        // be non-null.
        View root = inflater.inflate(R.layout.item_id_card_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIdCardImageBinding bind(@NonNull View rootView) {
        // The ID being looked up at each step, kept outside the block so the error path can report
        // it.
        int id;
        missingId: {
            // card_container is checked first. If it is missing, no later child is looked up and
            // the error names card_container.
            id = R.id.card_container;
            MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.iv_card_image;
            ImageView ivCardImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCardImage == null) {
                break missingId;
            }

            id = R.id.iv_item_loading;
            ImageView ivItemLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivItemLoading == null) {
                break missingId;
            }

            id = R.id.layout_item_loading;
            LinearLayout layoutItemLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutItemLoading == null) {
                break missingId;
            }

            id = R.id.tv_card_corner_tag;
            TextView tvCardCornerTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCardCornerTag == null) {
                break missingId;
            }

            // Reached only after every lookup returns a view. The root must be a FrameLayout for
            // this cast to pass.
            return new ItemIdCardImageBinding((FrameLayout) rootView, cardContainer, ivCardImage,
                    ivItemLoading, layoutItemLoading, tvCardCornerTag);
        }
        // Builds the exception text from the resource name of the last ID tried, which is the
        // missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
