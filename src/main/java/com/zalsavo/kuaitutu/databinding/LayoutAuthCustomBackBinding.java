/*
 * Wraps the layout_auth_custom_back layout in a holder with typed references to its root
 * FrameLayout and its back ImageView. Both inflate variants build the view tree and pass its root
 * to bind, which finds the ImageView and returns the holder. Callers may also call bind directly
 * on a view already inflated from this layout.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutAuthCustomBackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  public LayoutAuthCustomBackBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuthCustomBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuthCustomBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so root is the layout's own top view rather than the parent,
    // and bind gets the view it expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_auth_custom_back, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuthCustomBackBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_back;
      // The search covers the views under rootView, and a null result means the layout has no
      // iv_back.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed in is a FrameLayout.
      return new LayoutAuthCustomBackBinding((FrameLayout) rootView, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
