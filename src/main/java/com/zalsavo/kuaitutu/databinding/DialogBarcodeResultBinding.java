/*
 * Binds the barcode result dialog layout to typed fields, so callers reach its title, status
 * image, content text, type tag and buttons without looking up ids themselves. A caller gets an
 * instance through inflate, which builds the view tree from the dialog_barcode_result layout and
 * hands it to bind, or calls bind directly on a view tree it already holds. bind finds each
 * required child by id and either returns a populated instance or throws, naming the first id it
 * could not find. Every field is final and set once in the constructor, so an instance keeps
 * referring to the same views.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogBarcodeResultBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts the supplied view to ConstraintLayout only after all ten
   * children are found, so a root of another type fails with a ClassCastException at that point.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnCopy;

  @NonNull
  public final ImageView btnCopyIcon;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final ConstraintLayout layoutContentCard;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtContentLabel;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTypeTag;

  /**
   * Stores the views as given without null checks, so calling it directly skips the presence
   * checks that bind performs.
   */
  public DialogBarcodeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnCopy,
      @NonNull ImageView btnCopyIcon, @NonNull ImageView imgStatus,
      @NonNull LinearLayout layoutButtons, @NonNull ConstraintLayout layoutContentCard,
      @NonNull TextView txtContent, @NonNull TextView txtContentLabel, @NonNull TextView txtTitle,
      @NonNull TextView txtTypeTag) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCopy = btnCopy;
    this.btnCopyIcon = btnCopyIcon;
    this.imgStatus = imgStatus;
    this.layoutButtons = layoutButtons;
    this.layoutContentCard = layoutContentCard;
    this.txtContent = txtContent;
    this.txtContentLabel = txtContentLabel;
    this.txtTitle = txtTitle;
    this.txtTypeTag = txtTypeTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same rootView on each call; every other field is a descendant of this view.
    return rootView;
  }

  @NonNull
  public static DialogBarcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBarcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so a non-null parent still supplies layout
    // params for root while the attachment is done in the next step.
    View root = inflater.inflate(R.layout.dialog_barcode_result, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, so callers
      // must pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten children in a fixed order, and when several are absent the message names only
   * the first in that order; for example, if btn_copy and txt_title are both missing, it names
   * btn_copy.
   */
  @NonNull
  public static DialogBarcodeResultBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      AppCompatButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_copy_icon;
      ImageView btnCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyIcon == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_content_card;
      ConstraintLayout layoutContentCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentCard == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_content_label;
      TextView txtContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtContentLabel == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_type_tag;
      TextView txtTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTypeTag == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so the instance never holds a null field.
      return new DialogBarcodeResultBinding((ConstraintLayout) rootView, btnCancel, btnCopy,
          btnCopyIcon, imgStatus, layoutButtons, layoutContentCard, txtContent, txtContentLabel,
          txtTitle, txtTypeTag);
    }
    // Turns the numeric id of the absent view into its resource name, so the message shows the
    // layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id is reported as an exception rather than a null return, so
    // no partly bound instance reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
