/*
 * Binds the eleven child views of the activity_id_photo_compress_result layout, plus its
 * ConstraintLayout root, to typed final fields. inflate inflates the layout and hands the root to
 * bind, which finds each child by id in field order. If every child is found, bind constructs the
 * binding; otherwise it throws a NullPointerException naming the first absent id.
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

public final class ActivityIdPhotoCompressResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  /**
   * btnContinueAdjust and btnSaveToAlbum are typed as TextView, so a Button, which extends
   * TextView, with these ids also passes the lookup.
   */
  @NonNull
  public final TextView btnContinueAdjust;

  @NonNull
  public final TextView btnSaveToAlbum;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * tvCompressedSize and tvOriginalSize are only bound here; this class writes no text into them,
   * so the caller fills in both sizes.
   */
  @NonNull
  public final TextView tvCompressedSize;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvOriginalSize;

  @NonNull
  public final TextView tvTitle;

  public ActivityIdPhotoCompressResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull TextView btnContinueAdjust,
      @NonNull TextView btnSaveToAlbum, @NonNull ImageView ivPreview,
      @NonNull LinearLayout layoutBottom, @NonNull FrameLayout loadingOverlay,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvCompressedSize,
      @NonNull TextView tvLoadingMessage, @NonNull TextView tvOriginalSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinueAdjust = btnContinueAdjust;
    this.btnSaveToAlbum = btnSaveToAlbum;
    this.ivPreview = ivPreview;
    this.layoutBottom = layoutBottom;
    this.loadingOverlay = loadingOverlay;
    this.topBar = topBar;
    this.tvCompressedSize = tvCompressedSize;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvOriginalSize = tvOriginalSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved until a container
   * such as setContentView adds the root.
   */
  @NonNull
  public static ActivityIdPhotoCompressResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoCompressResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the layout root, not the parent, is returned and then bound; the
    // parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_id_photo_compress_result, parent, false);
    // Attaches by hand, which calls addView on parent, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoCompressResultBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any null lookup skip the constructor in a single jump, while id
    // still holds the id of the view that was not found.
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_adjust;
      TextView btnContinueAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueAdjust == null) {
        break missingId;
      }

      id = R.id.btn_save_to_album;
      TextView btnSaveToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveToAlbum == null) {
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

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_compressed_size;
      TextView tvCompressedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCompressedSize == null) {
        break missingId;
      }

      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tv_original_size;
      TextView tvOriginalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalSize == null) {
        break missingId;
      }

      // Last lookup; because the checks run in order, tv_title is reported only when every earlier
      // child is present.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires bind to be given this layout's ConstraintLayout root; any other view
      // class throws ClassCastException.
      return new ActivityIdPhotoCompressResultBinding((ConstraintLayout) rootView, btnBack,
          btnContinueAdjust, btnSaveToAlbum, ivPreview, layoutBottom, loadingOverlay, topBar,
          tvCompressedSize, tvLoadingMessage, tvOriginalSize, tvTitle);
    }
    // Converts the absent id into its resource name, such as package:id/tv_title, so the
    // NullPointerException says which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
