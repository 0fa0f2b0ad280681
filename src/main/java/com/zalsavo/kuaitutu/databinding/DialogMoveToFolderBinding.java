/*
 * Binds the move-to-folder dialog layout to its folder list and cancel text, held with the root in
 * one object. inflate builds the tree from the layout resource, attaches it only when asked, and
 * always passes it to bind. bind looks up the two children in order and throws on the first one
 * that is missing, naming it by resource id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogMoveToFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager are not set by this
   * class.
   */
  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final TextView tvCancel;

  public DialogMoveToFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFolders, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rvFolders = rvFolders;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveToFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a parent passed in only supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_move_to_folder, parent, false);
    // Needs a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveToFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If rv_folders is missing, the block is left with id set to it, and tv_cancel is never
    // searched.
    missingId: {
      id = R.id.rv_folders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast requires the layout's top element to be
      // a LinearLayout.
      return new DialogMoveToFolderBinding((LinearLayout) rootView, rvFolders, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
