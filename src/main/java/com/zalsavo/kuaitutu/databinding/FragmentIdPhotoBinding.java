/*
 * Binds the id photo layout, whose root is a FrameLayout, to typed references for four of its
 * child views. Both inflate overloads build the view tree and hand it to bind. Bind looks up every
 * child and throws a NullPointerException naming the first absent ID. A binding returned by bind
 * therefore holds only views that were found.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentIdPhotoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView faceGuideView;

  @NonNull
  public final LinearLayout llSpecSelector;

  @NonNull
  public final TextView tvCurrentSpec;

  @NonNull
  public final TextView tvSelectSpec;

  public FragmentIdPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView faceGuideView,
      @NonNull LinearLayout llSpecSelector, @NonNull TextView tvCurrentSpec,
      @NonNull TextView tvSelectSpec) {
    this.rootView = rootView;
    this.faceGuideView = faceGuideView;
    this.llSpecSelector = llSpecSelector;
    this.tvCurrentSpec = tvCurrentSpec;
    this.tvSelectSpec = tvSelectSpec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no parent type to build layout params from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets LayoutInflater derive layout params for the root without attaching
    // it, and addView below does the attaching. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_id_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdPhotoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.faceGuideView;
      ImageView faceGuideView = ViewBindings.findChildViewById(rootView, id);
      if (faceGuideView == null) {
        break missingId;
      }

      id = R.id.llSpecSelector;
      LinearLayout llSpecSelector = ViewBindings.findChildViewById(rootView, id);
      if (llSpecSelector == null) {
        break missingId;
      }

      id = R.id.tvCurrentSpec;
      TextView tvCurrentSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpec == null) {
        break missingId;
      }

      id = R.id.tvSelectSpec;
      TextView tvSelectSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSpec == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, else ClassCastException.
      return new FragmentIdPhotoBinding((FrameLayout) rootView, faceGuideView, llSpecSelector,
          tvCurrentSpec, tvSelectSpec);
    }
    // Reached only through a break, so id is the lookup that failed: if llSpecSelector is absent,
    // the message ends with a name of the form package:id/llSpecSelector.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
