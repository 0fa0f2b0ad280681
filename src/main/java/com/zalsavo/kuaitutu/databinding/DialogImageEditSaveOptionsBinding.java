/*
 * Holds typed references to the root LinearLayout of the dialog_image_edit_save_options layout and
 * to its two LinearLayout option rows. inflate builds the tree and passes it to bind, or a caller
 * can call bind directly on an existing tree. bind checks both ids and then builds the holder, or
 * throws naming the missing id.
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

public final class DialogImageEditSaveOptionsBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionSaveAlbum;

  @NonNull
  public final LinearLayout optionSaveDocument;

  public DialogImageEditSaveOptionsBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout optionSaveAlbum,
      @NonNull LinearLayout optionSaveDocument) {
    this.rootView = rootView;
    this.optionSaveAlbum = optionSaveAlbum;
    this.optionSaveDocument = optionSaveDocument;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageEditSaveOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageEditSaveOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params here. addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_edit_save_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageEditSaveOptionsBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    // optionSaveAlbum is checked first. If both rows are absent, id still holds
    // R.id.optionSaveAlbum at the break, and only that id is reported.
    missingId: {
      id = R.id.optionSaveAlbum;
      LinearLayout optionSaveAlbum = ViewBindings.findChildViewById(rootView, id);
      if (optionSaveAlbum == null) {
        break missingId;
      }

      id = R.id.optionSaveDocument;
      LinearLayout optionSaveDocument = ViewBindings.findChildViewById(rootView, id);
      if (optionSaveDocument == null) {
        break missingId;
      }

      // The root view must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogImageEditSaveOptionsBinding((LinearLayout) rootView, optionSaveAlbum,
          optionSaveDocument);
    }
    // Resolves the failed id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
