/*
 * Gives typed, non-null handles to the views of the feedback layout, so callers need not look up
 * each one by id. Callers can inflate the layout through either inflate method, which then calls
 * bind, or can call bind directly on a view that already holds the layout. bind resolves all
 * twelve child views in a fixed order and passes them, with the root, to the constructor. Every
 * field is final, so a binding always points at the view tree it was built from.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts it to FrameLayout, so the layout's
   * root must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnDeleteImage;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final LinearLayout btnUploadImage;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final ImageView ivImagePreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Stores the views as given and checks nothing itself; bind is the path that confirms each view
   * exists before calling this.
   */
  public ActivityFeedbackBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageView btnDeleteImage, @NonNull AppCompatButton btnSubmit,
      @NonNull LinearLayout btnUploadImage, @NonNull EditText etFeedback,
      @NonNull ImageView ivImagePreview, @NonNull ProgressBar progressBar,
      @NonNull TextView tvHello, @NonNull TextView tvHistory, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteImage = btnDeleteImage;
    this.btnSubmit = btnSubmit;
    this.btnUploadImage = btnUploadImage;
    this.etFeedback = etFeedback;
    this.ivImagePreview = ivImagePreview;
    this.progressBar = progressBar;
    this.tvHello = tvHello;
    this.tvHistory = tvHistory;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a fixed false lets the inflater build layout params that suit parent
    // without attaching. Attaching is done below by hand so that the view handed to bind is the
    // layout's own top view, not parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed.
      // For example, if btn_submit is absent, the first two lookups succeed, id holds
      // R.id.btn_submit, and the block is left with that value.
      id = R.id.btn_back;
      // findChildViewById returns null when no view with this id is found under rootView, and that
      // is the only way the block is left early.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete_image;
      ImageView btnDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteImage == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_upload_image;
      LinearLayout btnUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.iv_image_preview;
      ImageView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextView tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ActivityFeedbackBinding((FrameLayout) rootView, btnBack, btnDeleteImage, btnSubmit,
          btnUploadImage, etFeedback, ivImagePreview, progressBar, tvHello, tvHistory, tvSubtitle,
          tvTitle, tvWordCount);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as com.zalsavo.kuaitutu:id/btn_submit, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding is ever returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
