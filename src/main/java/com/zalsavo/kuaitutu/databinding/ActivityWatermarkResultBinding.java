/*
 * Binds the sixteen views of the watermark result layout, the root and fifteen children, into
 * final fields. inflate loads the layout without attaching, optionally adds it to a parent, and
 * then calls bind. bind resolves each child id in a fixed order and stops at the first one it
 * cannot find. Success yields one immutable binding tied to that single view tree. Failure throws
 * NullPointerException carrying the resource name of the missing id, so a layout edit that drops
 * or renames a view shows up at bind time rather than later as a null field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is assigned once in the constructor and never changes, so a binding cannot be
 * pointed at a second view tree; a new tree needs a new bind call.
 */
public final class ActivityWatermarkResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * The export control is typed as TextView and the toggle control as LinearLayout, so click
   * handling is set on those types; changing either view's class in the layout makes bind throw
   * ClassCastException at its lookup.
   */
  @NonNull
  public final TextView btnExport;

  @NonNull
  public final LinearLayout btnToggleImage;

  @NonNull
  public final CardView cardPreview;

  /**
   * Typed as the app's GifLoadingView, so callers reach its own API without casting.
   */
  @NonNull
  public final GifLoadingView ivLoadingGif;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivToggleIcon;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * tvLoadingText and tvOverlayLoadingText are distinct views under distinct ids, so text set on
   * one never appears on the other.
   */
  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvOverlayLoadingText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToggleText;

  public ActivityWatermarkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnExport,
      @NonNull LinearLayout btnToggleImage, @NonNull CardView cardPreview,
      @NonNull GifLoadingView ivLoadingGif, @NonNull ImageView ivPreview,
      @NonNull ImageView ivToggleIcon, @NonNull LinearLayout layoutBottom,
      @NonNull FrameLayout layoutHeader, @NonNull LinearLayout layoutLoading,
      @NonNull FrameLayout loadingOverlay, @NonNull TextView tvLoadingText,
      @NonNull TextView tvOverlayLoadingText, @NonNull TextView tvTitle,
      @NonNull TextView tvToggleText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExport = btnExport;
    this.btnToggleImage = btnToggleImage;
    this.cardPreview = cardPreview;
    this.ivLoadingGif = ivLoadingGif;
    this.ivPreview = ivPreview;
    this.ivToggleIcon = ivToggleIcon;
    this.layoutBottom = layoutBottom;
    this.layoutHeader = layoutHeader;
    this.layoutLoading = layoutLoading;
    this.loadingOverlay = loadingOverlay;
    this.tvLoadingText = tvLoadingText;
    this.tvOverlayLoadingText = tvOverlayLoadingText;
    this.tvTitle = tvTitle;
    this.tvToggleText = tvToggleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatermarkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that bind always receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_watermark_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkResultBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // Fields are camelCase forms of the snake_case ids, e.g. R.id.btn_toggle_image fills
    // btnToggleImage; the lookup order matches field order and fixes which id is reported when
    // several are missing.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_export;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_toggle_image;
      LinearLayout btnToggleImage = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleImage == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.iv_loading_gif;
      GifLoadingView ivLoadingGif = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingGif == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_toggle_icon;
      ImageView ivToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleIcon == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_header;
      FrameLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_overlay_loading_text;
      TextView tvOverlayLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_toggle_text;
      TextView tvToggleText = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here after all fifteen children have been found.
      return new ActivityWatermarkResultBinding((ConstraintLayout) rootView, btnBack, btnExport,
          btnToggleImage, cardPreview, ivLoadingGif, ivPreview, ivToggleIcon, layoutBottom,
          layoutHeader, layoutLoading, loadingOverlay, tvLoadingText, tvOverlayLoadingText, tvTitle,
          tvToggleText);
    }
    // id still holds the failed lookup's value; with both layout_header and tv_title absent,
    // layout_header is reported because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
