/*
 * Holds typed references to the views of the activity_handwriting_removal_result layout, whose top
 * view is a ConstraintLayout. Both inflate methods end in bind, which can also be given an already
 * inflated view. bind looks up every required child by id and calls the constructor only after all
 * of them are found, so a returned object never has a null field. If any child is absent, bind
 * throws a NullPointerException that names the first missing id instead of returning.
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

public final class ActivityHandwritingRemovalResultBinding implements ViewBinding {
  /**
   * The layout's top view. bind fills it by casting its own argument, so getRoot returns the same
   * object the caller passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final LinearLayout btnRetry;

  @NonNull
  public final CardView cardPreview;

  @NonNull
  public final GifLoadingView ivLoadingGif;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvOverlayLoadingText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the given views without looking anything up or checking for null, so the non-null
   * guarantee comes from bind, which calls this only after every lookup succeeded.
   */
  public ActivityHandwritingRemovalResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnExport, @NonNull LinearLayout btnRetry,
      @NonNull CardView cardPreview, @NonNull GifLoadingView ivLoadingGif,
      @NonNull ImageView ivPreview, @NonNull LinearLayout layoutBottom,
      @NonNull FrameLayout layoutHeader, @NonNull LinearLayout layoutLoading,
      @NonNull FrameLayout loadingOverlay, @NonNull TextView tvLoadingText,
      @NonNull TextView tvOverlayLoadingText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExport = btnExport;
    this.btnRetry = btnRetry;
    this.cardPreview = cardPreview;
    this.ivLoadingGif = ivLoadingGif;
    this.ivPreview = ivPreview;
    this.layoutBottom = layoutBottom;
    this.layoutHeader = layoutHeader;
    this.layoutLoading = layoutLoading;
    this.loadingOverlay = loadingOverlay;
    this.tvLoadingText = tvLoadingText;
    this.tvOverlayLoadingText = tvOverlayLoadingText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandwritingRemovalResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandwritingRemovalResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so parent only supplies layout parameters for the
    // root. Attaching by hand below keeps the inflated root as the value handed to bind; attaching
    // inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_handwriting_removal_result, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandwritingRemovalResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw at the end, with id still holding the lookup that
    // failed. Lookups run in a fixed order and stop at the first miss, so if both btn_retry and
    // tv_title were absent, only btn_retry is reported.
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

      id = R.id.btn_retry;
      LinearLayout btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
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

      // Reached only when every lookup found its view. If rootView is not a ConstraintLayout, the
      // cast throws a ClassCastException rather than the NullPointerException below.
      return new ActivityHandwritingRemovalResultBinding((ConstraintLayout) rootView, btnBack,
          btnExport, btnRetry, cardPreview, ivLoadingGif, ivPreview, layoutBottom, layoutHeader,
          layoutLoading, loadingOverlay, tvLoadingText, tvOverlayLoadingText, tvTitle);
    }
    // getResourceName turns the failing int id into its full package:type/entry name, which
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
