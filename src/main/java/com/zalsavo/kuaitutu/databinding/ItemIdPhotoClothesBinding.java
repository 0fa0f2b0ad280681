/*
 * Binds the item_id_photo_clothes layout: two images, a name text and a selection view under a
 * FrameLayout root. The inflate methods build the view tree and pass it to bind, which can also be
 * called directly on an existing view. Four children are looked up in order. The first null result
 * stops construction, and the exception names that ID.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoClothesBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to FrameLayout to set this.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivClothes;

    @NonNull
    public final ImageView ivVipBadge;

    @NonNull
    public final TextView tvClothesName;

    /**
     * Typed only as View, so any view class carrying the view_selected ID satisfies the lookup.
     */
    @NonNull
    public final View viewSelected;

    /**
     * Stores references as passed; presence is checked by bind beforehand.
     */
    public ItemIdPhotoClothesBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClothes,
            @NonNull ImageView ivVipBadge, @NonNull TextView tvClothesName,
            @NonNull View viewSelected) {
        this.rootView = rootView;
        this.ivClothes = ivClothes;
        this.ivVipBadge = ivVipBadge;
        this.tvClothesName = tvClothesName;
        this.viewSelected = viewSelected;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIdPhotoClothesBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIdPhotoClothesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached guarantees the item root is returned, not parent. Attaching is done
        // afterwards only when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_id_photo_clothes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIdPhotoClothesBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being resolved, so a break leaves it pointing at the missing
        // view.
        int id;
        missingId: {
            id = R.id.iv_clothes;
            ImageView ivClothes = ViewBindings.findChildViewById(rootView, id);
            if (ivClothes == null) {
                break missingId;
            }

            id = R.id.iv_vip_badge;
            ImageView ivVipBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivVipBadge == null) {
                break missingId;
            }

            id = R.id.tv_clothes_name;
            TextView tvClothesName = ViewBindings.findChildViewById(rootView, id);
            if (tvClothesName == null) {
                break missingId;
            }

            id = R.id.view_selected;
            View viewSelected = ViewBindings.findChildViewById(rootView, id);
            if (viewSelected == null) {
                break missingId;
            }

            // All four children were found. The cast throws ClassCastException if the layout root
            // is not a FrameLayout.
            return new ItemIdPhotoClothesBinding((FrameLayout) rootView, ivClothes, ivVipBadge,
                    tvClothesName, viewSelected);
        }
        // Converts the missing ID to its resource name. For example, a missing iv_vip_badge breaks
        // at the second check and is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
