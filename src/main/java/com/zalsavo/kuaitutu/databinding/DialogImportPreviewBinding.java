/*
 * Binds the import-preview dialog layout and exposes its two buttons, content container, three
 * image views and seven text views as final fields on one holder. inflate builds the tree with the
 * parent only lending layout parameters, attaches it if asked, and then always passes it to bind.
 * bind resolves the thirteen children one at a time in a fixed order and stops at the first absent
 * one. It turns that id into a resource name for the exception message, so a tree missing several
 * views reports only the earliest in that order.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogImportPreviewBinding implements ViewBinding {
  /**
   * Top-level view of the layout; getRoot returns this same instance, so callers can use either to
   * reach the whole tree.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConvert;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSourceIcon;

  @NonNull
  public final ImageView ivTargetIcon;

  @NonNull
  public final TextView tvConvertHint;

  @NonNull
  public final TextView tvSourceInfo;

  @NonNull
  public final TextView tvSourceName;

  @NonNull
  public final TextView tvTargetInfo;

  @NonNull
  public final TextView tvTargetName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipBadge;

  /**
   * Assigns each reference unchanged and runs no lookup or null check itself; instances from bind
   * are the ones known to hold every view.
   */
  public DialogImportPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConvert,
      @NonNull LinearLayout contentContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivSourceIcon, @NonNull ImageView ivTargetIcon,
      @NonNull TextView tvConvertHint, @NonNull TextView tvSourceInfo,
      @NonNull TextView tvSourceName, @NonNull TextView tvTargetInfo,
      @NonNull TextView tvTargetName, @NonNull TextView tvTitle, @NonNull TextView tvVipBadge) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConvert = btnConvert;
    this.contentContainer = contentContainer;
    this.ivClose = ivClose;
    this.ivSourceIcon = ivSourceIcon;
    this.ivTargetIcon = ivTargetIcon;
    this.tvConvertHint = tvConvertHint;
    this.tvSourceInfo = tvSourceInfo;
    this.tvSourceName = tvSourceName;
    this.tvTargetInfo = tvTargetInfo;
    this.tvTargetName = tvTargetName;
    this.tvTitle = tvTitle;
    this.tvVipBadge = tvVipBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even with a parent, so the parent is used only to build layout
    // parameters and the root is never added twice.
    View root = inflater.inflate(R.layout.dialog_import_preview, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so when a break leaves the block id still holds the view
    // that was not found; for example, if tv_source_info is absent, id equals R.id.tv_source_info
    // and the five lookups after it never run.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches each child subtree of the root, so a view at any depth below
      // the root is found, but the root itself is not a candidate.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_convert;
      AppCompatButton btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_source_icon;
      ImageView ivSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSourceIcon == null) {
        break missingId;
      }

      id = R.id.iv_target_icon;
      ImageView ivTargetIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetIcon == null) {
        break missingId;
      }

      id = R.id.tv_convert_hint;
      TextView tvConvertHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConvertHint == null) {
        break missingId;
      }

      id = R.id.tv_source_info;
      TextView tvSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceInfo == null) {
        break missingId;
      }

      id = R.id.tv_source_name;
      TextView tvSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceName == null) {
        break missingId;
      }

      id = R.id.tv_target_info;
      TextView tvTargetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetInfo == null) {
        break missingId;
      }

      id = R.id.tv_target_name;
      TextView tvTargetName = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_badge;
      TextView tvVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVipBadge == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views; the cast requires the layout's top
      // element to be a ConstraintLayout.
      return new DialogImportPreviewBinding((ConstraintLayout) rootView, btnCancel, btnConvert,
          contentContainer, ivClose, ivSourceIcon, ivTargetIcon, tvConvertHint, tvSourceInfo,
          tvSourceName, tvTargetInfo, tvTargetName, tvTitle, tvVipBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
