/*
 * Holds typed references to the item_document_category layout: its root card, a frame layout, an
 * image view and two text views. inflate creates the view tree and passes its root to bind. bind
 * resolves the four child ids in a fixed order and builds the binding only when all are present;
 * otherwise it throws an error naming the first missing id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The fields are final and assigned once in the constructor, so a binding keeps pointing at the
 * tree it was made from.
 */
public final class ItemDocumentCategoryBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final ImageView ivCategoryIcon;

  @NonNull
  public final TextView tvCategoryCount;

  @NonNull
  public final TextView tvCategoryTitle;

  public ItemDocumentCategoryBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flIconContainer, @NonNull ImageView ivCategoryIcon,
      @NonNull TextView tvCategoryCount, @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.flIconContainer = flIconContainer;
    this.ivCategoryIcon = ivCategoryIcon;
    this.tvCategoryCount = tvCategoryCount;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. Attaching happens
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_document_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fl_icon_container is checked before iv_category_icon, so a layout lacking both reports
      // only fl_icon_container.
      id = R.id.fl_icon_container;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.iv_category_icon;
      ImageView ivCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_category_count;
      TextView tvCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryCount == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a CardView.
      return new ItemDocumentCategoryBinding((CardView) rootView, flIconContainer, ivCategoryIcon,
          tvCategoryCount, tvCategoryTitle);
    }
    // Converts the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
