/*
 * Wraps the layout_camera_permission_guide layout in typed references to its cancel and grant
 * TextViews and its root FrameLayout. Both inflate variants inflate the layout detached and pass
 * its root to bind. bind checks the two buttons in turn, then either returns the holder or throws
 * an exception naming the first id it could not find. The holder keeps nothing but these final
 * view references.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCameraPermissionGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnCancelPermission;

  @NonNull
  public final TextView btnGrantPermission;

  /**
   * This is the same FrameLayout object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout permissionGuideContainer;

  public LayoutCameraPermissionGuideBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCancelPermission, @NonNull TextView btnGrantPermission,
      @NonNull FrameLayout permissionGuideContainer) {
    this.rootView = rootView;
    this.btnCancelPermission = btnCancelPermission;
    this.btnGrantPermission = btnGrantPermission;
    this.permissionGuideContainer = permissionGuideContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes root the layout's top view; if attachToParent is true it is then
    // added to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_camera_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPermissionGuideBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Cancel is looked up before grant, so if both are absent the error names
      // btn_cancel_permission.
      id = R.id.btn_cancel_permission;
      TextView btnCancelPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPermission == null) {
        break missingId;
      }

      id = R.id.btn_grant_permission;
      TextView btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself, so this step cannot trigger
      // the missing-view error.
      FrameLayout permissionGuideContainer = (FrameLayout) rootView;

      return new LayoutCameraPermissionGuideBinding((FrameLayout) rootView, btnCancelPermission,
          btnGrantPermission, permissionGuideContainer);
    }
    // At the break, id still holds the lookup that failed, and getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
