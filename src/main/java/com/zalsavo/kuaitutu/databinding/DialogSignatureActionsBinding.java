/*
 * Exposes the signature actions dialog's three rows, for handwriting, importing and scanning a
 * signature, as typed LinearLayout fields. The inflate overloads build the layout and pass its
 * root to bind. bind looks the rows up in their declared order and either returns a fully filled
 * binding or throws with the name of the first id it cannot find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogSignatureActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionHandwriteSignature;

  @NonNull
  public final LinearLayout actionImportSignature;

  @NonNull
  public final LinearLayout actionScanSignature;

  public DialogSignatureActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionHandwriteSignature, @NonNull LinearLayout actionImportSignature,
      @NonNull LinearLayout actionScanSignature) {
    this.rootView = rootView;
    this.actionHandwriteSignature = actionHandwriteSignature;
    this.actionImportSignature = actionImportSignature;
    this.actionScanSignature = actionScanSignature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignatureActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignatureActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so the inflater returns the dialog root itself and bind
    // always sees the view that carries these ids.
    View root = inflater.inflate(R.layout.dialog_signature_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignatureActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: if action_handwrite_signature resolves but action_import_signature does not, id
    // still holds the import id when the block is left. The exception therefore names that row,
    // and the scan row is never looked up.
    missingId: {
      id = R.id.action_handwrite_signature;
      LinearLayout actionHandwriteSignature = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionHandwriteSignature == null) {
        break missingId;
      }

      id = R.id.action_import_signature;
      LinearLayout actionImportSignature = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionImportSignature == null) {
        break missingId;
      }

      id = R.id.action_scan_signature;
      LinearLayout actionScanSignature = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionScanSignature == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the NullPointerException below, if the
      // layout's top view is not a LinearLayout.
      return new DialogSignatureActionsBinding((LinearLayout) rootView, actionHandwriteSignature,
          actionImportSignature, actionScanSignature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
