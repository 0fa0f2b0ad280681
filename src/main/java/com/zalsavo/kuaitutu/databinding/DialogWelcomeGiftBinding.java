/*
 * Inflates the dialog_welcome_gift layout and binds its root plus five child views by id. inflate
 * delegates to bind, which resolves each child in turn and throws a NullPointerException naming
 * the first id it cannot find, so a returned binding always has every field set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWelcomeGiftBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Held as a plain View, so any widget type carrying the btn_buy id satisfies the lookup.
     */
    @NonNull
    public final View btnBuy;

    @NonNull
    public final ConstraintLayout clCardContainer;

    @NonNull
    public final ImageView ivBgCard;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivFist;

    public DialogWelcomeGiftBinding(@NonNull ConstraintLayout rootView, @NonNull View btnBuy,
            @NonNull ConstraintLayout clCardContainer, @NonNull ImageView ivBgCard, @NonNull ImageView ivClose,
            @NonNull ImageView ivFist) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
        this.clCardContainer = clCardContainer;
        this.ivBgCard = ivBgCard;
        this.ivClose = ivClose;
        this.ivFist = ivFist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout root, which bind needs; parent only
        // supplies layout params and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_welcome_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWelcomeGiftBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Any null lookup breaks out of this block with id left at the failing view; falling
        // through to the return means all five were found.
        missingId: {
            id = R.id.btn_buy;
            View btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.cl_card_container;
            ConstraintLayout clCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (clCardContainer == null) {
                break missingId;
            }

            id = R.id.iv_bg_card;
            ImageView ivBgCard = ViewBindings.findChildViewById(rootView, id);
            if (ivBgCard == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_fist;
            ImageView ivFist = ViewBindings.findChildViewById(rootView, id);
            if (ivFist == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
            // ClassCastException.
            return new DialogWelcomeGiftBinding((ConstraintLayout) rootView, btnBuy, clCardContainer, ivBgCard,
                    ivClose, ivFist);
        }
        // Resolves the id to its full resource name for the message, e.g. one ending in id/iv_fist
        // if that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
