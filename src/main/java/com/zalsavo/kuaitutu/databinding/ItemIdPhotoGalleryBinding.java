/*
 * Binds the item_id_photo_gallery layout, whose root is a MaterialCardView, to fields for a check
 * icon, three text views and an overlay view. Both inflate overloads hand the inflated tree to
 * bind, which can also be called on its own. Unlike the child lookups, the card field is filled by
 * casting the root itself, so rootView and card refer to the same object. The remaining four
 * children are resolved by ID in a fixed order. A missing one throws with its resource name.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoGalleryBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /**
     * Same object as rootView. bind fills it by casting the root, not by an ID lookup.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final TextView createTime;

    @NonNull
    public final TextView photoMeta;

    @NonNull
    public final TextView specName;

    /**
     * Declared as a plain View, so any view type with the view_selected_overlay ID is accepted.
     */
    @NonNull
    public final View selectedOverlay;

    /**
     * Parameter names differ from the field names: cardRoot goes to card, ivCheck to checkIcon,
     * tvCreateTime to createTime, and so on. Values are stored without checks.
     */
    public ItemIdPhotoGalleryBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardRoot, @NonNull ImageView ivCheck,
            @NonNull TextView tvCreateTime, @NonNull TextView tvPhotoMeta, @NonNull TextView tvSpecName,
            @NonNull View viewSelectedOverlay) {
        this.rootView = rootView;
        this.card = cardRoot;
        this.checkIcon = ivCheck;
        this.createTime = tvCreateTime;
        this.photoMeta = tvPhotoMeta;
        this.specName = tvSpecName;
        this.selectedOverlay = viewSelectedOverlay;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIdPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached card with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIdPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the card root. The card is then added to
        // parent only when attachToParent is true, and parent must be non-null for that.
        View root = inflater.inflate(R.layout.item_id_photo_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIdPhotoGalleryBinding bind(@NonNull View rootView) {
        // Set before each child lookup so that the error path reports the ID whose lookup failed.
        int id;
        missingId: {
            // The root view itself is the card.
            MaterialCardView card = (MaterialCardView) rootView;

            id = R.id.iv_check;
            ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.tv_create_time;
            TextView createTime = ViewBindings.findChildViewById(rootView, id);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.tv_photo_meta;
            TextView photoMeta = ViewBindings.findChildViewById(rootView, id);
            if (photoMeta == null) {
                break missingId;
            }

            id = R.id.tv_spec_name;
            TextView specName = ViewBindings.findChildViewById(rootView, id);
            if (specName == null) {
                break missingId;
            }

            id = R.id.view_selected_overlay;
            View selectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (selectedOverlay == null) {
                break missingId;
            }

            // Reached when all four children exist. The root is cast again here, and card holds
            // that same instance.
            return new ItemIdPhotoGalleryBinding((MaterialCardView) rootView, card, checkIcon,
                    createTime, photoMeta, specName, selectedOverlay);
        }
        // Names the missing child by resource name. For example, if tv_photo_meta is missing, the
        // third lookup breaks and that entry is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
