/*
 * Gives typed access to the views of the activity_scan_editor layout, including the toolbar, the
 * preview and pager, the filter and thumbnail lists, the loading overlay and the page indicator.
 * inflate creates the tree and passes its root to bind. bind looks up each of the fourteen child
 * IDs in a fixed order and builds the instance only when all of them are present; otherwise it
 * throws, naming the first missing ID. The fields are final and set once, so callers can hold the
 * binding for the screen's lifetime without re-querying views.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * ActivityScanEditorBinding 布局绑定类
 */
public final class ActivityScanEditorBinding implements ViewBinding {
    /**
     * The layout root must be a ConstraintLayout; bind casts to this type only after every child
     * lookup succeeds.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomToolbar;

    @NonNull
    public final LinearLayout btnDelete;

    @NonNull
    public final LinearLayout btnDone;

    /**
     * Typed as plain View, so any view class in the layout fits here; callers that need a specific
     * type must cast it themselves.
     */
    @NonNull
    public final View edgeAdjustOverlay;

    @NonNull
    public final RecyclerView filterRecyclerView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final FrameLayout loadingContainer;

    /**
     * The lookup result is assigned to a GifLoadingView local, so a layout element of a different
     * class fails with ClassCastException in bind, not with the missing-ID error.
     */
    @NonNull
    public final GifLoadingView loadingGif;

    @NonNull
    public final LinearLayout pageIndicatorContainer;

    @NonNull
    public final RecyclerView rvPageThumbnails;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvPageIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores references only; the argument order must match the single call in bind, where all
     * values are already checked for null.
     */
    public ActivityScanEditorBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomToolbar,
            @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnDone, @NonNull View edgeAdjustOverlay,
            @NonNull RecyclerView filterRecyclerView, @NonNull FrameLayout imageContainer,
            @NonNull ImageView ivPreview, @NonNull FrameLayout loadingContainer,
            @NonNull GifLoadingView loadingGif, @NonNull LinearLayout pageIndicatorContainer,
            @NonNull RecyclerView rvPageThumbnails, @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvPageIndicator, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomToolbar = bottomToolbar;
        this.btnDelete = btnDelete;
        this.btnDone = btnDone;
        this.edgeAdjustOverlay = edgeAdjustOverlay;
        this.filterRecyclerView = filterRecyclerView;
        this.imageContainer = imageContainer;
        this.ivPreview = ivPreview;
        this.loadingContainer = loadingContainer;
        this.loadingGif = loadingGif;
        this.pageIndicatorContainer = pageIndicatorContainer;
        this.rvPageThumbnails = rvPageThumbnails;
        this.toolbar = toolbar;
        this.tvPageIndicator = tvPageIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's layout_ attributes are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is handled separately below; if attachToParent is true, parent must not be
        // null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_scan_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanEditorBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up, so the error after the labelled block names the
        // view that actually failed.
        int id;
        // Any null lookup breaks out to the throw; the block is left normally only through the
        // return, so a half-filled binding is never built.
        missingId: {
            id = R.id.bottomToolbar;
            // ViewBindings.findChildViewById searches the root's descendants; if the root is not a
            // ViewGroup, this first lookup returns null and bind reports bottomToolbar as missing.
            LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnDone;
            LinearLayout btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.edgeAdjustOverlay;
            View edgeAdjustOverlay = ViewBindings.findChildViewById(rootView, id);
            if (edgeAdjustOverlay == null) {
                break missingId;
            }

            id = R.id.filterRecyclerView;
            RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (filterRecyclerView == null) {
                break missingId;
            }

            id = R.id.imageContainer;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            // These two IDs are snake_case in the layout, so error messages for them show the
            // underscore form, not the field name.
            id = R.id.loading_container;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.loading_gif;
            GifLoadingView loadingGif = ViewBindings.findChildViewById(rootView, id);
            if (loadingGif == null) {
                break missingId;
            }

            id = R.id.pageIndicatorContainer;
            LinearLayout pageIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicatorContainer == null) {
                break missingId;
            }

            id = R.id.rvPageThumbnails;
            RecyclerView rvPageThumbnails = ViewBindings.findChildViewById(rootView, id);
            if (rvPageThumbnails == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvPageIndicator;
            TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvPageIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast happens last, so a missing child is reported before a root of the wrong
            // type is detected.
            return new ActivityScanEditorBinding((ConstraintLayout) rootView, bottomToolbar, btnDelete,
                btnDone, edgeAdjustOverlay, filterRecyclerView, imageContainer, ivPreview, loadingContainer,
                loadingGif, pageIndicatorContainer, rvPageThumbnails, toolbar, tvPageIndicator,
                viewPager);
        }
        // Converts the numeric ID into its full resource name, such as one ending in id/viewPager,
        // to make the NullPointerException message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
