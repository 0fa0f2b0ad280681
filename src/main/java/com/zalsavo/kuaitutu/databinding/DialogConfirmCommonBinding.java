/*
 * Binds a general confirm dialog layout that has a title, a message, and negative and positive
 * buttons. inflate builds the dialog_confirm_common layout and hands it to bind. bind looks up the
 * four children in order and either returns a binding holding all of them or throws, naming the
 * first id it did not find, so an instance never holds a missing view.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogConfirmCommonBinding implements ViewBinding {
  /**
   * Root of the layout, which the cast in bind requires to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDialogNegative;

  @NonNull
  public final AppCompatButton btnDialogPositive;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Stores the views unchanged; calling this directly instead of bind skips the presence checks.
   */
  public DialogConfirmCommonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDialogNegative, @NonNull AppCompatButton btnDialogPositive,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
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
  public static DialogConfirmCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent still shapes the layout params; the
    // add happens next only when requested, and a null parent then causes a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_confirm_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides the error; for example, with both buttons missing, the exception
   * names btn_dialog_negative, the first one looked up.
   */
  @NonNull
  public static DialogConfirmCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_dialog_negative;
      AppCompatButton btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      AppCompatButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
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

      return new DialogConfirmCommonBinding((LinearLayout) rootView, btnDialogNegative,
          btnDialogPositive, tvDialogMessage, tvDialogTitle);
    }
    // Converts the missing id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
