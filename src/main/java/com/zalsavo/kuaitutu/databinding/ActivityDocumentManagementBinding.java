/*
 * Wraps the activity_document_management layout: a search field, an export button, four action
 * rows inside a bottom bar, a document RecyclerView, an empty-state panel, and select-all, count
 * and start-scan labels. Construction always goes through bind, either directly or via the two
 * inflate overloads. bind looks up 13 children in a fixed order and throws, naming the id, on the
 * first one absent, so a binding it returns has no null field. The root is cast to LinearLayout,
 * and the fields stay tied to that one inflated tree.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDocumentManagementBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageButton btnExport;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final LinearLayout llActionCopy;
    @NonNull
    public final LinearLayout llActionDelete;
    @NonNull
    public final LinearLayout llActionMove;
    @NonNull
    public final LinearLayout llActionRename;
    /**
     * The container found by R.id.ll_bottom_actions; the four action rows are looked up separately
     * from rootView, not from inside this field.
     */
    @NonNull
    public final LinearLayout llBottomActions;
    @NonNull
    public final LinearLayout llEmptyState;
    @NonNull
    public final RecyclerView rvDocuments;
    /**
     * Held as an ImageView, matching the cast bind applies to the view found under R.id.tv_cancel.
     */
    @NonNull
    public final ImageView tvCancel;
    @NonNull
    public final TextView tvSelectAll;
    @NonNull
    public final TextView tvSelectedCount;
    @NonNull
    public final TextView tvStartScan;

    /**
     * Performs no validation of its arguments; it relies on bind having found each view first.
     */
    public ActivityDocumentManagementBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnExport, @NonNull EditText etSearch,
            @NonNull LinearLayout llActionCopy, @NonNull LinearLayout llActionDelete,
            @NonNull LinearLayout llActionMove, @NonNull LinearLayout llActionRename,
            @NonNull LinearLayout llBottomActions, @NonNull LinearLayout llEmptyState,
            @NonNull RecyclerView rvDocuments, @NonNull ImageView tvCancel,
            @NonNull TextView tvSelectAll, @NonNull TextView tvSelectedCount,
            @NonNull TextView tvStartScan) {
        this.rootView = rootView;
        this.btnExport = btnExport;
        this.etSearch = etSearch;
        this.llActionCopy = llActionCopy;
        this.llActionDelete = llActionDelete;
        this.llActionMove = llActionMove;
        this.llActionRename = llActionRename;
        this.llBottomActions = llBottomActions;
        this.llEmptyState = llEmptyState;
        this.rvDocuments = rvDocuments;
        this.tvCancel = tvCancel;
        this.tvSelectAll = tvSelectAll;
        this.tvSelectedCount = tvSelectedCount;
        this.tvStartScan = tvStartScan;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers receive the root as a LinearLayout
     * with no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentManagementBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, returning a detached tree whose root
        // layout parameters are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentManagementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches through LayoutInflater, so the value received is the layout
        // root; attachment, if asked for, is a separate addView on a parent that must be non-null.
        View root = inflater.inflate(R.layout.activity_document_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attachment, so a failure in bind leaves the already attached root inside
        // the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentManagementBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Every lookup below either keeps going or breaks out with id naming the view just tried.
        // Example: with et_search absent, only btn_export is found, the break happens while id is
        // R.id.et_search, and the thrown message names that id.
        missingId: {
            id = R.id.btn_export;
            // Returns null when no descendant of rootView has the id; a view of the wrong class
            // instead fails this cast with a ClassCastException.
            ImageButton btnExport = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ll_action_copy;
            LinearLayout llActionCopy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llActionCopy == null) {
                break missingId;
            }

            id = R.id.ll_action_delete;
            LinearLayout llActionDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llActionDelete == null) {
                break missingId;
            }

            id = R.id.ll_action_move;
            LinearLayout llActionMove = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llActionMove == null) {
                break missingId;
            }

            id = R.id.ll_action_rename;
            LinearLayout llActionRename = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llActionRename == null) {
                break missingId;
            }

            id = R.id.ll_bottom_actions;
            LinearLayout llBottomActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llBottomActions == null) {
                break missingId;
            }

            id = R.id.ll_empty_state;
            LinearLayout llEmptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llEmptyState == null) {
                break missingId;
            }

            id = R.id.rv_documents;
            RecyclerView rvDocuments = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvDocuments == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            ImageView tvCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tv_selected_count;
            TextView tvSelectedCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.tv_start_scan;
            TextView tvStartScan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartScan == null) {
                break missingId;
            }

            // Reached only when all 13 lookups returned views; the LinearLayout cast of rootView
            // can still throw if the root has another type.
            return new ActivityDocumentManagementBinding((LinearLayout) rootView, btnExport,
                    etSearch, llActionCopy, llActionDelete, llActionMove, llActionRename,
                    llBottomActions, llEmptyState, rvDocuments, tvCancel, tvSelectAll,
                    tvSelectedCount, tvStartScan);
        }
        // Uses the rootView's Resources to map the int id to its full resource name, giving a
        // readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as an unchecked NullPointerException, so bind and both
        // inflate methods declare no checked exceptions.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
