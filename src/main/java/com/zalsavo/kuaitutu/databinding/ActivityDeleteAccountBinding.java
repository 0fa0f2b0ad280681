/*
 * Binds the activity_delete_account layout to typed references for its LinearLayout root, a
 * button, a text input and an image. inflate builds the tree and passes it to bind, which looks
 * the three views up in order and returns a binding only when all exist, otherwise throwing a
 * NullPointerException with the first missing view's resource name.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmDelete;

  @NonNull
  public final EditText etConfirmInput;

  @NonNull
  public final ImageView ivBack;

  public ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmDelete, @NonNull EditText etConfirmInput,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnConfirmDelete = btnConfirmDelete;
    this.etConfirmInput = etConfirmInput;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attaching is done below so that inflate returns the
    // new root, not the parent.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id keeps the failing ID; if etConfirmInput is absent, id stays
    // R.id.etConfirmInput and ivBack is never looked up.
    missingId: {
      id = R.id.btnConfirmDelete;
      Button btnConfirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmDelete == null) {
        break missingId;
      }

      id = R.id.etConfirmInput;
      EditText etConfirmInput = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmInput == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout for the
      // cast.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, btnConfirmDelete,
          etConfirmInput, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
