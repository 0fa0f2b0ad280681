/*
 * Binds the views of the folder list layout, whose root is a CoordinatorLayout, to typed, final
 * fields. The inflate methods create the view tree and pass its root to bind, which finds each of
 * the 12 child views by id and hands them to the constructor. A missing id ends the lookups at
 * once and is reported by name in a NullPointerException, so any binding that is returned has all
 * fields set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFolderListBinding implements ViewBinding {
  /**
   * Top-level CoordinatorLayout; it is obtained by casting the view passed to bind, so bind needs
   * exactly that root.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout btnAddFolder;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnRename;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageView tvBack;

  /**
   * Stores the views as given with no checks; bind is the path that guarantees they are non-null.
   */
  public ActivityFolderListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout btnAddFolder, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnRename, @NonNull LinearLayout emptyView, @NonNull EditText etSearch,
      @NonNull ImageView ivSort, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvFolders, @NonNull NestedScrollView scrollView,
      @NonNull TextView textView, @NonNull RelativeLayout toolbar, @NonNull ImageView tvBack) {
    this.rootView = rootView;
    this.btnAddFolder = btnAddFolder;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.ivSort = ivSort;
    this.refreshLayout = refreshLayout;
    this.rvFolders = rvFolders;
    this.scrollView = scrollView;
    this.textView = textView;
    this.toolbar = toolbar;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout stored at construction on every call.
    return rootView;
  }

  @NonNull
  public static ActivityFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand; parent still supplies layout params for the root and
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the final cast throws ClassCastException once every
   * lookup has succeeded.
   */
  @NonNull
  public static ActivityFolderListBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view id that was not found.
    int id;
    // Ids are checked in the alphabetical order of their names, so with both iv_sort and toolbar
    // absent, the error names iv_sort.
    missingId: {
      id = R.id.btn_add_folder;
      // findChildViewById returns null when no view under rootView has the id, which leads to the
      // break.
      LinearLayout btnAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFolder == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      LinearLayout btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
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

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_folders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_back;
      ImageView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Reached only after all 12 lookups found a view.
      return new ActivityFolderListBinding((CoordinatorLayout) rootView, btnAddFolder, btnDelete,
          btnRename, emptyView, etSearch, ivSort, refreshLayout, rvFolders, scrollView, textView,
          toolbar, tvBack);
    }
    // getResourceName gives the id's full name, package:id/entry, which becomes the exception
    // message; for example, it ends in id/tv_back when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
