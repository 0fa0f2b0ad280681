/*
 * Wraps an inflated item layout with a LinearLayout root and five required descendants: a
 * CardView, a FrameLayout, an ImageView and two TextViews. Inflation goes through either inflate
 * overload into bind. bind looks up the five ids in a fixed order and returns a holder only when
 * every one is present; otherwise it throws with the resource name of the first absent id.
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

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemBeautyPresetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView cardPreset;

    @NonNull
    public final FrameLayout framePreset;

    @NonNull
    public final ImageView ivPreset;

    @NonNull
    public final TextView tvPresetIcon;

    @NonNull
    public final TextView tvPresetName;

    /**
     * Stores references without checks. tvPresetIcon and tvPresetName are adjacent TextView
     * parameters, so swapping them at a call site compiles but swaps the two fields.
     */
    public ItemBeautyPresetBinding(@NonNull LinearLayout rootView, @NonNull CardView cardPreset,
            @NonNull FrameLayout framePreset, @NonNull ImageView ivPreset, @NonNull TextView tvPresetIcon,
            @NonNull TextView tvPresetName) {
        this.rootView = rootView;
        this.cardPreset = cardPreset;
        this.framePreset = framePreset;
        this.ivPreset = ivPreset;
        this.tvPresetIcon = tvPresetIcon;
        this.tvPresetName = tvPresetName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBeautyPresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBeautyPresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the returned root is the item's own; attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.item_beauty_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBeautyPresetBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run card, frame, image, then the two text views. If, say, frame_preset and
        // tv_preset_name are both absent, only frame_preset is named in the exception, because the
        // first break ends the search.
        missingId: {
            id = R.id.card_preset;
            CardView cardPreset = ViewBindings.findChildViewById(rootView, id);
            if (cardPreset == null) {
                break missingId;
            }

            id = R.id.frame_preset;
            FrameLayout framePreset = ViewBindings.findChildViewById(rootView, id);
            if (framePreset == null) {
                break missingId;
            }

            id = R.id.iv_preset;
            ImageView ivPreset = ViewBindings.findChildViewById(rootView, id);
            if (ivPreset == null) {
                break missingId;
            }

            id = R.id.tv_preset_icon;
            TextView tvPresetIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvPresetIcon == null) {
                break missingId;
            }

            id = R.id.tv_preset_name;
            TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
            if (tvPresetName == null) {
                break missingId;
            }

            // All five views were found; the cast requires the item root to be a LinearLayout, or
            // ClassCastException is thrown here.
            return new ItemBeautyPresetBinding((LinearLayout) rootView, cardPreset, framePreset, ivPreset,
                    tvPresetIcon, tvPresetName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
