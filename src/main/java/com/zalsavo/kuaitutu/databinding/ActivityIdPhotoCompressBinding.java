/*
 * Binds the twelve child views of the activity_id_photo_compress layout, plus its ConstraintLayout
 * root, to typed final fields. inflate inflates the layout without attaching it and passes the
 * root to bind. bind looks up each child by id in field order and builds the instance through the
 * constructor. At the first child it cannot find, it throws a NullPointerException carrying that
 * id's resource name instead.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityIdPhotoCompressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final ImageButton btnExport;

  @NonNull
  public final TextView btnReselect;

  /**
   * etMaxKb and etMinKb are only bound here; this class reads and parses none of their text, so
   * any handling of the values they hold belongs to the code using the binding.
   */
  @NonNull
  public final EditText etMaxKb;

  @NonNull
  public final EditText etMinKb;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * loadingOverlay and tvLoadingMessage are only bound here, and their visibility and text are
   * left as the layout declares them until a caller changes them.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * In this layout top_bar is a ConstraintLayout, while the clothes-select binding types the same
   * id as LinearLayout, so code written against one binding's topBar cannot take the other's.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCurrentInfo;

  @NonNull
  public final TextView tvCurrentSize;

  @NonNull
  public final TextView tvLoadingMessage;

  public ActivityIdPhotoCompressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull ImageButton btnExport, @NonNull TextView btnReselect,
      @NonNull EditText etMaxKb, @NonNull EditText etMinKb, @NonNull ImageView ivPreview,
      @NonNull LinearLayout layoutBottom, @NonNull FrameLayout loadingOverlay,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvCurrentInfo,
      @NonNull TextView tvCurrentSize, @NonNull TextView tvLoadingMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExport = btnExport;
    this.btnReselect = btnReselect;
    this.etMaxKb = etMaxKb;
    this.etMinKb = etMinKb;
    this.ivPreview = ivPreview;
    this.layoutBottom = layoutBottom;
    this.loadingOverlay = loadingOverlay;
    this.topBar = topBar;
    this.tvCurrentInfo = tvCurrentInfo;
    this.tvCurrentSize = tvCurrentSize;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdPhotoCompressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the layout root instead of the parent; the parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_id_photo_compress, parent, false);
    // This branch calls addView on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoCompressBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block before the constructor runs, and id keeps the absent
    // view's id for the message.
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_export;
      // The result is cast to ImageButton on assignment, so a view of a different class with this
      // id throws ClassCastException.
      ImageButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_reselect;
      TextView btnReselect = ViewBindings.findChildViewById(rootView, id);
      if (btnReselect == null) {
        break missingId;
      }

      id = R.id.et_max_kb;
      EditText etMaxKb = ViewBindings.findChildViewById(rootView, id);
      if (etMaxKb == null) {
        break missingId;
      }

      id = R.id.et_min_kb;
      EditText etMinKb = ViewBindings.findChildViewById(rootView, id);
      if (etMinKb == null) {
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

      id = R.id.tv_current_info;
      TextView tvCurrentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentInfo == null) {
        break missingId;
      }

      id = R.id.tv_current_size;
      TextView tvCurrentSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSize == null) {
        break missingId;
      }

      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's ConstraintLayout root; passing any other
      // view throws ClassCastException.
      return new ActivityIdPhotoCompressBinding((ConstraintLayout) rootView, btnBack, btnExport,
          btnReselect, etMaxKb, etMinKb, ivPreview, layoutBottom, loadingOverlay, topBar,
          tvCurrentInfo, tvCurrentSize, tvLoadingMessage);
    }
    // Reports the first absent child by its resource name, e.g. package:id/btn_back, instead of
    // returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
