/*
 * Collects the views of the dialog_unsaved_confirm layout into one object so callers can reach its
 * two buttons and message text without their own lookups. Both inflate overloads create the layout
 * and pass its root to bind. Callers that already hold an inflated view can call bind directly.
 * bind finds each required child by id before it calls the constructor, so every field is set to a
 * found view.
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

public final class DialogUnsavedConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmBack;

  @NonNull
  public final Button btnGoLogin;

  @NonNull
  public final TextView tvUnsavedMessage;

  public DialogUnsavedConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmBack, @NonNull Button btnGoLogin,
      @NonNull TextView tvUnsavedMessage) {
    this.rootView = rootView;
    this.btnConfirmBack = btnConfirmBack;
    this.btnGoLogin = btnGoLogin;
    this.tvUnsavedMessage = tvUnsavedMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnsavedConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnsavedConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is the view bind must receive. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.dialog_unsaved_confirm, parent, false);
    // Attaching needs a non-null parent, because the add goes straight to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnsavedConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was not
    // found. For example, a missing btn_go_login means tv_unsaved_message is never searched.
    missingId: {
      id = R.id.btn_confirm_back;
      Button btnConfirmBack = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmBack == null) {
        break missingId;
      }

      id = R.id.btn_go_login;
      Button btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      id = R.id.tv_unsaved_message;
      TextView tvUnsavedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsavedMessage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new DialogUnsavedConfirmBinding((LinearLayout) rootView, btnConfirmBack, btnGoLogin,
          tvUnsavedMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
