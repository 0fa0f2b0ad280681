/*
 * Connects the item_folder layout to typed fields for a dot, a folder icon, a selection circle and
 * two text views. A caller inflates through either inflate overload or hands an existing view to
 * bind, and every route builds the instance in bind. bind checks the five children in a set order
 * and stops at the first one that is missing. It then throws with that view's resource name
 * instead of returning a partial binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemFolderBinding implements ViewBinding {
    /**
     * Same object getRoot returns. bind requires it to be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDot;

    @NonNull
    public final ImageView ivFolderIcon;

    @NonNull
    public final ImageView ivSelectCircle;

    @NonNull
    public final TextView tvDocumentCount;

    @NonNull
    public final TextView tvFolderName;

    /**
     * Plain field assignment; nothing here checks that the views belong to one layout.
     */
    public ItemFolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDot,
            @NonNull ImageView ivFolderIcon, @NonNull ImageView ivSelectCircle,
            @NonNull TextView tvDocumentCount, @NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.ivDot = ivDot;
        this.ivFolderIcon = ivFolderIcon;
        this.ivSelectCircle = ivSelectCircle;
        this.tvDocumentCount = tvDocumentCount;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for an unattached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the returned view as the item root rather than the parent.
        // Attaching, when requested, happens separately on the next line, and it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the code after the block knows which child
        // was not found.
        int id;
        missingId: {
            id = R.id.iv_dot;
            ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
            if (ivDot == null) {
                break missingId;
            }

            id = R.id.iv_folder_icon;
            ImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderIcon == null) {
                break missingId;
            }

            id = R.id.iv_select_circle;
            ImageView ivSelectCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectCircle == null) {
                break missingId;
            }

            id = R.id.tv_document_count;
            TextView tvDocumentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentCount == null) {
                break missingId;
            }

            id = R.id.tv_folder_name;
            TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            // Only runs once all five children are found. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ItemFolderBinding((ConstraintLayout) rootView, ivDot, ivFolderIcon,
                    ivSelectCircle, tvDocumentCount, tvFolderName);
        }
        // Turns the failed ID into its resource name. For example, a missing tv_folder_name
        // produces a message ending in that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
