/*
 * Binds the views of the activity_pdf_images_preview layout into one object that has a typed,
 * final field for each view, so callers reach them without their own findViewById calls. There are
 * two ways to create it: inflate builds the layout and hands its root to bind, or bind is called
 * directly on a root that is already inflated. bind looks up all twenty required children by
 * resource ID and only then calls the constructor, so a binding it returns never holds a null
 * field. If a child is absent, bind throws with that ID's name instead of returning. The binding
 * sets no text, listeners or visibility; the views are driven through these fields by other code.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Each field is
 * assigned once in the constructor and is never reassigned afterwards.
 */
public final class ActivityPdfImagesPreviewBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the view it receives to FrameLayout, so the layout's
     * top element must be a FrameLayout, or bind fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    /**
     * Typed as TextView rather than Button because bind assigns the lookup to a TextView variable.
     * The layout element must therefore be a TextView or a subclass of it, or that assignment
     * throws ClassCastException.
     */
    @NonNull
    public final TextView btnDone;

    @NonNull
    public final ImageButton btnNextPage;

    @NonNull
    public final ImageButton btnPrevPage;

    @NonNull
    public final TextView btnRegenerate;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final LinearLayout layoutLongImagePages;

    @NonNull
    public final LinearLayout layoutModeNotice;

    @NonNull
    public final LinearLayout layoutModeTabs;

    @NonNull
    public final LinearLayout layoutPageNav;

    @NonNull
    public final RelativeLayout layoutPreviewHeader;

    @NonNull
    public final CardView previewCard;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final ScrollView scrollLongImage;

    @NonNull
    public final TextView tvModeNotice;

    @NonNull
    public final TextView tvPageIndicator;

    @NonNull
    public final TextView tvTabLong;

    @NonNull
    public final TextView tvTabPage;

    @NonNull
    public final TextView tvTitle;

    /**
     * The pager is bound together with scrollLongImage and layoutLongImagePages. The binding
     * itself shows or hides none of them, so which one is visible is decided elsewhere.
     */
    @NonNull
    public final ViewPager2 viewPager;

    public ActivityPdfImagesPreviewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton btnBack, @NonNull TextView btnDone,
            @NonNull ImageButton btnNextPage, @NonNull ImageButton btnPrevPage,
            @NonNull TextView btnRegenerate, @NonNull TextView btnShare,
            @NonNull LinearLayout layoutLongImagePages,
            @NonNull LinearLayout layoutModeNotice, @NonNull LinearLayout layoutModeTabs,
            @NonNull LinearLayout layoutPageNav,
            @NonNull RelativeLayout layoutPreviewHeader,
            @NonNull CardView previewCard, @NonNull ProgressBar progressLoading,
            @NonNull ScrollView scrollLongImage, @NonNull TextView tvModeNotice,
            @NonNull TextView tvPageIndicator, @NonNull TextView tvTabLong,
            @NonNull TextView tvTabPage, @NonNull TextView tvTitle,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDone = btnDone;
        this.btnNextPage = btnNextPage;
        this.btnPrevPage = btnPrevPage;
        this.btnRegenerate = btnRegenerate;
        this.btnShare = btnShare;
        this.layoutLongImagePages = layoutLongImagePages;
        this.layoutModeNotice = layoutModeNotice;
        this.layoutModeTabs = layoutModeTabs;
        this.layoutPageNav = layoutPageNav;
        this.layoutPreviewHeader = layoutPreviewHeader;
        this.previewCard = previewCard;
        this.progressLoading = progressLoading;
        this.scrollLongImage = scrollLongImage;
        this.tvModeNotice = tvModeNotice;
        this.tvPageIndicator = tvPageIndicator;
        this.tvTabLong = tvTabLong;
        this.tvTabPage = tvTabPage;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfImagesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfImagesPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that the inflater returns the layout's own root
        // rather than the parent, and that root is what bind expects.
        View root = inflater.inflate(R.layout.activity_pdf_images_preview, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching. If a child is missing, the exception is thrown while the
        // root is already added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityPdfImagesPreviewBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // Lookups run in field order, so when several children are missing only the first in this
        // order is reported. For example, btn_back is reported before btn_done, and fixing one can
        // expose the next.
        missingId: {
            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_done;
            TextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btn_next_page;
            ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
            if (btnNextPage == null) {
                break missingId;
            }

            id = R.id.btn_prev_page;
            ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevPage == null) {
                break missingId;
            }

            id = R.id.btn_regenerate;
            TextView btnRegenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnRegenerate == null) {
                break missingId;
            }

            id = R.id.btn_share;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.layout_long_image_pages;
            LinearLayout layoutLongImagePages = ViewBindings.findChildViewById(rootView, id);
            if (layoutLongImagePages == null) {
                break missingId;
            }

            id = R.id.layout_mode_notice;
            LinearLayout layoutModeNotice = ViewBindings.findChildViewById(rootView, id);
            if (layoutModeNotice == null) {
                break missingId;
            }

            id = R.id.layout_mode_tabs;
            LinearLayout layoutModeTabs = ViewBindings.findChildViewById(rootView, id);
            if (layoutModeTabs == null) {
                break missingId;
            }

            id = R.id.layout_page_nav;
            LinearLayout layoutPageNav = ViewBindings.findChildViewById(rootView, id);
            if (layoutPageNav == null) {
                break missingId;
            }

            id = R.id.layout_preview_header;
            RelativeLayout layoutPreviewHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutPreviewHeader == null) {
                break missingId;
            }

            id = R.id.preview_card;
            CardView previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.scroll_long_image;
            ScrollView scrollLongImage = ViewBindings.findChildViewById(rootView, id);
            if (scrollLongImage == null) {
                break missingId;
            }

            id = R.id.tv_mode_notice;
            TextView tvModeNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvModeNotice == null) {
                break missingId;
            }

            id = R.id.tv_page_indicator;
            TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvPageIndicator == null) {
                break missingId;
            }

            id = R.id.tv_tab_long;
            TextView tvTabLong = ViewBindings.findChildViewById(rootView, id);
            if (tvTabLong == null) {
                break missingId;
            }

            id = R.id.tv_tab_page;
            TextView tvTabPage = ViewBindings.findChildViewById(rootView, id);
            if (tvTabPage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeed. The FrameLayout cast is the last
            // check: a root of another type passes every lookup and then throws ClassCastException
            // here.
            return new ActivityPdfImagesPreviewBinding((FrameLayout) rootView, btnBack, btnDone,
                    btnNextPage, btnPrevPage, btnRegenerate, btnShare, layoutLongImagePages,
                    layoutModeNotice, layoutModeTabs, layoutPageNav, layoutPreviewHeader,
                    previewCard, progressLoading, scrollLongImage, tvModeNotice, tvPageIndicator,
                    tvTabLong, tvTabPage, tvTitle, viewPager);
        }
        // getResourceName turns the int ID into a name of the form package:id/entry, for example
        // ending in id/view_pager when the pager is missing. This makes the crash message readable
        // instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child is reported with an exception rather than a null return, which keeps the
        // method's @NonNull result true.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
