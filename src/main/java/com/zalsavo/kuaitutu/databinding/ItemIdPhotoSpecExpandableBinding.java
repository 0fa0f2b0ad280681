/*
 * Holds typed references to the views of the item_id_photo_spec_expandable layout: a card with a
 * header, an expand arrow, an expandable content area with size, dpi and file-size texts, three
 * colour swatches in a row, and a take-photo text. Both inflate methods route to bind, and callers
 * may also hand an already inflated card to bind. bind resolves thirteen children in a fixed order
 * and throws on the first one it cannot find, so a returned binding has every field filled.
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoSpecExpandableBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnTakePhoto;

  @NonNull
  public final View colorBlue;

  @NonNull
  public final View colorRed;

  @NonNull
  public final View colorWhite;

  @NonNull
  public final ImageView ivExpandArrow;

  @NonNull
  public final LinearLayout layoutBgColors;

  @NonNull
  public final LinearLayout layoutExpandContent;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final TextView tvDpi;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvSizeMm;

  @NonNull
  public final TextView tvSizePx;

  @NonNull
  public final TextView tvSpecName;

  /**
   * Assigns the thirteen views without checking them; only bind confirms that each one came from
   * the layout.
   */
  public ItemIdPhotoSpecExpandableBinding(@NonNull CardView rootView,
      @NonNull TextView btnTakePhoto, @NonNull View colorBlue, @NonNull View colorRed,
      @NonNull View colorWhite, @NonNull ImageView ivExpandArrow,
      @NonNull LinearLayout layoutBgColors, @NonNull LinearLayout layoutExpandContent,
      @NonNull ConstraintLayout layoutHeader, @NonNull TextView tvDpi, @NonNull TextView tvFileSize,
      @NonNull TextView tvSizeMm, @NonNull TextView tvSizePx, @NonNull TextView tvSpecName) {
    this.rootView = rootView;
    this.btnTakePhoto = btnTakePhoto;
    this.colorBlue = colorBlue;
    this.colorRed = colorRed;
    this.colorWhite = colorWhite;
    this.ivExpandArrow = ivExpandArrow;
    this.layoutBgColors = layoutBgColors;
    this.layoutExpandContent = layoutExpandContent;
    this.layoutHeader = layoutHeader;
    this.tvDpi = tvDpi;
    this.tvFileSize = tvFileSize;
    this.tvSizeMm = tvSizeMm;
    this.tvSizePx = tvSizePx;
    this.tvSpecName = tvSpecName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdPhotoSpecExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are built for the root card until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdPhotoSpecExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; the inflater never attaches the root
    // itself.
    View root = inflater.inflate(R.layout.item_id_photo_spec_expandable, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdPhotoSpecExpandableBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the error can name the first missing view; if tv_dpi is
    // absent, the eight lookups before it have succeeded, id is left at R.id.tv_dpi, and the five
    // after it never run.
    int id;
    missingId: {
      id = R.id.btn_take_photo;
      // findChildViewById casts its result to the declared type, so a child with this id that is
      // not a TextView throws ClassCastException instead of breaking out to the missing-view
      // error.
      TextView btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.color_blue;
      // The three colour swatches are declared only as View, so any view class carrying these ids
      // satisfies the lookup.
      View colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_red;
      View colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.color_white;
      View colorWhite = ViewBindings.findChildViewById(rootView, id);
      if (colorWhite == null) {
        break missingId;
      }

      id = R.id.iv_expand_arrow;
      ImageView ivExpandArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandArrow == null) {
        break missingId;
      }

      id = R.id.layout_bg_colors;
      LinearLayout layoutBgColors = ViewBindings.findChildViewById(rootView, id);
      if (layoutBgColors == null) {
        break missingId;
      }

      id = R.id.layout_expand_content;
      LinearLayout layoutExpandContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandContent == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tv_dpi;
      TextView tvDpi = ViewBindings.findChildViewById(rootView, id);
      if (tvDpi == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_size_mm;
      TextView tvSizeMm = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeMm == null) {
        break missingId;
      }

      id = R.id.tv_size_px;
      TextView tvSizePx = ViewBindings.findChildViewById(rootView, id);
      if (tvSizePx == null) {
        break missingId;
      }

      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      // Runs only when every lookup found its view; casting the root to CardView makes a layout
      // with a different root type fail here.
      return new ItemIdPhotoSpecExpandableBinding((CardView) rootView, btnTakePhoto, colorBlue,
          colorRed, colorWhite, ivExpandArrow, layoutBgColors, layoutExpandContent, layoutHeader,
          tvDpi, tvFileSize, tvSizeMm, tvSizePx, tvSpecName);
    }
    // Resolves the id into its package:id/name string; if the id itself is unknown to the
    // resources, getResourceName throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
