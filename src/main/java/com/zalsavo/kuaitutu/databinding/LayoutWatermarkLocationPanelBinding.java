/*
 * Holds the views of the layout_watermark_location_panel layout as typed final fields, so callers
 * do not have to search by id. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up six required child views by id and passes them, with the LinearLayout root,
 * to the constructor. The first child that cannot be found stops binding with a
 * NullPointerException, so a binding object exists only when every field is set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * It contains references to the Android views declared in the layout file
 * and binds them to the fields.
 */
public final class LayoutWatermarkLocationPanelBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as the same object and returned by getRoot; bind casts it, so
   * the layout's top view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView btnBackFromLocation;

  @NonNull
  public final LinearLayout btnUseCurrentLocation;

  @NonNull
  public final EditText etLocationSearch;

  @NonNull
  public final RecyclerView rvLocation;

  @NonNull
  public final TextView tvLocationEmpty;

  @NonNull
  public final TextView tvLocationPermissionHint;

  public LayoutWatermarkLocationPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackFromLocation, @NonNull LinearLayout btnUseCurrentLocation,
      @NonNull EditText etLocationSearch, @NonNull RecyclerView rvLocation,
      @NonNull TextView tvLocationEmpty, @NonNull TextView tvLocationPermissionHint) {
    this.root = rootView;
    this.btnBackFromLocation = btnBackFromLocation;
    this.btnUseCurrentLocation = btnUseCurrentLocation;
    this.etLocationSearch = etLocationSearch;
    this.rvLocation = rvLocation;
    this.tvLocationEmpty = tvLocationEmpty;
    this.tvLocationPermissionHint = tvLocationPermissionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWatermarkLocationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the view gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkLocationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply to the new root; attaching is left
    // to the explicit addView, and with attachToParent true a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_watermark_location_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkLocationPanelBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and the break leaves this
    // block, id still holds the missing view's id for the message below.
    missingId: {
      id = R.id.btnBackFromLocation;
      TextView btnBackFromLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnBackFromLocation == null) {
        break missingId;
      }

      id = R.id.btnUseCurrentLocation;
      LinearLayout btnUseCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUseCurrentLocation == null) {
        break missingId;
      }

      id = R.id.etLocationSearch;
      EditText etLocationSearch = ViewBindings.findChildViewById(rootView, id);
      if (etLocationSearch == null) {
        break missingId;
      }

      id = R.id.rvLocation;
      RecyclerView rvLocation = ViewBindings.findChildViewById(rootView, id);
      if (rvLocation == null) {
        break missingId;
      }

      id = R.id.tvLocationEmpty;
      TextView tvLocationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationEmpty == null) {
        break missingId;
      }

      id = R.id.tvLocationPermissionHint;
      TextView tvLocationPermissionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationPermissionHint == null) {
        break missingId;
      }

      return new LayoutWatermarkLocationPanelBinding((LinearLayout) rootView,
          btnBackFromLocation, btnUseCurrentLocation, etLocationSearch, rvLocation,
          tvLocationEmpty, tvLocationPermissionHint);
    }
    // getResourceName turns the int id into "package:id/entry" form, so a layout lacking
    // rvLocation yields a message ending in ":id/rvLocation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
