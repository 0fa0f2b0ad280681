/*
 * Binds the document scan screen's layout by inflating it or taking an existing root FrameLayout,
 * then looking up seventeen required child views by id and keeping each in a public final field
 * for the screen code. Both inflate overloads end in bind, which is the only path here that checks
 * every view exists; the constructor just stores what it is given. A missing view stops binding
 * with a NullPointerException naming the first absent id, so a layout that drops or renames any of
 * these ids fails at bind time rather than later.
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
import com.zalsavo.kuaitutu.ui.widget.SignatureGuideOverlayView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 文档扫描 Fragment布局的视图绑定类
 */
public final class FragmentDocumentScanBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnFloatingDone;

    @NonNull
    public final LinearLayout btnMultiPage;

    @NonNull
    public final LinearLayout btnSinglePage;

    @NonNull
    public final CardView cardStack2;

    @NonNull
    public final CardView cardStack3;

    @NonNull
    public final CardView cardStackTop;

    @NonNull
    public final LinearLayout floatingThumbnailContainer;

    @NonNull
    public final ImageView ivFloatingThumbnail;

    @NonNull
    public final ImageView ivMultiPageIcon;

    @NonNull
    public final ImageView ivSinglePageIcon;

    @NonNull
    public final View pageModeIndicator;

    @NonNull
    public final FrameLayout pageModeToggle;

    /**
     * This field uses the app's own widget type, and bind assigns the lookup result to a local of
     * that type, so a layout element with this id of any other class fails with a
     * ClassCastException during bind.
     */
    @NonNull
    public final SignatureGuideOverlayView signatureGuideOverlay;

    @NonNull
    public final TextView tvFloatingPhotoCount;

    @NonNull
    public final TextView tvMultiPage;

    @NonNull
    public final TextView tvSignatureGuideHint;

    @NonNull
    public final TextView tvSinglePage;

    /**
     * Stores the views as given, with no null or type checks beyond the annotations, so callers
     * other than bind must supply a complete, matching set. The argument order must match bind's
     * call exactly: several neighbouring parameters share a type, and swapping two of them would
     * still compile.
     */
    public FragmentDocumentScanBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView btnFloatingDone,
            @NonNull LinearLayout btnMultiPage,
            @NonNull LinearLayout btnSinglePage,
            @NonNull CardView cardStack2,
            @NonNull CardView cardStack3,
            @NonNull CardView cardStackTop,
            @NonNull LinearLayout floatingThumbnailContainer,
            @NonNull ImageView ivFloatingThumbnail,
            @NonNull ImageView ivMultiPageIcon,
            @NonNull ImageView ivSinglePageIcon,
            @NonNull View pageModeIndicator,
            @NonNull FrameLayout pageModeToggle,
            @NonNull SignatureGuideOverlayView signatureGuideOverlay,
            @NonNull TextView tvFloatingPhotoCount,
            @NonNull TextView tvMultiPage,
            @NonNull TextView tvSignatureGuideHint,
            @NonNull TextView tvSinglePage) {
        this.rootView = rootView;
        this.btnFloatingDone = btnFloatingDone;
        this.btnMultiPage = btnMultiPage;
        this.btnSinglePage = btnSinglePage;
        this.cardStack2 = cardStack2;
        this.cardStack3 = cardStack3;
        this.cardStackTop = cardStackTop;
        this.floatingThumbnailContainer = floatingThumbnailContainer;
        this.ivFloatingThumbnail = ivFloatingThumbnail;
        this.ivMultiPageIcon = ivMultiPageIcon;
        this.ivSinglePageIcon = ivSinglePageIcon;
        this.pageModeIndicator = pageModeIndicator;
        this.pageModeToggle = pageModeToggle;
        this.signatureGuideOverlay = signatureGuideOverlay;
        this.tvFloatingPhotoCount = tvFloatingPhotoCount;
        this.tvMultiPage = tvMultiPage;
        this.tvSignatureGuideHint = tvSignatureGuideHint;
        this.tvSinglePage = tvSinglePage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes have no parent to build
        // LayoutParams from, and the result is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build LayoutParams suited to that parent
        // without adding the view, so the call returns the layout's own root, which bind needs.
        // Attaching happens below; attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_document_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentScanBinding bind(@NonNull View rootView) {
        // Each lookup writes its id here before searching, so when a check breaks out of the
        // labelled block this still holds the id that failed.
        int id;
        // Lookups run in a fixed order and stop at the first missing view. For example, if
        // btnFloatingDone and btnMultiPage are found but btnSinglePage is not, the break leaves id
        // at R.id.btnSinglePage and the later views are never searched.
        missingId: {
            id = R.id.btnFloatingDone;
            // findChildViewById searches the views under rootView and returns null when none has
            // this id.
            TextView btnFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (btnFloatingDone == null) {
                break missingId;
            }

            id = R.id.btnMultiPage;
            LinearLayout btnMultiPage = ViewBindings.findChildViewById(rootView, id);
            if (btnMultiPage == null) {
                break missingId;
            }

            id = R.id.btnSinglePage;
            LinearLayout btnSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (btnSinglePage == null) {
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

            id = R.id.ivMultiPageIcon;
            ImageView ivMultiPageIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivMultiPageIcon == null) {
                break missingId;
            }

            id = R.id.ivSinglePageIcon;
            ImageView ivSinglePageIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSinglePageIcon == null) {
                break missingId;
            }

            id = R.id.pageModeIndicator;
            View pageModeIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageModeIndicator == null) {
                break missingId;
            }

            id = R.id.pageModeToggle;
            FrameLayout pageModeToggle = ViewBindings.findChildViewById(rootView, id);
            if (pageModeToggle == null) {
                break missingId;
            }

            id = R.id.signatureGuideOverlay;
            SignatureGuideOverlayView signatureGuideOverlay = ViewBindings.findChildViewById(rootView, id);
            if (signatureGuideOverlay == null) {
                break missingId;
            }

            id = R.id.tvFloatingPhotoCount;
            TextView tvFloatingPhotoCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFloatingPhotoCount == null) {
                break missingId;
            }

            id = R.id.tvMultiPage;
            TextView tvMultiPage = ViewBindings.findChildViewById(rootView, id);
            if (tvMultiPage == null) {
                break missingId;
            }

            id = R.id.tvSignatureGuideHint;
            TextView tvSignatureGuideHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSignatureGuideHint == null) {
                break missingId;
            }

            id = R.id.tvSinglePage;
            TextView tvSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (tvSinglePage == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded. The cast assumes the layout's
            // root is a FrameLayout; any other root type throws a ClassCastException here.
            return new FragmentDocumentScanBinding((FrameLayout) rootView, btnFloatingDone,
                    btnMultiPage, btnSinglePage, cardStack2, cardStack3, cardStackTop,
                    floatingThumbnailContainer, ivFloatingThumbnail, ivMultiPageIcon,
                    ivSinglePageIcon, pageModeIndicator, pageModeToggle, signatureGuideOverlay,
                    tvFloatingPhotoCount, tvMultiPage, tvSignatureGuideHint, tvSinglePage);
        }
        // Turns the failing id into its package-qualified resource name, ending in
        // :id/btnSinglePage in the example above, so the message shows a readable name instead of
        // a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
