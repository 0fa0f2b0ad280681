/*
 * Holds typed references to the views of the item_id_photo_spec layout, a card with a photo area,
 * spec name and size texts, and a take-photo control. Both inflate methods end in bind, and
 * callers may also pass an already inflated view to bind directly. bind looks up each required
 * child by id, stops at the first one that is absent and throws, and otherwise builds a binding
 * whose final fields never change afterwards.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoSpecBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout btnTakePhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTakePhotoArrow;

  @NonNull
  public final FrameLayout layoutPhotoArea;

  @NonNull
  public final TextView tvSpecName;

  @NonNull
  public final TextView tvSpecSize;

  @NonNull
  public final TextView tvTakePhoto;

  /**
   * Stores the views as given, with no lookup or null check; bind is the path that ensures every
   * argument was actually found in the layout.
   */
  public ItemIdPhotoSpecBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout btnTakePhoto, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivTakePhotoArrow, @NonNull FrameLayout layoutPhotoArea,
      @NonNull TextView tvSpecName, @NonNull TextView tvSpecSize, @NonNull TextView tvTakePhoto) {
    this.rootView = rootView;
    this.btnTakePhoto = btnTakePhoto;
    this.ivPhoto = ivPhoto;
    this.ivTakePhotoArrow = ivTakePhotoArrow;
    this.layoutPhotoArea = layoutPhotoArea;
    this.tvSpecName = tvSpecName;
    this.tvSpecSize = tvSpecSize;
    this.tvTakePhoto = tvTakePhoto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdPhotoSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater builds no layout params for the root, and its
    // layout_ attributes take effect only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdPhotoSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params that fit that
    // parent, while attaching is left to the optional addView below.
    View root = inflater.inflate(R.layout.item_id_photo_spec, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdPhotoSpecBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first missing view; if
    // iv_photo is absent, the five later lookups are skipped and the message names iv_photo.
    int id;
    missingId: {
      id = R.id.btn_take_photo;
      ConstraintLayout btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_take_photo_arrow;
      ImageView ivTakePhotoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhotoArrow == null) {
        break missingId;
      }

      id = R.id.layout_photo_area;
      FrameLayout layoutPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoArea == null) {
        break missingId;
      }

      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      id = R.id.tv_spec_size;
      TextView tvSpecSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecSize == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast to MaterialCardView, so a
      // root of any other type fails here with a ClassCastException.
      return new ItemIdPhotoSpecBinding((MaterialCardView) rootView, btnTakePhoto, ivPhoto,
          ivTakePhotoArrow, layoutPhotoArea, tvSpecName, tvSpecSize, tvTakePhoto);
    }
    // Converts the numeric id into its package:id/name string for the message; this runs only
    // after a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
