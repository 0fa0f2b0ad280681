/*
 * Binds the exam erase screen's layout in the same way as the document scan binding, but with
 * fifteen required child views, lacking that binding's signature guide overlay and its hint text.
 * Inflate builds the view tree and hands its root to bind, which looks up each id in turn and
 * constructs the binding only when all are present. Otherwise it throws a NullPointerException
 * naming the first missing id. All fields are final, so a binding keeps the same view references
 * for its whole life.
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

/**
 * 试卷擦除 Fragment布局的视图绑定类
 */
public final class FragmentExamEraseBinding implements ViewBinding {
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

    @NonNull
    public final TextView tvFloatingPhotoCount;

    @NonNull
    public final TextView tvMultiPage;

    @NonNull
    public final TextView tvSinglePage;

    /**
     * Performs no checks of its own and trusts the caller to pass non-null views of the right
     * kind; bind is the path that checks them. Many adjacent parameters share a type, so the order
     * used by bind must be kept when views are added or removed.
     */
    public FragmentExamEraseBinding(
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
            @NonNull TextView tvFloatingPhotoCount,
            @NonNull TextView tvMultiPage,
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
        this.tvFloatingPhotoCount = tvFloatingPhotoCount;
        this.tvMultiPage = tvMultiPage;
        this.tvSinglePage = tvSinglePage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExamEraseBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached and gets no parent-specific
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExamEraseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here so inflate returns the layout's own root rather than the
        // parent, while the parent still shapes its LayoutParams. With attachToParent true, parent
        // must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_exam_erase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExamEraseBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was not found.
        int id;
        // Breaking out of this labelled block skips the constructor and falls through to the
        // exception below; only the first missing view in this order is reported.
        missingId: {
            id = R.id.btnFloatingDone;
            // Returns null when no view under rootView carries this id, which triggers the break.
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

            // Last lookup; a layout missing only this view passes every earlier check, and the
            // error then names tvSinglePage.
            id = R.id.tvSinglePage;
            TextView tvSinglePage = ViewBindings.findChildViewById(rootView, id);
            if (tvSinglePage == null) {
                break missingId;
            }

            // Runs only after all fifteen lookups succeed; the FrameLayout cast throws a
            // ClassCastException if the layout's root has another type.
            return new FragmentExamEraseBinding((FrameLayout) rootView, btnFloatingDone,
                    btnMultiPage, btnSinglePage, cardStack2, cardStack3, cardStackTop,
                    floatingThumbnailContainer, ivFloatingThumbnail, ivMultiPageIcon,
                    ivSinglePageIcon, pageModeIndicator, pageModeToggle, tvFloatingPhotoCount,
                    tvMultiPage, tvSinglePage);
        }
        // getResourceName gives the package-qualified name for the failed id, such as one ending
        // in :id/tvSinglePage, so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
