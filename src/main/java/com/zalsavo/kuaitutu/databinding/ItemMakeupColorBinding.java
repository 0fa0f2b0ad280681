/*
 * Binds the item_makeup_color layout, a FrameLayout holding a colour card, a check mark, a preview
 * image, and plain views for the colour and its border. Both inflate methods route to bind, which
 * resolves the five children in order and throws, naming the first one it cannot find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemMakeupColorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardColor;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final View viewBorder;

  @NonNull
  public final View viewColor;

  /**
   * Stores the views unchecked; bind is the path that guarantees each one exists.
   */
  public ItemMakeupColorBinding(@NonNull FrameLayout rootView, @NonNull CardView cardColor,
      @NonNull ImageView ivCheck, @NonNull ImageView ivPreview, @NonNull View viewBorder,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.cardColor = cardColor;
    this.ivCheck = ivCheck;
    this.ivPreview = ivPreview;
    this.viewBorder = viewBorder;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root FrameLayout gets no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root's layout params for that
    // parent.
    View root = inflater.inflate(R.layout.item_makeup_color, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupColorBinding bind(@NonNull View rootView) {
    // If view_border is missing, card_color, iv_check and iv_preview are found, id stays at
    // R.id.view_border, view_color is never searched, and the exception names view_border.
    int id;
    missingId: {
      id = R.id.card_color;
      CardView cardColor = ViewBindings.findChildViewById(rootView, id);
      if (cardColor == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.view_border;
      // viewBorder and viewColor are declared only as View, so any view class carrying these ids
      // satisfies the lookup.
      View viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all five
      // lookups have passed.
      return new ItemMakeupColorBinding((FrameLayout) rootView, cardColor, ivCheck, ivPreview,
          viewBorder, viewColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
