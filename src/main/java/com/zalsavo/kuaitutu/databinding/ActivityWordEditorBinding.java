/*
 * Binds the word editor layout: one ComposeView found by id, and the root FrameLayout, held in two
 * fields. bind can fail in only two ways: a missing compose_view raises NullPointerException with
 * its name, and a root of another class raises ClassCastException.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWordEditorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Same object as rootView, not a separate child; code using either field works on one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  public ActivityWordEditorBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_word_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordEditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root is not searched for by id, so this step can only fail by ClassCastException,
      // never through the missing-view path.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new ActivityWordEditorBinding((FrameLayout) rootView, composeView, rootLayout);
    }
    // compose_view is the only id this method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
