/*
 * Binds the activity_document_detail layout to one object that holds typed, non-null references to
 * its FrameLayout root and 41 descendant views. Control runs one way: either inflate overload
 * inflates the layout and hands the root to bind. bind looks each view up by id and calls the
 * constructor only when every one is found, and the constructor just stores them. A missing view
 * stops the process with a NullPointerException naming the first absent id, so a binding is never
 * half built. Nothing is shared between instances, and no field changes after construction.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;
import com.draveria.widget.view.SwitchButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and assigned once by the constructor, so a binding always refers to the
 * single view tree it was built from; inflating the layout again needs a new binding from inflate
 * or bind.
 */
public final class ActivityDocumentDetailBinding implements ViewBinding {

    /**
     * Root of the bound tree: bind casts the view it receives to FrameLayout before it is stored
     * here, and getRoot returns exactly this reference.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Each field from here down holds the descendant that bind found under the snake_case id of
     * the same name, for example bottomBarDocument from R.id.bottom_bar_document. bind never
     * passes null, so callers can use these fields without null checks.
     */
    @NonNull
    public final LinearLayout bottomBarDocument;

    @NonNull
    public final LinearLayout bottomBarImage;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final LinearLayout btnContinueScan;

    @NonNull
    public final LinearLayout btnContinueScanDoc;

    /**
     * btnDocNextPage, btnDocPrevPage, btnNextPage and btnPrevPage come from four distinct ids, so
     * they are four separate views even though their names overlap.
     */
    @NonNull
    public final ImageButton btnDocNextPage;

    @NonNull
    public final ImageButton btnDocPrevPage;

    @NonNull
    public final ImageButton btnEdit;

    @NonNull
    public final LinearLayout btnEditDoc;

    @NonNull
    public final LinearLayout btnEditPdf;

    @NonNull
    public final LinearLayout btnEditWord;

    @NonNull
    public final ImageButton btnExport;

    @NonNull
    public final ImageButton btnExportDocument;

    @NonNull
    public final LinearLayout btnExtractText;

    @NonNull
    public final LinearLayout btnExtractTextDoc;

    @NonNull
    public final ImageButton btnFavorite;

    @NonNull
    public final ImageButton btnNextPage;

    @NonNull
    public final LinearLayout btnPageManage;

    @NonNull
    public final LinearLayout btnPageManageDoc;

    @NonNull
    public final ImageButton btnPrevPage;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final ImageView ivDocument;

    /**
     * The local in bind is declared as GifLoadingView, so a view of any other class under
     * R.id.iv_loading fails with a ClassCastException at that assignment rather than binding.
     */
    @NonNull
    public final GifLoadingView ivLoading;

    @NonNull
    public final LinearLayout layoutDocActions;

    @NonNull
    public final LinearLayout layoutDocPagination;

    /**
     * layoutPagination and layoutDocPagination are looked up under different ids, so changing the
     * visibility of one leaves the other untouched.
     */
    @NonNull
    public final LinearLayout layoutPagination;

    @NonNull
    public final LinearLayout layoutToggleOriginal;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final FrameLayout paperContainer;

    /**
     * pdfView and pdfWebview are both required, so binding succeeds only if the layout contains a
     * PDFView under R.id.pdf_view and also a WebView under R.id.pdf_webview.
     */
    @NonNull
    public final PDFView pdfView;

    @NonNull
    public final WebView pdfWebview;

    /**
     * Only the RecyclerView itself is bound; no adapter or layout manager is set in this class, so
     * callers must supply them.
     */
    @NonNull
    public final RecyclerView rvThumbnails;

    @NonNull
    public final ScrollView scrollDocument;

    @NonNull
    public final SwitchButton switchOriginal;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvDocPageIndicator;

    @NonNull
    public final TextView tvLoadingText;

    @NonNull
    public final TextView tvPageIndicator;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvToggleLabel;

    /**
     * The Compose host is handed over as is; nothing here calls setContent on it, so its content
     * comes from the code that uses the binding.
     */
    @NonNull
    public final ComposeView wordComposeView;

    public ActivityDocumentDetailBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout bottomBarDocument, @NonNull LinearLayout bottomBarImage,
            @NonNull ImageButton btnBack, @NonNull LinearLayout btnContinueScan,
            @NonNull LinearLayout btnContinueScanDoc, @NonNull ImageButton btnDocNextPage,
            @NonNull ImageButton btnDocPrevPage, @NonNull ImageButton btnEdit,
            @NonNull LinearLayout btnEditDoc, @NonNull LinearLayout btnEditPdf,
            @NonNull LinearLayout btnEditWord, @NonNull ImageButton btnExport,
            @NonNull ImageButton btnExportDocument, @NonNull LinearLayout btnExtractText,
            @NonNull LinearLayout btnExtractTextDoc, @NonNull ImageButton btnFavorite,
            @NonNull ImageButton btnNextPage, @NonNull LinearLayout btnPageManage,
            @NonNull LinearLayout btnPageManageDoc, @NonNull ImageButton btnPrevPage,
            @NonNull FrameLayout contentContainer, @NonNull ImageView ivDocument,
            @NonNull GifLoadingView ivLoading, @NonNull LinearLayout layoutDocActions,
            @NonNull LinearLayout layoutDocPagination, @NonNull LinearLayout layoutPagination,
            @NonNull LinearLayout layoutToggleOriginal, @NonNull LinearLayout loadingContainer,
            @NonNull FrameLayout paperContainer, @NonNull PDFView pdfView,
            @NonNull WebView pdfWebview, @NonNull RecyclerView rvThumbnails,
            @NonNull ScrollView scrollDocument, @NonNull SwitchButton switchOriginal,
            @NonNull TabLayout tabLayout, @NonNull TextView tvDocPageIndicator,
            @NonNull TextView tvLoadingText, @NonNull TextView tvPageIndicator,
            @NonNull TextView tvTitle, @NonNull TextView tvToggleLabel,
            @NonNull ComposeView wordComposeView) {
        // The root parameter is named rootView but is stored as root, the value that getRoot must
        // return.
        this.root = rootView;
        this.bottomBarDocument = bottomBarDocument;
        this.bottomBarImage = bottomBarImage;
        this.btnBack = btnBack;
        this.btnContinueScan = btnContinueScan;
        this.btnContinueScanDoc = btnContinueScanDoc;
        this.btnDocNextPage = btnDocNextPage;
        this.btnDocPrevPage = btnDocPrevPage;
        this.btnEdit = btnEdit;
        this.btnEditDoc = btnEditDoc;
        this.btnEditPdf = btnEditPdf;
        this.btnEditWord = btnEditWord;
        this.btnExport = btnExport;
        this.btnExportDocument = btnExportDocument;
        this.btnExtractText = btnExtractText;
        this.btnExtractTextDoc = btnExtractTextDoc;
        this.btnFavorite = btnFavorite;
        this.btnNextPage = btnNextPage;
        this.btnPageManage = btnPageManage;
        this.btnPageManageDoc = btnPageManageDoc;
        this.btnPrevPage = btnPrevPage;
        this.contentContainer = contentContainer;
        this.ivDocument = ivDocument;
        this.ivLoading = ivLoading;
        this.layoutDocActions = layoutDocActions;
        this.layoutDocPagination = layoutDocPagination;
        this.layoutPagination = layoutPagination;
        this.layoutToggleOriginal = layoutToggleOriginal;
        this.loadingContainer = loadingContainer;
        this.paperContainer = paperContainer;
        this.pdfView = pdfView;
        this.pdfWebview = pdfWebview;
        this.rvThumbnails = rvThumbnails;
        this.scrollDocument = scrollDocument;
        this.switchOriginal = switchOriginal;
        this.tabLayout = tabLayout;
        this.tvDocPageIndicator = tvDocPageIndicator;
        this.tvLoadingText = tvLoadingText;
        this.tvPageIndicator = tvPageIndicator;
        this.tvTitle = tvTitle;
        this.tvToggleLabel = tvToggleLabel;
        this.wordComposeView = wordComposeView;
    }

    /**
     * Narrows the View return type of ViewBinding to FrameLayout, so a caller gets the concrete
     * root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attaching, so the root gets no layout params from a
     * container and is not added anywhere; the caller has to place getRoot into a window or parent
     * itself.
     */
    @NonNull
    public static ActivityDocumentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.activity_document_detail and binds it in one step. When attachToParent is
     * true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityDocumentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent without adding it. The call then returns the layout's own root rather
        // than parent, and that root is what bind expects.
        View root = inflater.inflate(R.layout.activity_document_detail, parent, false);
        // Attaching is done by hand after inflation, so the add uses the layout params produced
        // above; bind runs on the same root whether or not it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required view absent from the inflated layout surfaces to the caller here, as the
        // NullPointerException thrown by bind.
        return bind(root);
    }

    /**
     * Looks up every required view by id under rootView in a fixed order and builds the binding
     * only when all 41 are present. It also works on a tree inflated elsewhere, as long as
     * rootView is a FrameLayout whose descendants carry these ids with matching view classes.
     */
    @NonNull
    public static ActivityDocumentDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is not found.
        int id;
        // The return inside the block is the only way out that succeeds; every break skips it and
        // lands on the throw after the block.
        missingId: {
            // id is reassigned before each lookup, not after, so at any break it holds exactly the
            // id whose view was not found.
            id = R.id.bottom_bar_document;
            // ViewBindings.findChildViewById searches the children of rootView and returns null
            // when rootView is not a ViewGroup, so in that case this first check already fails and
            // reports bottom_bar_document.
            LinearLayout bottomBarDocument = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarDocument == null) {
                break missingId;
            }

            id = R.id.bottom_bar_image;
            LinearLayout bottomBarImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarImage == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_continue_scan;
            LinearLayout btnContinueScan = ViewBindings.findChildViewById(rootView, id);
            if (btnContinueScan == null) {
                break missingId;
            }

            id = R.id.btn_continue_scan_doc;
            LinearLayout btnContinueScanDoc = ViewBindings.findChildViewById(rootView, id);
            if (btnContinueScanDoc == null) {
                break missingId;
            }

            id = R.id.btn_doc_next_page;
            ImageButton btnDocNextPage = ViewBindings.findChildViewById(rootView, id);
            if (btnDocNextPage == null) {
                break missingId;
            }

            id = R.id.btn_doc_prev_page;
            ImageButton btnDocPrevPage = ViewBindings.findChildViewById(rootView, id);
            if (btnDocPrevPage == null) {
                break missingId;
            }

            id = R.id.btn_edit;
            ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btn_edit_doc;
            LinearLayout btnEditDoc = ViewBindings.findChildViewById(rootView, id);
            if (btnEditDoc == null) {
                break missingId;
            }

            id = R.id.btn_edit_pdf;
            LinearLayout btnEditPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnEditPdf == null) {
                break missingId;
            }

            id = R.id.btn_edit_word;
            LinearLayout btnEditWord = ViewBindings.findChildViewById(rootView, id);
            if (btnEditWord == null) {
                break missingId;
            }

            id = R.id.btn_export;
            ImageButton btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.btn_export_document;
            ImageButton btnExportDocument = ViewBindings.findChildViewById(rootView, id);
            if (btnExportDocument == null) {
                break missingId;
            }

            id = R.id.btn_extract_text;
            LinearLayout btnExtractText = ViewBindings.findChildViewById(rootView, id);
            if (btnExtractText == null) {
                break missingId;
            }

            id = R.id.btn_extract_text_doc;
            LinearLayout btnExtractTextDoc = ViewBindings.findChildViewById(rootView, id);
            if (btnExtractTextDoc == null) {
                break missingId;
            }

            id = R.id.btn_favorite;
            ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = R.id.btn_next_page;
            ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
            if (btnNextPage == null) {
                break missingId;
            }

            id = R.id.btn_page_manage;
            LinearLayout btnPageManage = ViewBindings.findChildViewById(rootView, id);
            if (btnPageManage == null) {
                break missingId;
            }

            id = R.id.btn_page_manage_doc;
            LinearLayout btnPageManageDoc = ViewBindings.findChildViewById(rootView, id);
            if (btnPageManageDoc == null) {
                break missingId;
            }

            id = R.id.btn_prev_page;
            ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevPage == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of the field names. With several views missing,
            // the exception names the one that sorts first: if btn_back and content_container are
            // both absent, btn_back is reported.
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_document;
            ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
            if (ivDocument == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            GifLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.layout_doc_actions;
            LinearLayout layoutDocActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutDocActions == null) {
                break missingId;
            }

            id = R.id.layout_doc_pagination;
            LinearLayout layoutDocPagination = ViewBindings.findChildViewById(rootView, id);
            if (layoutDocPagination == null) {
                break missingId;
            }

            id = R.id.layout_pagination;
            LinearLayout layoutPagination = ViewBindings.findChildViewById(rootView, id);
            if (layoutPagination == null) {
                break missingId;
            }

            id = R.id.layout_toggle_original;
            LinearLayout layoutToggleOriginal = ViewBindings.findChildViewById(rootView, id);
            if (layoutToggleOriginal == null) {
                break missingId;
            }

            id = R.id.loading_container;
            LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.paper_container;
            FrameLayout paperContainer = ViewBindings.findChildViewById(rootView, id);
            if (paperContainer == null) {
                break missingId;
            }

            id = R.id.pdf_view;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            // The declared local type fixes the class expected under each id; here a plain
            // platform WebView is required, unlike the PDFView checked just before.
            id = R.id.pdf_webview;
            WebView pdfWebview = ViewBindings.findChildViewById(rootView, id);
            if (pdfWebview == null) {
                break missingId;
            }

            id = R.id.rv_thumbnails;
            RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
            if (rvThumbnails == null) {
                break missingId;
            }

            id = R.id.scroll_document;
            ScrollView scrollDocument = ViewBindings.findChildViewById(rootView, id);
            if (scrollDocument == null) {
                break missingId;
            }

            id = R.id.switch_original;
            SwitchButton switchOriginal = ViewBindings.findChildViewById(rootView, id);
            if (switchOriginal == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_doc_page_indicator;
            TextView tvDocPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvDocPageIndicator == null) {
                break missingId;
            }

            id = R.id.tv_loading_text;
            TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingText == null) {
                break missingId;
            }

            id = R.id.tv_page_indicator;
            TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvPageIndicator == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_toggle_label;
            TextView tvToggleLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvToggleLabel == null) {
                break missingId;
            }

            // Last required lookup; once it passes, every local declared in this block is
            // non-null.
            id = R.id.word_compose_view;
            ComposeView wordComposeView = ViewBindings.findChildViewById(rootView, id);
            if (wordComposeView == null) {
                break missingId;
            }

            // The cast requires the layout root itself to be a FrameLayout; any other root type
            // throws a ClassCastException here, even though every lookup has already passed.
            return new ActivityDocumentDetailBinding((FrameLayout) rootView, bottomBarDocument,
                    bottomBarImage, btnBack, btnContinueScan, btnContinueScanDoc, btnDocNextPage,
                    btnDocPrevPage, btnEdit, btnEditDoc, btnEditPdf, btnEditWord, btnExport,
                    btnExportDocument, btnExtractText, btnExtractTextDoc, btnFavorite, btnNextPage,
                    btnPageManage, btnPageManageDoc, btnPrevPage, contentContainer, ivDocument,
                    ivLoading, layoutDocActions, layoutDocPagination, layoutPagination,
                    layoutToggleOriginal, loadingContainer, paperContainer, pdfView, pdfWebview,
                    rvThumbnails, scrollDocument, switchOriginal, tabLayout, tvDocPageIndicator,
                    tvLoadingText, tvPageIndicator, tvTitle, tvToggleLabel, wordComposeView);
        }
        // Turns the numeric id into its resource name, which has the package:type/entry form. If
        // tab_layout is the first view missing, the name ends in id/tab_layout, which is easier to
        // trace in a crash log than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps the @NonNull promise on the return value,
        // so a caller can never hold a binding with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
