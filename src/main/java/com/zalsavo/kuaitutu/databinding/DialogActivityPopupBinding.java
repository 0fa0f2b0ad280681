/*
 * Binds the popup dialog layout: a ConstraintLayout root, kept in both rootView and
 * layoutPopupRoot, plus eight children found by id. inflate loads the layout without attaching,
 * optionally adds it to a parent, and hands the root to bind. bind checks the ids in order and
 * casts the root partway through, after the fourth lookup. It either returns an immutable binding
 * or throws on the first missing id or on a root of the wrong class.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogActivityPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPopupImage;

  /**
   * layoutPopupContent is a child ConstraintLayout found by id, distinct from the root held in
   * rootView and layoutPopupRoot.
   */
  @NonNull
  public final ConstraintLayout layoutPopupContent;

  @NonNull
  public final ConstraintLayout layoutPopupRoot;

  @NonNull
  public final LinearLayout layoutPricePlaceholder;

  @NonNull
  public final TextView tvPricePlaceholder;

  @NonNull
  public final TextView tvPriceSymbol;

  /**
   * Declared as plain View, so any view class placed at this id passes bind without a cast
   * failure.
   */
  @NonNull
  public final View viewPopupTopSpacer;

  public DialogActivityPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout imageContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivPopupImage, @NonNull ConstraintLayout layoutPopupContent,
      @NonNull ConstraintLayout layoutPopupRoot, @NonNull LinearLayout layoutPricePlaceholder,
      @NonNull TextView tvPricePlaceholder, @NonNull TextView tvPriceSymbol,
      @NonNull View viewPopupTopSpacer) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.ivClose = ivClose;
    this.ivPopupImage = ivPopupImage;
    this.layoutPopupContent = layoutPopupContent;
    this.layoutPopupRoot = layoutPopupRoot;
    this.layoutPricePlaceholder = layoutPricePlaceholder;
    this.tvPricePlaceholder = tvPricePlaceholder;
    this.tvPriceSymbol = tvPriceSymbol;
    this.viewPopupTopSpacer = viewPopupTopSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.dialog_activity_popup, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityPopupBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_popup_image;
      ImageView ivPopupImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupImage == null) {
        break missingId;
      }

      id = R.id.layout_popup_content;
      ConstraintLayout layoutPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopupContent == null) {
        break missingId;
      }

      // Taken from the root, not looked up, and cast midway: with image_container missing, the
      // missing-id error comes first; with the first four ids present but the root not a
      // ConstraintLayout, ClassCastException is thrown here before the last four ids are checked.
      ConstraintLayout layoutPopupRoot = (ConstraintLayout) rootView;

      id = R.id.layout_price_placeholder;
      LinearLayout layoutPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPricePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_price_placeholder;
      TextView tvPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.view_popup_top_spacer;
      View viewPopupTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewPopupTopSpacer == null) {
        break missingId;
      }

      // Casting rootView again makes rootView and layoutPopupRoot refer to the same object.
      return new DialogActivityPopupBinding((ConstraintLayout) rootView, imageContainer, ivClose,
          ivPopupImage, layoutPopupContent, layoutPopupRoot, layoutPricePlaceholder,
          tvPricePlaceholder, tvPriceSymbol, viewPopupTopSpacer);
    }
    // id holds the last id tried; if tv_price_symbol and view_popup_top_spacer were both absent,
    // tv_price_symbol is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
