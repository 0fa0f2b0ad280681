/*
 * Binds the activity_document_search layout to typed references for its ConstraintLayout root and
 * twenty-two child views. inflate builds the view tree from the layout and hands its root to bind.
 * bind looks up each child by id in a fixed order and either returns a filled binding or throws,
 * naming the first id it could not find. Callers then reach the views through the public final
 * fields, and getRoot returns the top view for use as the screen's content. The instance holds no
 * state beyond these references, which never change once built.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Each field is set once in the constructor and keeps the view found for the id of the same name,
 * so a binding stays tied to the one view tree it was built from.
 */
public final class ActivityDocumentSearchBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; every other field is a descendant looked up
   * beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroupHistory;

  @NonNull
  public final CardView cvBatchDelete;

  @NonNull
  public final EditText etDocumentSearch;

  @NonNull
  public final FrameLayout flClearHistory;

  @NonNull
  public final FrameLayout flSearchBack;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final ImageView ivSearchBack;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivToggleGrid;

  @NonNull
  public final ImageView ivToggleList;

  @NonNull
  public final LinearLayout layoutDocumentLegacyBindings;

  @NonNull
  public final LinearLayout layoutEmptyResult;

  @NonNull
  public final LinearLayout layoutHistoryHeader;

  @NonNull
  public final LinearLayout llFolderManagement;

  @NonNull
  public final LinearLayout llImportDocument;

  @NonNull
  public final LinearLayout llImportImage;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final NestedScrollView nsvDocumentSearch;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvSearchHistory;

  public ActivityDocumentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupHistory, @NonNull CardView cvBatchDelete,
      @NonNull EditText etDocumentSearch, @NonNull FrameLayout flClearHistory,
      @NonNull FrameLayout flSearchBack, @NonNull ImageView ivClearHistory,
      @NonNull ImageView ivSearchBack, @NonNull ImageView ivSearchIcon,
      @NonNull ImageView ivToggleGrid, @NonNull ImageView ivToggleList,
      @NonNull LinearLayout layoutDocumentLegacyBindings,
      @NonNull LinearLayout layoutEmptyResult, @NonNull LinearLayout layoutHistoryHeader,
      @NonNull LinearLayout llFolderManagement, @NonNull LinearLayout llImportDocument,
      @NonNull LinearLayout llImportImage, @NonNull LinearLayout llSearch,
      @NonNull NestedScrollView nsvDocumentSearch, @NonNull RecyclerView rvDocuments,
      @NonNull RecyclerView rvSearchResults, @NonNull TextView tvResultTitle,
      @NonNull TextView tvSearchHistory) {
    this.rootView = rootView;
    this.chipGroupHistory = chipGroupHistory;
    this.cvBatchDelete = cvBatchDelete;
    this.etDocumentSearch = etDocumentSearch;
    this.flClearHistory = flClearHistory;
    this.flSearchBack = flSearchBack;
    this.ivClearHistory = ivClearHistory;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchIcon = ivSearchIcon;
    this.ivToggleGrid = ivToggleGrid;
    this.ivToggleList = ivToggleList;
    this.layoutDocumentLegacyBindings = layoutDocumentLegacyBindings;
    this.layoutEmptyResult = layoutEmptyResult;
    this.layoutHistoryHeader = layoutHistoryHeader;
    this.llFolderManagement = llFolderManagement;
    this.llImportDocument = llImportDocument;
    this.llImportImage = llImportImage;
    this.llSearch = llSearch;
    this.nsvDocumentSearch = nsvDocumentSearch;
    this.rvDocuments = rvDocuments;
    this.rvSearchResults = rvSearchResults;
    this.tvResultTitle = tvResultTitle;
    this.tvSearchHistory = tvSearchHistory;
  }

  /**
   * Returns the same ConstraintLayout held in rootView, typed narrower than the View the
   * ViewBinding interface asks for, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching, so the root takes no layout params
   * from any container.
   */
  @NonNull
  public static ActivityDocumentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater only so the root's layout params come from it, always with
   * attach set to false, then adds the root itself when attachToParent is true; in that case
   * parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityDocumentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so when attachToParent is true the root is already
    // inside parent by the time its children are looked up.
    return bind(root);
  }

  /**
   * Looks up each required child below rootView by id, one at a time in the order written. The
   * first lookup that returns null ends the search, so only that id is reported even when several
   * views are absent; for example, if both chip_group_history and tv_search_history are missing,
   * the error names chip_group_history.
   */
  @NonNull
  public static ActivityDocumentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.chip_group_history;
      // findChildViewById searches the children of rootView rather than rootView itself, and gives
      // null instead of throwing when the id is absent, which is what each null check relies on.
      ChipGroup chipGroupHistory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupHistory == null) {
        break missingId;
      }

      id = R.id.cv_batch_delete;
      CardView cvBatchDelete = ViewBindings.findChildViewById(rootView, id);
      if (cvBatchDelete == null) {
        break missingId;
      }

      id = R.id.et_document_search;
      EditText etDocumentSearch = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentSearch == null) {
        break missingId;
      }

      id = R.id.fl_clear_history;
      FrameLayout flClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (flClearHistory == null) {
        break missingId;
      }

      id = R.id.fl_search_back;
      FrameLayout flSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (flSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      ImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_toggle_grid;
      ImageView ivToggleGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleGrid == null) {
        break missingId;
      }

      id = R.id.iv_toggle_list;
      ImageView ivToggleList = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleList == null) {
        break missingId;
      }

      id = R.id.layout_document_legacy_bindings;
      LinearLayout layoutDocumentLegacyBindings = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocumentLegacyBindings == null) {
        break missingId;
      }

      id = R.id.layout_empty_result;
      LinearLayout layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyResult == null) {
        break missingId;
      }

      id = R.id.layout_history_header;
      LinearLayout layoutHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryHeader == null) {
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

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.nsv_document_search;
      NestedScrollView nsvDocumentSearch = ViewBindings.findChildViewById(rootView, id);
      if (nsvDocumentSearch == null) {
        break missingId;
      }

      id = R.id.rv_documents;
      RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast assumes the layout's root is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityDocumentSearchBinding((ConstraintLayout) rootView, chipGroupHistory,
          cvBatchDelete, etDocumentSearch, flClearHistory, flSearchBack, ivClearHistory,
          ivSearchBack, ivSearchIcon, ivToggleGrid, ivToggleList, layoutDocumentLegacyBindings,
          layoutEmptyResult, layoutHistoryHeader, llFolderManagement, llImportDocument,
          llImportImage, llSearch, nsvDocumentSearch, rvDocuments, rvSearchResults, tvResultTitle,
          tvSearchHistory);
    }
    // id still holds the value of the lookup that failed, since each step assigns it before
    // searching; getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a thrown NullPointerException rather than a null return, so
    // callers of bind and inflate either get every view or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
