/*
 * Binds the fragment_text_extract layout, whose root must be a FrameLayout with one required
 * LinearLayout child, llHintContainer. inflate creates the tree, and bind checks that the child is
 * present and wraps both views.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentTextExtractBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llHintContainer;

  public FragmentTextExtractBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llHintContainer) {
    this.rootView = rootView;
    this.llHintContainer = llHintContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextExtractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextExtractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, is returned and bound; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_text_extract, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextExtractBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, this labeled block has only one break, but id is still set first so
    // the error path can name the view.
    missingId: {
      id = R.id.llHintContainer;
      LinearLayout llHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHintContainer == null) {
        break missingId;
      }

      // If the layout's root is not a FrameLayout, this cast throws ClassCastException instead of
      // the missing-view message.
      return new FragmentTextExtractBinding((FrameLayout) rootView, llHintContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
