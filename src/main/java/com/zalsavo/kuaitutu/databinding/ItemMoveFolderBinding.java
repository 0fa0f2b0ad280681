/*
 * Binds the item_move_folder layout, a LinearLayout row with a folder icon and texts for the
 * folder name, description, document count and a system tag. Both inflate methods feed into bind,
 * which finds the five children by id in a fixed order, throws on the first absent one, and
 * otherwise returns a binding with every field set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemMoveFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivFolderIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDocumentCount;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvSystemTag;

  /**
   * Keeps the given views as they are; bind is the path that ensures none is missing.
   */
  public ItemMoveFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFolderIcon,
      @NonNull TextView tvDescription, @NonNull TextView tvDocumentCount,
      @NonNull TextView tvFolderName, @NonNull TextView tvSystemTag) {
    this.rootView = rootView;
    this.ivFolderIcon = ivFolderIcon;
    this.tvDescription = tvDescription;
    this.tvDocumentCount = tvDocumentCount;
    this.tvFolderName = tvFolderName;
    this.tvSystemTag = tvSystemTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's layout_ attributes are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoveFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the inflater never attaches the row itself.
    View root = inflater.inflate(R.layout.item_move_folder, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveFolderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; if tv_folder_name is absent, the first three lookups
    // have succeeded, tv_system_tag is never searched, and the error names tv_folder_name.
    int id;
    missingId: {
      id = R.id.iv_folder_icon;
      // findChildViewById casts to the declared type, so a child with this id that is not an
      // ImageView throws ClassCastException rather than reaching the missing-view error.
      ImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_document_count;
      TextView tvDocumentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCount == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_system_tag;
      TextView tvSystemTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTag == null) {
        break missingId;
      }

      // Only reached when all five lookups succeed; a root that is not a LinearLayout fails at
      // this cast.
      return new ItemMoveFolderBinding((LinearLayout) rootView, ivFolderIcon, tvDescription,
          tvDocumentCount, tvFolderName, tvSystemTag);
    }
    // Turns the failing id into its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
