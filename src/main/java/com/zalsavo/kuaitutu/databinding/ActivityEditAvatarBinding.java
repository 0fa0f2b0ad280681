/*
 * Binds the activity_edit_avatar layout, whose root is a FrameLayout, to typed references for its
 * nine child views. Among them are the photo and gallery buttons, the avatar image, and a
 * permission overlay with its own two buttons. inflate creates the view tree, and bind then
 * fetches each child by id, returning a full binding or throwing for the first id it does not
 * find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and set only by the constructor, so the references point at one view tree
 * for the binding's lifetime.
 */
public final class ActivityEditAvatarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnPermissionBack;

  @NonNull
  public final AppCompatButton btnPermissionGrant;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSelectFromGallery;

  @NonNull
  public final Button btnTakePhoto;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout layoutPermissionOverlay;

  @NonNull
  public final RelativeLayout layoutToolbar;

  /**
   * Copies the arguments into the fields without checking them; bind is what ensures none of them
   * is null.
   */
  public ActivityEditAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnPermissionBack, @NonNull AppCompatButton btnPermissionGrant,
      @NonNull Button btnSave, @NonNull Button btnSelectFromGallery, @NonNull Button btnTakePhoto,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull FrameLayout layoutPermissionOverlay, @NonNull RelativeLayout layoutToolbar) {
    this.rootView = rootView;
    this.btnPermissionBack = btnPermissionBack;
    this.btnPermissionGrant = btnPermissionGrant;
    this.btnSave = btnSave;
    this.btnSelectFromGallery = btnSelectFromGallery;
    this.btnTakePhoto = btnTakePhoto;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.layoutPermissionOverlay = layoutPermissionOverlay;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not taken from any container.
   */
  @NonNull
  public static ActivityEditAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; when attachToParent is true this method calls
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityEditAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine ids in the order written and stops at the first absent one; with btnSave and
   * layoutToolbar both missing, the error names btnSave.
   */
  @NonNull
  public static ActivityEditAvatarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.btnPermissionBack;
      // The lookup is generic, so a view of a different type under this id fails with
      // ClassCastException at the assignment rather than returning null.
      AppCompatButton btnPermissionBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionBack == null) {
        break missingId;
      }

      id = R.id.btnPermissionGrant;
      AppCompatButton btnPermissionGrant = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionGrant == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectFromGallery;
      Button btnSelectFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFromGallery == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      Button btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutPermissionOverlay;
      FrameLayout layoutPermissionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionOverlay == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the cast assumes the layout's root is a
      // FrameLayout and throws ClassCastException if it is not.
      return new ActivityEditAvatarBinding((FrameLayout) rootView, btnPermissionBack,
          btnPermissionGrant, btnSave, btnSelectFromGallery, btnTakePhoto, ivAvatar, ivBack,
          layoutPermissionOverlay, layoutToolbar);
    }
    // id holds the last id assigned, which is the one whose lookup failed; getResourceName turns
    // it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
