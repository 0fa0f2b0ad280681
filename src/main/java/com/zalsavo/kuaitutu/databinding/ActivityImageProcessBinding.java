/*
 * Binds the views of the activity_image_process layout to typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which can also be given an already
 * inflated tree. bind looks up each required child by id, stops at the first one absent, and
 * throws a NullPointerException naming it. When every child is found, bind hands them to the
 * constructor, which only stores them, and getRoot returns the root FrameLayout, which is also
 * stored a second time as contentLayout.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityImageProcessBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts whatever view it receives to FrameLayout, so a layout
   * with another root type fails with ClassCastException instead of binding.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnReselect;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final CardView cardPreview;

  /**
   * Same object as root: bind assigns the cast root view here rather than looking up a child, so a
   * change made through either field shows on both.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llProcessing;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final GifLoadingView loadingGif;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvResultLabel;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Stores each view exactly as given, with no null or type checks. Arguments must follow the
   * field order, because several share a type (two AppCompatButtons, two ImageViews, five
   * LinearLayouts, four TextViews), so a swapped pair would still compile.
   */
  public ActivityImageProcessBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull AppCompatButton btnReselect, @NonNull AppCompatButton btnSave,
      @NonNull CardView cardPreview, @NonNull FrameLayout contentLayout,
      @NonNull LinearLayout emptyView, @NonNull ImageView ivOriginal, @NonNull ImageView ivResult,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout llAlbum,
      @NonNull LinearLayout llCamera, @NonNull LinearLayout llProcessing,
      @NonNull FrameLayout loadingContainer, @NonNull GifLoadingView loadingGif,
      @NonNull TextView tvLoadingText, @NonNull TextView tvMainTitle,
      @NonNull TextView tvResultLabel, @NonNull TextView tvSubtitle) {
    this.root = rootView;
    this.btnBack = btnBack;
    this.btnReselect = btnReselect;
    this.btnSave = btnSave;
    this.cardPreview = cardPreview;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.ivOriginal = ivOriginal;
    this.ivResult = ivResult;
    this.layoutHeader = layoutHeader;
    this.llAlbum = llAlbum;
    this.llCamera = llCamera;
    this.llProcessing = llProcessing;
    this.loadingContainer = loadingContainer;
    this.loadingGif = loadingGif;
    this.tvLoadingText = tvLoadingText;
    this.tvMainTitle = tvMainTitle;
    this.tvResultLabel = tvResultLabel;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and the returned tree stays detached.
   */
  @NonNull
  public static ActivityImageProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout parameters; attach is always
   * passed as false and the root is added by hand below. With attachToParent true and a null
   * parent, parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityImageProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageProcessBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the message below names the first
    // missing view.
    int id;
    // Each break leaves this labeled block and falls through to the throw after it; only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_reselect;
      AppCompatButton btnReselect = ViewBindings.findChildViewById(rootView, id);
      if (btnReselect == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast and reused, so this step never breaks out, but it is
      // reached only after the four lookups above succeed.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_original;
      ImageView ivOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_processing;
      LinearLayout llProcessing = ViewBindings.findChildViewById(rootView, id);
      if (llProcessing == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_gif;
      GifLoadingView loadingGif = ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_result_label;
      TextView tvResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvResultLabel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again for the root field.
      return new ActivityImageProcessBinding((FrameLayout) rootView, btnBack, btnReselect, btnSave,
          cardPreview, contentLayout, emptyView, ivOriginal, ivResult, layoutHeader, llAlbum,
          llCamera, llProcessing, loadingContainer, loadingGif, tvLoadingText, tvMainTitle,
          tvResultLabel, tvSubtitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, so a
    // missing btn_save yields a name ending in id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout fails here at bind time rather than later, when a field would otherwise
    // be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
