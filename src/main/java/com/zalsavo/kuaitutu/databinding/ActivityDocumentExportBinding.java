/*
 * Wraps the view tree of the activity_document_export layout so that callers get typed references
 * to its export and share buttons, preview image, loading overlay and text labels without repeated
 * id lookups. Both inflate overloads funnel into bind, and callers holding an already inflated
 * root can call bind directly. bind resolves each of the 21 child views by id in a fixed order,
 * then either builds the binding from all of them or throws on the first id it cannot find. An
 * instance returned by bind therefore has every field set, and its root has been cast to
 * FrameLayout.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only final references, so the binding is fixed to one inflated tree and must be recreated
 * with bind whenever a new tree is inflated.
 */
public final class ActivityDocumentExportBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout btnCopyLink;
    @NonNull
    public final LinearLayout btnExportExcel;
    @NonNull
    public final LinearLayout btnExportPdf;
    @NonNull
    public final LinearLayout btnExportTxt;
    @NonNull
    public final LinearLayout btnExportWord;
    @NonNull
    public final TextView btnGoHome;
    @NonNull
    public final LinearLayout btnMoreShare;
    @NonNull
    public final LinearLayout btnPcWeb;
    @NonNull
    public final LinearLayout btnPrint;
    @NonNull
    public final ImageButton btnReturn;
    @NonNull
    public final LinearLayout btnSaveImage;
    @NonNull
    public final TextView btnScanAgain;
    @NonNull
    public final LinearLayout btnWechatShare;
    /**
     * A GifLoadingView, so bind casts the view under R.id.iv_loading_gif to that type rather than
     * to a platform widget.
     */
    @NonNull
    public final GifLoadingView ivLoadingGif;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final FrameLayout loadingContainer;
    @NonNull
    public final TextView tvDocumentName;
    @NonNull
    public final TextView tvExportTitle;
    @NonNull
    public final TextView tvLoadingText;
    @NonNull
    public final TextView tvPageCount;
    @NonNull
    public final TextView tvPageTotal;

    /**
     * Stores the given references without any checks; bind is the path that guarantees each
     * argument was actually found before this runs.
     */
    public ActivityDocumentExportBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout btnCopyLink, @NonNull LinearLayout btnExportExcel,
            @NonNull LinearLayout btnExportPdf, @NonNull LinearLayout btnExportTxt,
            @NonNull LinearLayout btnExportWord, @NonNull TextView btnGoHome,
            @NonNull LinearLayout btnMoreShare, @NonNull LinearLayout btnPcWeb,
            @NonNull LinearLayout btnPrint, @NonNull ImageButton btnReturn,
            @NonNull LinearLayout btnSaveImage, @NonNull TextView btnScanAgain,
            @NonNull LinearLayout btnWechatShare, @NonNull GifLoadingView ivLoadingGif,
            @NonNull ImageView ivPreview, @NonNull FrameLayout loadingContainer,
            @NonNull TextView tvDocumentName, @NonNull TextView tvExportTitle,
            @NonNull TextView tvLoadingText, @NonNull TextView tvPageCount,
            @NonNull TextView tvPageTotal) {
        this.rootView = rootView;
        this.btnCopyLink = btnCopyLink;
        this.btnExportExcel = btnExportExcel;
        this.btnExportPdf = btnExportPdf;
        this.btnExportTxt = btnExportTxt;
        this.btnExportWord = btnExportWord;
        this.btnGoHome = btnGoHome;
        this.btnMoreShare = btnMoreShare;
        this.btnPcWeb = btnPcWeb;
        this.btnPrint = btnPrint;
        this.btnReturn = btnReturn;
        this.btnSaveImage = btnSaveImage;
        this.btnScanAgain = btnScanAgain;
        this.btnWechatShare = btnWechatShare;
        this.ivLoadingGif = ivLoadingGif;
        this.ivPreview = ivPreview;
        this.loadingContainer = loadingContainer;
        this.tvDocumentName = tvDocumentName;
        this.tvExportTitle = tvExportTitle;
        this.tvLoadingText = tvLoadingText;
        this.tvPageCount = tvPageCount;
        this.tvPageTotal = tvPageTotal;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods
     * on the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, which yields a detached root, for example one
     * passed to an Activity's setContentView.
     */
    @NonNull
    public static ActivityDocumentExportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentExportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
        // rather than the parent; any attaching is done separately just below. Passing parent
        // still lets the root's layout parameters be built for that parent type.
        View root = inflater.inflate(R.layout.activity_document_export, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a child lookup fails the root has already been
        // added to the parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentExportBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // A labelled block: each failed lookup breaks out of it, which skips the return and
        // reaches the throw with id still holding the id that failed. Example: if btn_copy_link
        // and btn_export_excel are found but btn_export_pdf is not, the break happens while id
        // equals R.id.btn_export_pdf, and that is the name reported.
        missingId: {
            id = R.id.btn_copy_link;
            // findChildViewById returns null when no view under rootView carries the id; a view
            // with the id but of another type fails this cast with a ClassCastException rather
            // than with the missing-view exception.
            LinearLayout btnCopyLink = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnCopyLink == null) {
                break missingId;
            }

            id = R.id.btn_export_excel;
            LinearLayout btnExportExcel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnExportExcel == null) {
                break missingId;
            }

            id = R.id.btn_export_pdf;
            LinearLayout btnExportPdf = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnExportPdf == null) {
                break missingId;
            }

            id = R.id.btn_export_txt;
            LinearLayout btnExportTxt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnExportTxt == null) {
                break missingId;
            }

            id = R.id.btn_export_word;
            LinearLayout btnExportWord = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnExportWord == null) {
                break missingId;
            }

            id = R.id.btn_go_home;
            TextView btnGoHome = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnGoHome == null) {
                break missingId;
            }

            id = R.id.btn_more_share;
            LinearLayout btnMoreShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnMoreShare == null) {
                break missingId;
            }

            id = R.id.btn_pc_web;
            LinearLayout btnPcWeb = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnPcWeb == null) {
                break missingId;
            }

            id = R.id.btn_print;
            LinearLayout btnPrint = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnPrint == null) {
                break missingId;
            }

            id = R.id.btn_return;
            ImageButton btnReturn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnReturn == null) {
                break missingId;
            }

            id = R.id.btn_save_image;
            LinearLayout btnSaveImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnSaveImage == null) {
                break missingId;
            }

            id = R.id.btn_scan_again;
            TextView btnScanAgain = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnScanAgain == null) {
                break missingId;
            }

            id = R.id.btn_wechat_share;
            LinearLayout btnWechatShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnWechatShare == null) {
                break missingId;
            }

            id = R.id.iv_loading_gif;
            GifLoadingView ivLoadingGif = (GifLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingGif == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.loading_container;
            FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.tv_document_name;
            TextView tvDocumentName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDocumentName == null) {
                break missingId;
            }

            id = R.id.tv_export_title;
            TextView tvExportTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExportTitle == null) {
                break missingId;
            }

            id = R.id.tv_loading_text;
            TextView tvLoadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingText == null) {
                break missingId;
            }

            id = R.id.tv_page_count;
            TextView tvPageCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPageCount == null) {
                break missingId;
            }

            id = R.id.tv_page_total;
            TextView tvPageTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPageTotal == null) {
                break missingId;
            }

            // The cast of rootView to FrameLayout happens only after all 21 lookups succeed, so a
            // root of another type fails here with a ClassCastException.
            return new ActivityDocumentExportBinding((FrameLayout) rootView, btnCopyLink,
                    btnExportExcel, btnExportPdf, btnExportTxt, btnExportWord, btnGoHome,
                    btnMoreShare, btnPcWeb, btnPrint, btnReturn, btnSaveImage, btnScanAgain,
                    btnWechatShare, ivLoadingGif, ivPreview, loadingContainer, tvDocumentName,
                    tvExportTitle, tvLoadingText, tvPageCount, tvPageTotal);
        }
        // Converts the numeric id into its full resource name (package, type and entry) so the
        // message names the view instead of showing an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Surfaces a layout that lacks a required view as an unchecked NullPointerException, so
        // callers of bind and inflate are not forced to catch anything.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
