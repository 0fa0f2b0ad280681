/*
 * Holds typed references to the item_device layout: its root card and sixteen child views. A
 * binding comes from inflate, which inflates the layout and passes the new root to bind, or from
 * bind directly when a caller already has an inflated view. bind looks up each required id in a
 * fixed order and either builds the binding through the constructor or throws an error naming the
 * first id it could not find. All fields are final and set once, so a binding keeps pointing at
 * the views of the one tree it was built from.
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

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * When an instance comes from bind, every view field is non-null, because bind reaches the
 * constructor only after all sixteen lookups have succeeded.
 */
public final class ItemDeviceBinding implements ViewBinding {
  /**
   * Top-level card of the layout, exposed through getRoot; bind finds every other field among the
   * views inside it.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnLogoutDevice;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutDetails;

  @NonNull
  public final LinearLayout layoutDeviceIcon;

  @NonNull
  public final LinearLayout layoutDeviceInfo;

  @NonNull
  public final LinearLayout layoutLoginIp;

  @NonNull
  public final LinearLayout layoutLoginLocation;

  @NonNull
  public final LinearLayout layoutLoginTime;

  @NonNull
  public final TextView tvCurrentDevice;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLoginIp;

  @NonNull
  public final TextView tvLoginLocation;

  @NonNull
  public final TextView tvLoginTime;

  /**
   * Performs no lookups or checks and stores the views as given; the guarantee that each one
   * exists comes from bind.
   */
  public ItemDeviceBinding(@NonNull CardView rootView, @NonNull TextView btnLogoutDevice,
      @NonNull View divider, @NonNull ImageView ivDeviceIcon, @NonNull LinearLayout layoutActions,
      @NonNull LinearLayout layoutDetails, @NonNull LinearLayout layoutDeviceIcon,
      @NonNull LinearLayout layoutDeviceInfo, @NonNull LinearLayout layoutLoginIp,
      @NonNull LinearLayout layoutLoginLocation, @NonNull LinearLayout layoutLoginTime,
      @NonNull TextView tvCurrentDevice, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvDeviceName, @NonNull TextView tvLoginIp, @NonNull TextView tvLoginLocation,
      @NonNull TextView tvLoginTime) {
    this.rootView = rootView;
    this.btnLogoutDevice = btnLogoutDevice;
    this.divider = divider;
    this.ivDeviceIcon = ivDeviceIcon;
    this.layoutActions = layoutActions;
    this.layoutDetails = layoutDetails;
    this.layoutDeviceIcon = layoutDeviceIcon;
    this.layoutDeviceInfo = layoutDeviceInfo;
    this.layoutLoginIp = layoutLoginIp;
    this.layoutLoginLocation = layoutLoginLocation;
    this.layoutLoginTime = layoutLoginTime;
    this.tvCurrentDevice = tvCurrentDevice;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceName = tvDeviceName;
    this.tvLoginIp = tvLoginIp;
    this.tvLoginLocation = tvLoginLocation;
    this.tvLoginTime = tvLoginTime;
  }

  /**
   * Satisfies ViewBinding with the narrower CardView return type, so callers get the card without
   * a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // inflated root rather than the parent, and bind needs that root to search from. The parent,
    // if given, still supplies layout params.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    // Attachment happens by hand after inflation, which requires a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids one by one and stops at the first missing view, so later ids are never looked
   * up.
   */
  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last assigned value survives a break and can be
    // read when the error message is built.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor call and falls through
    // to the throw.
    missingId: {
      id = R.id.btnLogoutDevice;
      // findChildViewById searches the views inside rootView and returns null when the id is
      // absent; that null is what triggers the break.
      TextView btnLogoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutDevice == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDeviceIcon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutDetails;
      LinearLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layoutDeviceIcon;
      LinearLayout layoutDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceIcon == null) {
        break missingId;
      }

      id = R.id.layoutDeviceInfo;
      LinearLayout layoutDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceInfo == null) {
        break missingId;
      }

      id = R.id.layoutLoginIp;
      LinearLayout layoutLoginIp = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginIp == null) {
        break missingId;
      }

      id = R.id.layoutLoginLocation;
      LinearLayout layoutLoginLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginLocation == null) {
        break missingId;
      }

      id = R.id.layoutLoginTime;
      LinearLayout layoutLoginTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginTime == null) {
        break missingId;
      }

      // Example: if both tvCurrentDevice and tvDeviceName are absent, this check fails first, and
      // only tvCurrentDevice's name appears in the message.
      id = R.id.tvCurrentDevice;
      TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvLoginIp;
      TextView tvLoginIp = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginIp == null) {
        break missingId;
      }

      id = R.id.tvLoginLocation;
      TextView tvLoginLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginLocation == null) {
        break missingId;
      }

      id = R.id.tvLoginTime;
      TextView tvLoginTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTime == null) {
        break missingId;
      }

      // The cast assumes the passed root is a CardView; a view of any other type throws
      // ClassCastException here, even when every child id was found.
      return new ItemDeviceBinding((CardView) rootView, btnLogoutDevice, divider, ivDeviceIcon,
          layoutActions, layoutDetails, layoutDeviceIcon, layoutDeviceInfo, layoutLoginIp,
          layoutLoginLocation, layoutLoginTime, tvCurrentDevice, tvDeviceModel, tvDeviceName,
          tvLoginIp, tvLoginLocation, tvLoginTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the failing resource name, for example id/tvLoginTime when only that
    // last lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
