/*
 * Binds the views of the folder detail layout to typed, final fields so the code using them needs
 * no repeated lookups. The static inflate methods build the view tree from the layout and hand its
 * root to bind. bind looks up each of the 23 child views by id and passes them, with the root, to
 * the constructor. The first id it cannot find stops the lookups and becomes the message of a
 * NullPointerException, so a returned binding always has every field set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFolderDetailBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout; bind gets it by casting the view it was given, not by an
   * id lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivActionCopy;

  @NonNull
  public final ImageView ivActionDelete;

  @NonNull
  public final ImageView ivActionMove;

  @NonNull
  public final ImageView ivActionRename;

  @NonNull
  public final LinearLayout llActionCopy;

  @NonNull
  public final LinearLayout llActionDelete;

  @NonNull
  public final LinearLayout llActionMove;

  @NonNull
  public final LinearLayout llActionRename;

  @NonNull
  public final LinearLayout llImportAlbum;

  @NonNull
  public final LinearLayout llImportLocal;

  @NonNull
  public final LinearLayout llImportWechat;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final TextView tvActionCopy;

  @NonNull
  public final TextView tvActionDelete;

  @NonNull
  public final TextView tvActionMove;

  @NonNull
  public final TextView tvActionRename;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views exactly as given and checks none of them; only bind guarantees they are
   * non-null and come from the same view tree.
   */
  public ActivityFolderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomActionBar, @NonNull Button btnExport,
      @NonNull LinearLayout emptyView, @NonNull EditText etSearch,
      @NonNull ImageView ivActionCopy, @NonNull ImageView ivActionDelete,
      @NonNull ImageView ivActionMove, @NonNull ImageView ivActionRename,
      @NonNull LinearLayout llActionCopy, @NonNull LinearLayout llActionDelete,
      @NonNull LinearLayout llActionMove, @NonNull LinearLayout llActionRename,
      @NonNull LinearLayout llImportAlbum, @NonNull LinearLayout llImportLocal,
      @NonNull LinearLayout llImportWechat, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvDocuments, @NonNull TextView tvActionCopy,
      @NonNull TextView tvActionDelete, @NonNull TextView tvActionMove,
      @NonNull TextView tvActionRename, @NonNull ImageView tvBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.btnExport = btnExport;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.ivActionCopy = ivActionCopy;
    this.ivActionDelete = ivActionDelete;
    this.ivActionMove = ivActionMove;
    this.ivActionRename = ivActionRename;
    this.llActionCopy = llActionCopy;
    this.llActionDelete = llActionDelete;
    this.llActionMove = llActionMove;
    this.llActionRename = llActionRename;
    this.llImportAlbum = llImportAlbum;
    this.llImportLocal = llImportLocal;
    this.llImportWechat = llImportWechat;
    this.refreshLayout = refreshLayout;
    this.rvDocuments = rvDocuments;
    this.tvActionCopy = tvActionCopy;
    this.tvActionDelete = tvActionDelete;
    this.tvActionMove = tvActionMove;
    this.tvActionRename = tvActionRename;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout stored at construction on every call; no new view is created.
    return rootView;
  }

  @NonNull
  public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build layout params from,
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches below instead; passing parent still
    // lets the inflater build layout params for the root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_folder_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only searches below the given view, so it works the same whether the root was attached
    // or not.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere; rootView must be this layout's LinearLayout
   * root, or the cast at the end throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityFolderDetailBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view id that was not found.
    int id;
    // Lookups run in the alphabetical order of the id names, and that order decides which id is
    // reported: if both et_search and rv_documents are absent, the exception names et_search,
    // because the break happens at the first null.
    missingId: {
      id = R.id.bottom_action_bar;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // its generic result is assigned to the declared type, so a view of another class under this
      // id throws ClassCastException.
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_action_copy;
      ImageView ivActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivActionCopy == null) {
        break missingId;
      }

      id = R.id.iv_action_delete;
      ImageView ivActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivActionDelete == null) {
        break missingId;
      }

      id = R.id.iv_action_move;
      ImageView ivActionMove = ViewBindings.findChildViewById(rootView, id);
      if (ivActionMove == null) {
        break missingId;
      }

      id = R.id.iv_action_rename;
      ImageView ivActionRename = ViewBindings.findChildViewById(rootView, id);
      if (ivActionRename == null) {
        break missingId;
      }

      id = R.id.ll_action_copy;
      LinearLayout llActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (llActionCopy == null) {
        break missingId;
      }

      id = R.id.ll_action_delete;
      LinearLayout llActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (llActionDelete == null) {
        break missingId;
      }

      id = R.id.ll_action_move;
      LinearLayout llActionMove = ViewBindings.findChildViewById(rootView, id);
      if (llActionMove == null) {
        break missingId;
      }

      id = R.id.ll_action_rename;
      LinearLayout llActionRename = ViewBindings.findChildViewById(rootView, id);
      if (llActionRename == null) {
        break missingId;
      }

      id = R.id.ll_import_album;
      LinearLayout llImportAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llImportAlbum == null) {
        break missingId;
      }

      id = R.id.ll_import_local;
      LinearLayout llImportLocal = ViewBindings.findChildViewById(rootView, id);
      if (llImportLocal == null) {
        break missingId;
      }

      id = R.id.ll_import_wechat;
      LinearLayout llImportWechat = ViewBindings.findChildViewById(rootView, id);
      if (llImportWechat == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_documents;
      RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.tv_action_copy;
      TextView tvActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCopy == null) {
        break missingId;
      }

      id = R.id.tv_action_delete;
      TextView tvActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDelete == null) {
        break missingId;
      }

      id = R.id.tv_action_move;
      TextView tvActionMove = ViewBindings.findChildViewById(rootView, id);
      if (tvActionMove == null) {
        break missingId;
      }

      id = R.id.tv_action_rename;
      TextView tvActionRename = ViewBindings.findChildViewById(rootView, id);
      if (tvActionRename == null) {
        break missingId;
      }

      id = R.id.tv_back;
      ImageView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view; rootView is cast rather than looked up
      // because it is the layout's top-level view itself.
      return new ActivityFolderDetailBinding((LinearLayout) rootView, bottomActionBar, btnExport,
          emptyView, etSearch, ivActionCopy, ivActionDelete, ivActionMove, ivActionRename,
          llActionCopy, llActionDelete, llActionMove, llActionRename, llImportAlbum, llImportLocal,
          llImportWechat, refreshLayout, rvDocuments, tvActionCopy, tvActionDelete, tvActionMove,
          tvActionRename, tvBack, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message identifies the view by its XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
