/*
 * Collects typed, non-null references to the ConstraintLayout root and thirty child views of the
 * fragment_document layout: header, tab strip, import entries, login prompt, empty state, refresh
 * parts, document list and load-more footer. Both inflate overloads inflate without attaching and
 * then call bind. bind resolves the children one id at a time in a fixed order, and passes them to
 * the constructor only when all of them are found. If any id has no view, no binding is made, and
 * the first absent id is reported by name. The fields are final, so each binding holds one tree
 * for its whole life.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentDocumentBinding implements ViewBinding {

    /**
     * Filled by casting bind's argument to ConstraintLayout. A layout with another root type fails
     * that cast with ClassCastException, and only after all thirty lookups succeed.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * bind assigns whatever view carries R.id.btn_login_now, so that view must be a TextView or a
     * subclass of it. A view of an unrelated class fails the assignment with ClassCastException.
     */
    @NonNull
    public final TextView btnLoginNow;

    @NonNull
    public final CardView cvBatchDelete;

    @NonNull
    public final HorizontalScrollView hsvAssetTabs;

    /**
     * The only field whose type is an app view class rather than a platform or androidx widget.
     * The layout must place a GifLoadingView or subclass under R.id.iv_loading for bind to
     * succeed.
     */
    @NonNull
    public final GifLoadingView ivLoading;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final ImageView ivViewGrid;

    @NonNull
    public final ImageView ivViewList;

    @NonNull
    public final LinearLayout llAssetTabs;

    @NonNull
    public final LinearLayout llEmptyState;

    @NonNull
    public final LinearLayout llFixedHeader;

    @NonNull
    public final LinearLayout llFolderManagement;

    @NonNull
    public final LinearLayout llImportDocument;

    @NonNull
    public final LinearLayout llImportImage;

    @NonNull
    public final LinearLayout llLoadMore;

    @NonNull
    public final LinearLayout llLoginBanner;

    @NonNull
    public final LinearLayout llNotLoggedIn;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final LinearLayout llWechatImport;

    @NonNull
    public final ProgressBar pbLoadMore;

    /**
     * Field names follow the ids with underscores camel-cased, for example R.id.refresh_container
     * becomes refreshContainer and R.id.refresh_header becomes refreshHeader.
     */
    @NonNull
    public final LinearLayout refreshContainer;

    @NonNull
    public final FrameLayout refreshHeader;

    /**
     * Only the RecyclerView reference is held here. Nothing in this binding sets an adapter or
     * layout manager, so the list shows nothing until the caller supplies them.
     */
    @NonNull
    public final RecyclerView rvDocuments;

    @NonNull
    public final TextView tvAssetAll;

    @NonNull
    public final TextView tvAssetImage;

    @NonNull
    public final TextView tvAssetOriginalFile;

    @NonNull
    public final TextView tvAssetScan;

    @NonNull
    public final TextView tvLoadMore;

    @NonNull
    public final TextView tvPleaseLogin;

    @NonNull
    public final TextView tvStartScan;

    /**
     * Argument order must match the field order used in bind's constructor call. Many parameters
     * share a type, for example fourteen LinearLayouts and nine TextViews, so a swapped argument
     * would still compile and would silently bind the wrong view.
     */
    public FragmentDocumentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView btnLoginNow,
            @NonNull CardView cvBatchDelete,
            @NonNull HorizontalScrollView hsvAssetTabs,
            @NonNull GifLoadingView ivLoading,
            @NonNull ImageView ivTitle,
            @NonNull ImageView ivViewGrid,
            @NonNull ImageView ivViewList,
            @NonNull LinearLayout llAssetTabs,
            @NonNull LinearLayout llEmptyState,
            @NonNull LinearLayout llFixedHeader,
            @NonNull LinearLayout llFolderManagement,
            @NonNull LinearLayout llImportDocument,
            @NonNull LinearLayout llImportImage,
            @NonNull LinearLayout llLoadMore,
            @NonNull LinearLayout llLoginBanner,
            @NonNull LinearLayout llNotLoggedIn,
            @NonNull LinearLayout llSearch,
            @NonNull LinearLayout llWechatImport,
            @NonNull ProgressBar pbLoadMore,
            @NonNull LinearLayout refreshContainer,
            @NonNull FrameLayout refreshHeader,
            @NonNull RecyclerView rvDocuments,
            @NonNull TextView tvAssetAll,
            @NonNull TextView tvAssetImage,
            @NonNull TextView tvAssetOriginalFile,
            @NonNull TextView tvAssetScan,
            @NonNull TextView tvLoadMore,
            @NonNull TextView tvPleaseLogin,
            @NonNull TextView tvStartScan
    ) {
        this.rootView = rootView;
        this.btnLoginNow = btnLoginNow;
        this.cvBatchDelete = cvBatchDelete;
        this.hsvAssetTabs = hsvAssetTabs;
        this.ivLoading = ivLoading;
        this.ivTitle = ivTitle;
        this.ivViewGrid = ivViewGrid;
        this.ivViewList = ivViewList;
        this.llAssetTabs = llAssetTabs;
        this.llEmptyState = llEmptyState;
        this.llFixedHeader = llFixedHeader;
        this.llFolderManagement = llFolderManagement;
        this.llImportDocument = llImportDocument;
        this.llImportImage = llImportImage;
        this.llLoadMore = llLoadMore;
        this.llLoginBanner = llLoginBanner;
        this.llNotLoggedIn = llNotLoggedIn;
        this.llSearch = llSearch;
        this.llWechatImport = llWechatImport;
        this.pbLoadMore = pbLoadMore;
        this.refreshContainer = refreshContainer;
        this.refreshHeader = refreshHeader;
        this.rvDocuments = rvDocuments;
        this.tvAssetAll = tvAssetAll;
        this.tvAssetImage = tvAssetImage;
        this.tvAssetOriginalFile = tvAssetOriginalFile;
        this.tvAssetScan = tvAssetScan;
        this.tvLoadMore = tvLoadMore;
        this.tvPleaseLogin = tvPleaseLogin;
        this.tvStartScan = tvStartScan;
    }

    /**
     * Covariant override: the ViewBinding contract asks for a View, and this returns the same
     * object already typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no container. The root's own layout params are not built
        // from any parent, so the code that adds the root to a container must supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false makes the inflater return the layout's root rather
        // than the parent, so bind receives the tree it expects. The parent still shapes the
        // root's layout params.
        View root = inflater.inflate(R.layout.fragment_document, parent, false);
        if (attachToParent) {
            // Adding by hand keeps bind working on the layout root in both cases. Calling with
            // attachToParent true and a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated fragment_document tree. Calling it twice on the same root
     * yields two bindings that reference the same view objects.
     */
    @NonNull
    public static FragmentDocumentBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so its last assigned value survives a break and names the
        // missing view.
        int id;

        // Every child view is required; the first missing one is reported by its resource name.
        missingId:
        {
            // Order matters only for reporting: when several ids are absent, the earliest one in
            // this sequence, starting with btn_login_now, is the one named in the exception.
            id = R.id.btn_login_now;
            TextView btnLoginNow = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginNow == null) {
                // On a null result, control jumps past every later lookup and the constructor
                // call, straight to the error path after the block.
                break missingId;
            }

            id = R.id.cv_batch_delete;
            CardView cvBatchDelete = ViewBindings.findChildViewById(rootView, id);
            if (cvBatchDelete == null) {
                break missingId;
            }

            id = R.id.hsv_asset_tabs;
            HorizontalScrollView hsvAssetTabs = ViewBindings.findChildViewById(rootView, id);
            if (hsvAssetTabs == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            // The generic return type makes the cast to GifLoadingView happen at this assignment,
            // so a mismatched view class throws here instead of producing null.
            GifLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.iv_view_grid;
            ImageView ivViewGrid = ViewBindings.findChildViewById(rootView, id);
            if (ivViewGrid == null) {
                break missingId;
            }

            id = R.id.iv_view_list;
            ImageView ivViewList = ViewBindings.findChildViewById(rootView, id);
            if (ivViewList == null) {
                break missingId;
            }

            id = R.id.ll_asset_tabs;
            LinearLayout llAssetTabs = ViewBindings.findChildViewById(rootView, id);
            if (llAssetTabs == null) {
                break missingId;
            }

            id = R.id.ll_empty_state;
            LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyState == null) {
                break missingId;
            }

            id = R.id.ll_fixed_header;
            LinearLayout llFixedHeader = ViewBindings.findChildViewById(rootView, id);
            if (llFixedHeader == null) {
                break missingId;
            }

            id = R.id.ll_folder_management;
            LinearLayout llFolderManagement = ViewBindings.findChildViewById(rootView, id);
            if (llFolderManagement == null) {
                break missingId;
            }

            id = R.id.ll_import_document;
            LinearLayout llImportDocument = ViewBindings.findChildViewById(rootView, id);
            if (llImportDocument == null) {
                break missingId;
            }

            id = R.id.ll_import_image;
            LinearLayout llImportImage = ViewBindings.findChildViewById(rootView, id);
            if (llImportImage == null) {
                break missingId;
            }

            id = R.id.ll_load_more;
            LinearLayout llLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (llLoadMore == null) {
                break missingId;
            }

            id = R.id.ll_login_banner;
            LinearLayout llLoginBanner = ViewBindings.findChildViewById(rootView, id);
            if (llLoginBanner == null) {
                break missingId;
            }

            id = R.id.ll_not_logged_in;
            LinearLayout llNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
            if (llNotLoggedIn == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.ll_wechat_import;
            LinearLayout llWechatImport = ViewBindings.findChildViewById(rootView, id);
            if (llWechatImport == null) {
                break missingId;
            }

            id = R.id.pb_load_more;
            ProgressBar pbLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (pbLoadMore == null) {
                break missingId;
            }

            id = R.id.refresh_container;
            LinearLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
            if (refreshContainer == null) {
                break missingId;
            }

            id = R.id.refresh_header;
            FrameLayout refreshHeader = ViewBindings.findChildViewById(rootView, id);
            if (refreshHeader == null) {
                break missingId;
            }

            id = R.id.rv_documents;
            RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
            if (rvDocuments == null) {
                break missingId;
            }

            id = R.id.tv_asset_all;
            TextView tvAssetAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetAll == null) {
                break missingId;
            }

            id = R.id.tv_asset_image;
            TextView tvAssetImage = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetImage == null) {
                break missingId;
            }

            id = R.id.tv_asset_original_file;
            TextView tvAssetOriginalFile = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetOriginalFile == null) {
                break missingId;
            }

            id = R.id.tv_asset_scan;
            TextView tvAssetScan = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetScan == null) {
                break missingId;
            }

            id = R.id.tv_load_more;
            TextView tvLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadMore == null) {
                break missingId;
            }

            id = R.id.tv_please_login;
            TextView tvPleaseLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvPleaseLogin == null) {
                break missingId;
            }

            id = R.id.tv_start_scan;
            TextView tvStartScan = ViewBindings.findChildViewById(rootView, id);
            if (tvStartScan == null) {
                break missingId;
            }

            // Reached only when all thirty lookups returned non-null, so the binding never holds a
            // null child.
            return new FragmentDocumentBinding((ConstraintLayout) rootView, btnLoginNow, cvBatchDelete,
                    hsvAssetTabs, ivLoading, ivTitle, ivViewGrid, ivViewList, llAssetTabs, llEmptyState,
                    llFixedHeader, llFolderManagement, llImportDocument, llImportImage, llLoadMore,
                    llLoginBanner, llNotLoggedIn, llSearch, llWechatImport, pbLoadMore, refreshContainer,
                    refreshHeader, rvDocuments, tvAssetAll, tvAssetImage, tvAssetOriginalFile, tvAssetScan,
                    tvLoadMore, tvPleaseLogin, tvStartScan);
        }
        // After a break, id still holds the value set just before the failed lookup. For example,
        // a layout missing rv_documents leads to the package:id/rv_documents name from
        // getResourceName.
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name, not as
        // a null field found later during use.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
