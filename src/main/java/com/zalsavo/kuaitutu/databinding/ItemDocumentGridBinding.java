/*
 * Holds typed references to the item_document_grid layout: a linear-layout root holding a
 * checkbox, a shapeable image and three text views. Callers get an instance from inflate, which
 * inflates and optionally attaches the view before calling bind, or from bind on an existing view.
 * bind stops at the first of the five ids it cannot find and throws an error with that id's
 * resource name; otherwise it passes all five views and the cast root to the constructor.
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

/**
 * Every view field is non-null when the instance comes from bind, since the constructor is reached
 * only after all five lookups succeed.
 */
public final class ItemDocumentGridBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires the view it is given to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ShapeableImageView ivDocumentThumbnail;

  @NonNull
  public final TextView tvDocumentTime;

  @NonNull
  public final TextView tvDocumentTitle;

  @NonNull
  public final TextView tvPageCount;

  public ItemDocumentGridBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ShapeableImageView ivDocumentThumbnail, @NonNull TextView tvDocumentTime,
      @NonNull TextView tvDocumentTitle, @NonNull TextView tvPageCount) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivDocumentThumbnail = ivDocumentThumbnail;
    this.tvDocumentTime = tvDocumentTime;
    this.tvDocumentTitle = tvDocumentTitle;
    this.tvPageCount = tvPageCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the inflated root, not the parent. Attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_document_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: with cb_select present but iv_document_thumbnail absent, the second check breaks,
      // and id keeps the thumbnail's id for the message.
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

      id = R.id.tv_document_time;
      TextView tvDocumentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTime == null) {
        break missingId;
      }

      id = R.id.tv_document_title;
      TextView tvDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives a view that is not a
      // LinearLayout.
      return new ItemDocumentGridBinding((LinearLayout) rootView, cbSelect, ivDocumentThumbnail,
          tvDocumentTime, tvDocumentTitle, tvPageCount);
    }
    // Reached only through a break; converts the last assigned id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
