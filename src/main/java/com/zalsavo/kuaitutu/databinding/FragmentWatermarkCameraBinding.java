/*
 * Wraps one inflated camera-screen layout in a holder of final, typed references to the root
 * FrameLayout and twenty-six views beneath it. Callers either inflate the layout through one of
 * the two inflate overloads, both of which end in bind, or pass an already inflated root straight
 * to bind. bind looks up each view by id in one fixed order. It then either builds the holder
 * through the constructor or throws a NullPointerException naming the first id it could not find,
 * so bind never returns a holder with a null field. The references are set once, so a changed view
 * tree needs a fresh call to bind.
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

public final class FragmentWatermarkCameraBinding implements ViewBinding {
    /**
     * Root of the bound tree, narrowed to FrameLayout by the cast in bind; getRoot returns it, and
     * every other field was found among its descendants.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CardView cardStack2;

    @NonNull
    public final CardView cardStack3;

    @NonNull
    public final CardView cardStackTop;

    @NonNull
    public final LinearLayout floatingThumbnailContainer;

    @NonNull
    public final TextView btnFloatingDone;

    @NonNull
    public final ImageView ivFloatingThumbnail;

    @NonNull
    public final LinearLayout layoutAttendanceBadge;

    @NonNull
    public final LinearLayout layoutTemplateHeader;

    @NonNull
    public final LinearLayout layoutTemplateHeaderLogo;

    @NonNull
    public final LinearLayout layoutWatermarkLogo;

    @NonNull
    public final LinearLayout layoutWatermarkTimeRow;

    @NonNull
    public final LinearLayout layoutWatermarkVerify;

    @NonNull
    public final TextView tvAttendanceTime;

    @NonNull
    public final TextView tvFloatingPhotoCount;

    @NonNull
    public final TextView tvTemplateTitle;

    @NonNull
    public final TextView tvWatermarkCustom;

    @NonNull
    public final TextView tvWatermarkCustomContent;

    @NonNull
    public final TextView tvWatermarkDate;

    @NonNull
    public final TextView tvWatermarkDateLine;

    @NonNull
    public final TextView tvWatermarkDateTop;

    @NonNull
    public final TextView tvWatermarkHint;

    @NonNull
    public final TextView tvWatermarkLocation;

    @NonNull
    public final TextView tvWatermarkTime;

    @NonNull
    public final TextView tvWatermarkVerify;

    @NonNull
    public final View viewWatermarkTimeDivider;

    @NonNull
    public final LinearLayout watermarkPanel;

    public FragmentWatermarkCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFloatingDone,
            @NonNull CardView cardStack2, @NonNull CardView cardStack3, @NonNull CardView cardStackTop,
            @NonNull LinearLayout floatingThumbnailContainer, @NonNull ImageView ivFloatingThumbnail,
            @NonNull LinearLayout layoutAttendanceBadge, @NonNull LinearLayout layoutTemplateHeader,
            @NonNull LinearLayout layoutTemplateHeaderLogo, @NonNull LinearLayout layoutWatermarkLogo,
            @NonNull LinearLayout layoutWatermarkTimeRow, @NonNull LinearLayout layoutWatermarkVerify,
            @NonNull TextView tvAttendanceTime, @NonNull TextView tvFloatingPhotoCount,
            @NonNull TextView tvTemplateTitle, @NonNull TextView tvWatermarkCustom,
            @NonNull TextView tvWatermarkCustomContent, @NonNull TextView tvWatermarkDate,
            @NonNull TextView tvWatermarkDateLine, @NonNull TextView tvWatermarkDateTop,
            @NonNull TextView tvWatermarkHint, @NonNull TextView tvWatermarkLocation,
            @NonNull TextView tvWatermarkTime, @NonNull TextView tvWatermarkVerify,
            @NonNull View viewWatermarkTimeDivider, @NonNull LinearLayout watermarkPanel) {
        this.rootView = rootView;
        this.btnFloatingDone = btnFloatingDone;
        this.cardStack2 = cardStack2;
        this.cardStack3 = cardStack3;
        this.cardStackTop = cardStackTop;
        this.floatingThumbnailContainer = floatingThumbnailContainer;
        this.ivFloatingThumbnail = ivFloatingThumbnail;
        this.layoutAttendanceBadge = layoutAttendanceBadge;
        this.layoutTemplateHeader = layoutTemplateHeader;
        this.layoutTemplateHeaderLogo = layoutTemplateHeaderLogo;
        this.layoutWatermarkLogo = layoutWatermarkLogo;
        this.layoutWatermarkTimeRow = layoutWatermarkTimeRow;
        this.layoutWatermarkVerify = layoutWatermarkVerify;
        this.tvAttendanceTime = tvAttendanceTime;
        this.tvFloatingPhotoCount = tvFloatingPhotoCount;
        this.tvTemplateTitle = tvTemplateTitle;
        this.tvWatermarkCustom = tvWatermarkCustom;
        this.tvWatermarkCustomContent = tvWatermarkCustomContent;
        this.tvWatermarkDate = tvWatermarkDate;
        this.tvWatermarkDateLine = tvWatermarkDateLine;
        this.tvWatermarkDateTop = tvWatermarkDateTop;
        this.tvWatermarkHint = tvWatermarkHint;
        this.tvWatermarkLocation = tvWatermarkLocation;
        this.tvWatermarkTime = tvWatermarkTime;
        this.tvWatermarkVerify = tvWatermarkVerify;
        this.viewWatermarkTimeDivider = viewWatermarkTimeDivider;
        this.watermarkPanel = watermarkPanel;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods
     * on the root without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the inflated root gets no layout parameters
     * from a container and stays detached until the caller adds it somewhere.
     */
    @NonNull
    public static FragmentWatermarkCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only as the source of the root's layout parameters, since the inflater is always
     * told not to attach. When attachToParent is true, parent must be non-null: it is dereferenced
     * directly, and a null parent throws NullPointerException there.
     */
    @NonNull
    public static FragmentWatermarkCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_watermark_camera, parent, false);
        // Attaching by hand after inflation keeps the layout's own root as the view passed to
        // bind; letting the inflater attach would make it return the parent instead, and the
        // lookups and root cast would then run against the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatermarkCameraBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id of the
        // lookup that failed and can be turned into a resource name below.
        int id;
        // Each step writes its id before searching, and the first null result breaks out, so only
        // the first absent id in this order is reported. For example, if both tvWatermarkHint and
        // watermarkPanel are absent, the exception names tvWatermarkHint, because it is checked
        // first.
        missingId: {
            id = R.id.btnFloatingDone;
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // not the root itself, and returns null when the root is not a ViewGroup. Its generic
            // result is cast to the declared type on assignment, so a view with this id but of
            // another class throws ClassCastException here rather than breaking out.
            TextView btnFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (btnFloatingDone == null) {
                break missingId;
            }

            id = R.id.cardStack2;
            CardView cardStack2 = ViewBindings.findChildViewById(rootView, id);
            if (cardStack2 == null) {
                break missingId;
            }

            id = R.id.cardStack3;
            CardView cardStack3 = ViewBindings.findChildViewById(rootView, id);
            if (cardStack3 == null) {
                break missingId;
            }

            id = R.id.cardStackTop;
            CardView cardStackTop = ViewBindings.findChildViewById(rootView, id);
            if (cardStackTop == null) {
                break missingId;
            }

            id = R.id.floatingThumbnailContainer;
            LinearLayout floatingThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (floatingThumbnailContainer == null) {
                break missingId;
            }

            id = R.id.ivFloatingThumbnail;
            ImageView ivFloatingThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatingThumbnail == null) {
                break missingId;
            }

            id = R.id.layoutAttendanceBadge;
            LinearLayout layoutAttendanceBadge = ViewBindings.findChildViewById(rootView, id);
            if (layoutAttendanceBadge == null) {
                break missingId;
            }

            id = R.id.layoutTemplateHeader;
            LinearLayout layoutTemplateHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutTemplateHeader == null) {
                break missingId;
            }

            id = R.id.layoutTemplateHeaderLogo;
            LinearLayout layoutTemplateHeaderLogo = ViewBindings.findChildViewById(rootView, id);
            if (layoutTemplateHeaderLogo == null) {
                break missingId;
            }

            id = R.id.layoutWatermarkLogo;
            LinearLayout layoutWatermarkLogo = ViewBindings.findChildViewById(rootView, id);
            if (layoutWatermarkLogo == null) {
                break missingId;
            }

            id = R.id.layoutWatermarkTimeRow;
            LinearLayout layoutWatermarkTimeRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutWatermarkTimeRow == null) {
                break missingId;
            }

            id = R.id.layoutWatermarkVerify;
            LinearLayout layoutWatermarkVerify = ViewBindings.findChildViewById(rootView, id);
            if (layoutWatermarkVerify == null) {
                break missingId;
            }

            id = R.id.tvAttendanceTime;
            TextView tvAttendanceTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAttendanceTime == null) {
                break missingId;
            }

            id = R.id.tvFloatingPhotoCount;
            TextView tvFloatingPhotoCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFloatingPhotoCount == null) {
                break missingId;
            }

            id = R.id.tvTemplateTitle;
            TextView tvTemplateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateTitle == null) {
                break missingId;
            }

            id = R.id.tvWatermarkCustom;
            TextView tvWatermarkCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkCustom == null) {
                break missingId;
            }

            id = R.id.tvWatermarkCustomContent;
            TextView tvWatermarkCustomContent = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkCustomContent == null) {
                break missingId;
            }

            id = R.id.tvWatermarkDate;
            TextView tvWatermarkDate = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkDate == null) {
                break missingId;
            }

            id = R.id.tvWatermarkDateLine;
            TextView tvWatermarkDateLine = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkDateLine == null) {
                break missingId;
            }

            id = R.id.tvWatermarkDateTop;
            TextView tvWatermarkDateTop = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkDateTop == null) {
                break missingId;
            }

            id = R.id.tvWatermarkHint;
            TextView tvWatermarkHint = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkHint == null) {
                break missingId;
            }

            id = R.id.tvWatermarkLocation;
            TextView tvWatermarkLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkLocation == null) {
                break missingId;
            }

            id = R.id.tvWatermarkTime;
            TextView tvWatermarkTime = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkTime == null) {
                break missingId;
            }

            id = R.id.tvWatermarkVerify;
            TextView tvWatermarkVerify = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermarkVerify == null) {
                break missingId;
            }

            id = R.id.viewWatermarkTimeDivider;
            // Declared as plain View, so a view of any class with this id passes; only its absence
            // ends the bind.
            View viewWatermarkTimeDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewWatermarkTimeDivider == null) {
                break missingId;
            }

            id = R.id.watermarkPanel;
            LinearLayout watermarkPanel = ViewBindings.findChildViewById(rootView, id);
            if (watermarkPanel == null) {
                break missingId;
            }

            // Reached only when all twenty-six lookups succeeded. The cast assumes the layout root
            // is a FrameLayout; a root of another class throws ClassCastException here, after
            // every lookup has already passed.
            return new FragmentWatermarkCameraBinding((FrameLayout) rootView, btnFloatingDone, cardStack2,
                    cardStack3, cardStackTop, floatingThumbnailContainer, ivFloatingThumbnail,
                    layoutAttendanceBadge, layoutTemplateHeader, layoutTemplateHeaderLogo, layoutWatermarkLogo,
                    layoutWatermarkTimeRow, layoutWatermarkVerify, tvAttendanceTime, tvFloatingPhotoCount,
                    tvTemplateTitle, tvWatermarkCustom, tvWatermarkCustomContent, tvWatermarkDate,
                    tvWatermarkDateLine, tvWatermarkDateTop, tvWatermarkHint, tvWatermarkLocation,
                    tvWatermarkTime, tvWatermarkVerify, viewWatermarkTimeDivider, watermarkPanel);
        }
        // Reached only through a break, so id names the failed lookup. getResourceName turns it
        // into the package-qualified resource name that the thrown message carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
