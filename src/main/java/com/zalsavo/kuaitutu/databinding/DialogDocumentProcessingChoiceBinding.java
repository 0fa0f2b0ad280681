/*
 * Binds the document-processing dialog, whose FrameLayout root wraps a LinearLayout panel, a
 * Lottie animation view, three TextViews and two Buttons. inflate creates the tree from the layout
 * resource and passes it to bind. bind resolves all seven children by id in a fixed order before
 * it constructs the binding, so every field of an instance it returns is set. The root is not
 * looked up by id; it is cast from the view passed in.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogDocumentProcessingChoiceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnHomeProcessing;

  @NonNull
  public final Button btnWaitProcessing;

  /**
   * This inner LinearLayout is a child found by id, separate from rootView, which is a
   * FrameLayout.
   */
  @NonNull
  public final LinearLayout layoutDocumentProcessingDialog;

  /**
   * LottieAnimationView from the Lottie library. The binding only stores the reference; it does
   * not configure or start the animation.
   */
  @NonNull
  public final LottieAnimationView lottieProcessing;

  @NonNull
  public final TextView tvProcessingHint;

  @NonNull
  public final TextView tvProcessingMessage;

  @NonNull
  public final TextView tvProcessingTitle;

  /**
   * Assigns fields only, so callers that use the constructor directly must supply non-null views
   * themselves.
   */
  public DialogDocumentProcessingChoiceBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnHomeProcessing, @NonNull Button btnWaitProcessing,
      @NonNull LinearLayout layoutDocumentProcessingDialog,
      @NonNull LottieAnimationView lottieProcessing, @NonNull TextView tvProcessingHint,
      @NonNull TextView tvProcessingMessage, @NonNull TextView tvProcessingTitle) {
    this.rootView = rootView;
    this.btnHomeProcessing = btnHomeProcessing;
    this.btnWaitProcessing = btnWaitProcessing;
    this.layoutDocumentProcessingDialog = layoutDocumentProcessingDialog;
    this.lottieProcessing = lottieProcessing;
    this.tvProcessingHint = tvProcessingHint;
    this.tvProcessingMessage = tvProcessingMessage;
    this.tvProcessingTitle = tvProcessingTitle;
  }

  /**
   * Returns the outer FrameLayout, not the inner LinearLayout panel.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocumentProcessingChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDocumentProcessingChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from parent while the
    // returned view stays the layout's own root.
    View root = inflater.inflate(R.layout.dialog_document_processing_choice, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocumentProcessingChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break from any lookup skips the constructor and falls through to the throw, with id
    // holding that lookup's id. For example, a missing lottie_processing produces a message naming
    // it even though the three earlier lookups succeeded.
    missingId: {
      id = R.id.btn_home_processing;
      Button btnHomeProcessing = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeProcessing == null) {
        break missingId;
      }

      id = R.id.btn_wait_processing;
      Button btnWaitProcessing = ViewBindings.findChildViewById(rootView, id);
      if (btnWaitProcessing == null) {
        break missingId;
      }

      id = R.id.layout_document_processing_dialog;
      LinearLayout layoutDocumentProcessingDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocumentProcessingDialog == null) {
        break missingId;
      }

      id = R.id.lottie_processing;
      // findChildViewById takes its type from the assignment, so a view with this id that is not a
      // LottieAnimationView throws ClassCastException instead of giving null.
      LottieAnimationView lottieProcessing = ViewBindings.findChildViewById(rootView, id);
      if (lottieProcessing == null) {
        break missingId;
      }

      id = R.id.tv_processing_hint;
      TextView tvProcessingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingHint == null) {
        break missingId;
      }

      id = R.id.tv_processing_message;
      TextView tvProcessingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingMessage == null) {
        break missingId;
      }

      id = R.id.tv_processing_title;
      TextView tvProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingTitle == null) {
        break missingId;
      }

      return new DialogDocumentProcessingChoiceBinding((FrameLayout) rootView, btnHomeProcessing,
          btnWaitProcessing, layoutDocumentProcessingDialog, lottieProcessing, tvProcessingHint,
          tvProcessingMessage, tvProcessingTitle);
    }
    // Runs only after a break. The resource name makes the error identify which layout entry was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
