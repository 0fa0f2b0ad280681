/*
 * Holds typed references to the item_document_list layout: a linear-layout root containing a
 * checkbox, a plain image view, a shapeable image view and two text views. inflate builds the tree
 * and delegates to bind, which resolves five ids in order and constructs the binding only if every
 * lookup returns a view. A missing view ends the lookups at once and raises a NullPointerException
 * naming that id, so later ids are never checked.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor does no lookups; the guarantee that every field refers to a real view comes from
 * bind, which calls it only after all checks pass.
 */
public final class ItemDocumentListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivDocumentIcon;

  @NonNull
  public final ShapeableImageView ivDocumentThumbnail;

  @NonNull
  public final TextView tvDocumentInfo;

  @NonNull
  public final TextView tvDocumentTitle;

  public ItemDocumentListBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ImageView ivDocumentIcon, @NonNull ShapeableImageView ivDocumentThumbnail,
      @NonNull TextView tvDocumentInfo, @NonNull TextView tvDocumentTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivDocumentIcon = ivDocumentIcon;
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
  public static ItemDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here. Attachment is done by hand below
    // and requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_document_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentListBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block skips the return and lands on the throw, with id holding the id
    // of the failed lookup.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.iv_document_icon;
      ImageView ivDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentIcon == null) {
        break missingId;
      }

      // Example: if iv_document_icon is found but this thumbnail is not, the error names
      // iv_document_thumbnail, and the two text views are never looked up.
      id = R.id.iv_document_thumbnail;
      ShapeableImageView ivDocumentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentThumbnail == null) {
        break missingId;
      }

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

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new ItemDocumentListBinding((LinearLayout) rootView, cbSelect, ivDocumentIcon,
          ivDocumentThumbnail, tvDocumentInfo, tvDocumentTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
