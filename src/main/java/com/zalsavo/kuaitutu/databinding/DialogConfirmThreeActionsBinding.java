/*
 * Binds a confirm dialog layout that offers three actions (negative, neutral and positive) along
 * with a title and a message. inflate creates the dialog_confirm_three_actions layout and passes
 * its root to bind. bind resolves each of the five children in a fixed order and either returns a
 * binding with all of them or throws, naming the first missing id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogConfirmThreeActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The three action fields are plain Button views, so bind needs the view at each id to be a
   * Button or a subclass of it.
   */
  @NonNull
  public final Button btnDialogNegative;

  @NonNull
  public final Button btnDialogNeutral;

  @NonNull
  public final Button btnDialogPositive;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Stores the views as passed; only bind checks that each one is present.
   */
  public DialogConfirmThreeActionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogNegative, @NonNull Button btnDialogNeutral,
      @NonNull Button btnDialogPositive, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogNeutral = btnDialogNeutral;
    this.btnDialogPositive = btnDialogPositive;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmThreeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmThreeActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, while
    // attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_confirm_three_actions, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the neutral and positive buttons are both absent, the message names btn_dialog_neutral,
   * because it is checked before btn_dialog_positive.
   */
  @NonNull
  public static DialogConfirmThreeActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_dialog_negative;
      Button btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_neutral;
      Button btnDialogNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNeutral == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      Button btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new DialogConfirmThreeActionsBinding((LinearLayout) rootView, btnDialogNegative,
          btnDialogNeutral, btnDialogPositive, tvDialogMessage, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException that carries the resource name, so callers never hold a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
