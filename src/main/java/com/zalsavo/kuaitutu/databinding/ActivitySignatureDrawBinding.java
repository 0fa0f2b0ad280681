/*
 * Gives typed access to the views of the activity_signature_draw layout: the top bar with title
 * and cancel, clear and confirm actions, the signature pad, three stroke-width presets that each
 * pair a container with a preview view, four color swatches, and the bottom tool rows. inflate
 * creates the tree and passes its root to bind. bind looks up every child ID in a fixed order and
 * either returns a complete instance or throws, naming the first absent ID. The root view is
 * exposed twice, as rootView and as signatureDrawRoot, and both refer to the same object.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.SignaturePadView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * ActivitySignatureDrawBinding 布局绑定类
 */
public final class ActivitySignatureDrawBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind takes it by casting the view it is given, so the layout root must
     * be a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView btnCancelSignature;

    @NonNull
    public final TextView btnClearSignature;

    @NonNull
    public final TextView btnConfirmSignature;

    /**
     * Declared as ImageView, so the layout element with this ID must be an ImageView or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView btnSignatureStrokeDrawer;

    @NonNull
    public final LinearLayout layoutSignatureBottomTools;

    @NonNull
    public final LinearLayout layoutSignatureColors;

    @NonNull
    public final LinearLayout layoutSignatureStrokeOptions;

    @NonNull
    public final RelativeLayout layoutSignatureTopBar;

    /**
     * Each stroke preset needs both its FrameLayout and its inner preview View; bind fails if
     * either one of a pair is missing.
     */
    @NonNull
    public final FrameLayout presetSignatureMedium;

    @NonNull
    public final View presetSignatureMediumPreview;

    @NonNull
    public final FrameLayout presetSignatureThick;

    @NonNull
    public final View presetSignatureThickPreview;

    @NonNull
    public final FrameLayout presetSignatureThin;

    @NonNull
    public final View presetSignatureThinPreview;

    /**
     * The color swatches are plain Views, so the layout can use any view class for them without
     * breaking bind.
     */
    @NonNull
    public final View signatureColorBlack;

    @NonNull
    public final View signatureColorBlue;

    @NonNull
    public final View signatureColorOrange;

    @NonNull
    public final View signatureColorRed;

    /**
     * Always the same object as rootView; it is set from the cast root rather than from a lookup,
     * so it can never trigger the missing-ID error.
     */
    @NonNull
    public final RelativeLayout signatureDrawRoot;

    /**
     * An app widget, and its lookup works the same way as the others: a missing ID throws with its
     * name, and an element of another class throws ClassCastException.
     */
    @NonNull
    public final SignaturePadView signaturePad;

    @NonNull
    public final TextView tvSignatureTitle;

    /**
     * Takes 22 views in a fixed positional order; the call in bind must list its arguments in
     * exactly this order, because many neighbouring parameters share a type and a swap would still
     * compile.
     */
    public ActivitySignatureDrawBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnCancelSignature, @NonNull TextView btnClearSignature,
            @NonNull TextView btnConfirmSignature, @NonNull ImageView btnSignatureStrokeDrawer,
            @NonNull LinearLayout layoutSignatureBottomTools,
            @NonNull LinearLayout layoutSignatureColors,
            @NonNull LinearLayout layoutSignatureStrokeOptions,
            @NonNull RelativeLayout layoutSignatureTopBar,
            @NonNull FrameLayout presetSignatureMedium, @NonNull View presetSignatureMediumPreview,
            @NonNull FrameLayout presetSignatureThick, @NonNull View presetSignatureThickPreview,
            @NonNull FrameLayout presetSignatureThin, @NonNull View presetSignatureThinPreview,
            @NonNull View signatureColorBlack, @NonNull View signatureColorBlue,
            @NonNull View signatureColorOrange, @NonNull View signatureColorRed,
            @NonNull RelativeLayout signatureDrawRoot, @NonNull SignaturePadView signaturePad,
            @NonNull TextView tvSignatureTitle) {
        this.rootView = rootView;
        this.btnCancelSignature = btnCancelSignature;
        this.btnClearSignature = btnClearSignature;
        this.btnConfirmSignature = btnConfirmSignature;
        this.btnSignatureStrokeDrawer = btnSignatureStrokeDrawer;
        this.layoutSignatureBottomTools = layoutSignatureBottomTools;
        this.layoutSignatureColors = layoutSignatureColors;
        this.layoutSignatureStrokeOptions = layoutSignatureStrokeOptions;
        this.layoutSignatureTopBar = layoutSignatureTopBar;
        this.presetSignatureMedium = presetSignatureMedium;
        this.presetSignatureMediumPreview = presetSignatureMediumPreview;
        this.presetSignatureThick = presetSignatureThick;
        this.presetSignatureThickPreview = presetSignatureThickPreview;
        this.presetSignatureThin = presetSignatureThin;
        this.presetSignatureThinPreview = presetSignatureThinPreview;
        this.signatureColorBlack = signatureColorBlack;
        this.signatureColorBlue = signatureColorBlue;
        this.signatureColorOrange = signatureColorOrange;
        this.signatureColorRed = signatureColorRed;
        this.signatureDrawRoot = signatureDrawRoot;
        this.signaturePad = signaturePad;
        this.tvSignatureTitle = tvSignatureTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignatureDrawBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes from the XML are not applied against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignatureDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand below; with attachToParent true, a null parent makes addView
        // throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_signature_draw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignatureDrawBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the exact ID that was not found.
        int id;
        // Lookups run in declaration order, and the first null one ends the block; later IDs are
        // not checked, so only one missing view is reported per failure.
        missingId: {
            id = R.id.btn_cancel_signature;
            // findChildViewById searches the root's descendants, not the root itself, which is why
            // the root's own reference is taken by casting further down instead of by ID.
            TextView btnCancelSignature = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelSignature == null) {
                break missingId;
            }

            id = R.id.btn_clear_signature;
            TextView btnClearSignature = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSignature == null) {
                break missingId;
            }

            id = R.id.btn_confirm_signature;
            TextView btnConfirmSignature = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmSignature == null) {
                break missingId;
            }

            id = R.id.btn_signature_stroke_drawer;
            ImageView btnSignatureStrokeDrawer = ViewBindings.findChildViewById(rootView, id);
            if (btnSignatureStrokeDrawer == null) {
                break missingId;
            }

            id = R.id.layout_signature_bottom_tools;
            LinearLayout layoutSignatureBottomTools = ViewBindings.findChildViewById(rootView, id);
            if (layoutSignatureBottomTools == null) {
                break missingId;
            }

            id = R.id.layout_signature_colors;
            LinearLayout layoutSignatureColors = ViewBindings.findChildViewById(rootView, id);
            if (layoutSignatureColors == null) {
                break missingId;
            }

            id = R.id.layout_signature_stroke_options;
            LinearLayout layoutSignatureStrokeOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutSignatureStrokeOptions == null) {
                break missingId;
            }

            id = R.id.layout_signature_top_bar;
            RelativeLayout layoutSignatureTopBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutSignatureTopBar == null) {
                break missingId;
            }

            id = R.id.preset_signature_medium;
            FrameLayout presetSignatureMedium = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureMedium == null) {
                break missingId;
            }

            id = R.id.preset_signature_medium_preview;
            View presetSignatureMediumPreview = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureMediumPreview == null) {
                break missingId;
            }

            id = R.id.preset_signature_thick;
            FrameLayout presetSignatureThick = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureThick == null) {
                break missingId;
            }

            id = R.id.preset_signature_thick_preview;
            View presetSignatureThickPreview = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureThickPreview == null) {
                break missingId;
            }

            id = R.id.preset_signature_thin;
            FrameLayout presetSignatureThin = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureThin == null) {
                break missingId;
            }

            id = R.id.preset_signature_thin_preview;
            View presetSignatureThinPreview = ViewBindings.findChildViewById(rootView, id);
            if (presetSignatureThinPreview == null) {
                break missingId;
            }

            id = R.id.signature_color_black;
            View signatureColorBlack = ViewBindings.findChildViewById(rootView, id);
            if (signatureColorBlack == null) {
                break missingId;
            }

            id = R.id.signature_color_blue;
            View signatureColorBlue = ViewBindings.findChildViewById(rootView, id);
            if (signatureColorBlue == null) {
                break missingId;
            }

            id = R.id.signature_color_orange;
            View signatureColorOrange = ViewBindings.findChildViewById(rootView, id);
            if (signatureColorOrange == null) {
                break missingId;
            }

            id = R.id.signature_color_red;
            View signatureColorRed = ViewBindings.findChildViewById(rootView, id);
            if (signatureColorRed == null) {
                break missingId;
            }

            // This cast runs before signature_pad and tv_signature_title are looked up, so a root
            // of the wrong type throws ClassCastException here, even if one of those later views
            // is also missing.
            RelativeLayout signatureDrawRoot = (RelativeLayout) rootView;

            id = R.id.signature_pad;
            SignaturePadView signaturePad = ViewBindings.findChildViewById(rootView, id);
            if (signaturePad == null) {
                break missingId;
            }

            id = R.id.tv_signature_title;
            TextView tvSignatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSignatureTitle == null) {
                break missingId;
            }

            // Passes rootView and signatureDrawRoot as two arguments that point to the same
            // RelativeLayout.
            return new ActivitySignatureDrawBinding((RelativeLayout) rootView, btnCancelSignature,
                    btnClearSignature, btnConfirmSignature, btnSignatureStrokeDrawer,
                    layoutSignatureBottomTools, layoutSignatureColors, layoutSignatureStrokeOptions,
                    layoutSignatureTopBar, presetSignatureMedium, presetSignatureMediumPreview,
                    presetSignatureThick, presetSignatureThickPreview, presetSignatureThin,
                    presetSignatureThinPreview, signatureColorBlack, signatureColorBlue,
                    signatureColorOrange, signatureColorRed, signatureDrawRoot, signaturePad,
                    tvSignatureTitle);
        }
        // Reached only through a break; the full resource name of the missing ID, such as one
        // ending in id/signature_pad, goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
