/*
 * Binds the logout-confirmation dialog layout to its cancel and confirm buttons and an icon, held
 * with the root in one object. inflate builds the tree from the layout resource, attaches it to a
 * parent only on request, and always ends in bind. bind resolves the three children in a fixed
 * order and throws on the first missing one, naming that view's resource id.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLogoutConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ImageView ivLogoutIcon;

  /**
   * Stores the references unchanged; only bind checks that each one was found.
   */
  public DialogLogoutConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull ImageView ivLogoutIcon) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivLogoutIcon = ivLogoutIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root has no container layout parameters yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a parent, if given, only supplies layout parameters, and
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_logout_confirm, parent, false);
    // A null parent combined with attachToParent true fails on the addView call below.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids here use camelCase names, so a view renamed in the layout must keep this spelling or its
    // lookup fails.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivLogoutIcon;
      ImageView ivLogoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoutIcon == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new DialogLogoutConfirmBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          ivLogoutIcon);
    }
    // id still holds the lookup that failed, and getResourceName converts it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
