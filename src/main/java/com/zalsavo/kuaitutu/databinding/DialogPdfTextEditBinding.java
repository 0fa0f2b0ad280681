/*
 * Holds typed references to the views of the dialog_pdf_text_edit layout, so callers reach them
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * required child by id and fails fast if any is absent. The constructor only stores what bind
 * found. Callers either build the view tree with inflate or wrap an already inflated tree with
 * bind, then hand getRoot to whatever hosts the dialog.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPdfTextEditBinding implements ViewBinding {
  /**
   * Outermost view of the layout, typed as LinearLayout because bind casts the tree's root to that
   * type; any other root type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnTextEditBold;

  @NonNull
  public final TextView btnTextEditCancel;

  @NonNull
  public final TextView btnTextEditSave;

  @NonNull
  public final TextView btnTextEditUnderline;

  @NonNull
  public final EditText etTextEditInput;

  @NonNull
  public final HorizontalScrollView scrollTextEditPreview;

  @NonNull
  public final TextView tvTextEditPreview;

  @NonNull
  public final TextView tvTextEditTitle;

  /**
   * Stores the views exactly as passed, with no lookup or checks; bind is the path that ensures
   * every argument was actually found.
   */
  public DialogPdfTextEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnTextEditBold, @NonNull TextView btnTextEditCancel,
      @NonNull TextView btnTextEditSave, @NonNull TextView btnTextEditUnderline,
      @NonNull EditText etTextEditInput, @NonNull HorizontalScrollView scrollTextEditPreview,
      @NonNull TextView tvTextEditPreview, @NonNull TextView tvTextEditTitle) {
    this.rootView = rootView;
    this.btnTextEditBold = btnTextEditBold;
    this.btnTextEditCancel = btnTextEditCancel;
    this.btnTextEditSave = btnTextEditSave;
    this.btnTextEditUnderline = btnTextEditUnderline;
    this.etTextEditInput = etTextEditInput;
    this.scrollTextEditPreview = scrollTextEditPreview;
    this.tvTextEditPreview = tvTextEditPreview;
    this.tvTextEditTitle = tvTextEditTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfTextEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container type.
    // Attaching stays false here and is done explicitly below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_pdf_text_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfTextEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching. When a view is missing and the block is left early,
    // id still holds the one that failed, and the message below can name it.
    missingId: {
      id = R.id.btn_text_edit_bold;
      // findChildViewById searches beneath rootView rather than matching rootView itself, so these
      // ids must belong to children of the root.
      TextView btnTextEditBold = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEditBold == null) {
        break missingId;
      }

      id = R.id.btn_text_edit_cancel;
      TextView btnTextEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEditCancel == null) {
        break missingId;
      }

      id = R.id.btn_text_edit_save;
      TextView btnTextEditSave = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEditSave == null) {
        break missingId;
      }

      id = R.id.btn_text_edit_underline;
      TextView btnTextEditUnderline = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEditUnderline == null) {
        break missingId;
      }

      id = R.id.et_text_edit_input;
      EditText etTextEditInput = ViewBindings.findChildViewById(rootView, id);
      if (etTextEditInput == null) {
        break missingId;
      }

      id = R.id.scroll_text_edit_preview;
      HorizontalScrollView scrollTextEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (scrollTextEditPreview == null) {
        break missingId;
      }

      id = R.id.tv_text_edit_preview;
      TextView tvTextEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEditPreview == null) {
        break missingId;
      }

      id = R.id.tv_text_edit_title;
      TextView tvTextEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEditTitle == null) {
        break missingId;
      }

      return new DialogPdfTextEditBinding((LinearLayout) rootView, btnTextEditBold,
          btnTextEditCancel, btnTextEditSave, btnTextEditUnderline, etTextEditInput,
          scrollTextEditPreview, tvTextEditPreview, tvTextEditTitle);
    }
    // Reached only by a break. The numeric id becomes its resource name, in package:id/name form,
    // so the error names the first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
