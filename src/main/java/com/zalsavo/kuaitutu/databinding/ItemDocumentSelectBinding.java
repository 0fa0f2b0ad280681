/*
 * Holds typed references to the item_document_select layout: a linear-layout root with a checkbox,
 * a shapeable image and two text views. inflate creates the tree and calls bind. bind resolves the
 * four ids in a fixed order and either builds the binding or throws an error naming the first id
 * it could not find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemDocumentSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ShapeableImageView ivDocumentThumbnail;

  @NonNull
  public final TextView tvDocumentInfo;

  @NonNull
  public final TextView tvDocumentTitle;

  /**
   * Stores the views without checking them; bind supplies the non-null guarantee by calling this
   * only after every lookup succeeds.
   */
  public ItemDocumentSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ShapeableImageView ivDocumentThumbnail, @NonNull TextView tvDocumentInfo,
      @NonNull TextView tvDocumentTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivDocumentThumbnail = ivDocumentThumbnail;
    this.tvDocumentInfo = tvDocumentInfo;
    this.tvDocumentTitle = tvDocumentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not the parent. Manual
    // attachment below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_document_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.iv_document_thumbnail;
      ShapeableImageView ivDocumentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentThumbnail == null) {
        break missingId;
      }

      // Example: if tv_document_info and tv_document_title are both absent, this check fails
      // first, so the message names tv_document_info.
      id = R.id.tv_document_info;
      TextView tvDocumentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentInfo == null) {
        break missingId;
      }

      id = R.id.tv_document_title;
      TextView tvDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new ItemDocumentSelectBinding((LinearLayout) rootView, cbSelect, ivDocumentThumbnail,
          tvDocumentInfo, tvDocumentTitle);
    }
    // Reached only after a break, with id still holding the id of the failed lookup, which is
    // turned into its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
