/*
 * Gives typed access to the views of the fragment_qr_scan layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up four required children by id and
 * either wraps them with the root FrameLayout or throws, naming the first id it could not find.
 * Callers then read the public final fields instead of looking the views up themselves.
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
import com.zalsavo.kuaitutu.ui.widget.ScanOverlayView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentQrScanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout hintContainer;

  /**
   * Typed only as View, so code that needs a more specific type must cast it itself.
   */
  @NonNull
  public final View ivScanLine;

  @NonNull
  public final FrameLayout scanFrame;

  @NonNull
  public final ScanOverlayView scanOverlay;

  /**
   * Stores the views exactly as given and does no lookup, so only bind guarantees they belong to
   * the same inflated tree.
   */
  public FragmentQrScanBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout hintContainer, @NonNull View ivScanLine,
      @NonNull FrameLayout scanFrame, @NonNull ScanOverlayView scanOverlay) {
    this.rootView = rootView;
    this.hintContainer = hintContainer;
    this.ivScanLine = ivScanLine;
    this.scanFrame = scanFrame;
    this.scanOverlay = scanOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is still used to build the root's layout params, and the
    // call returns the layout's own root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_qr_scan, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrScanBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a break leaves this block, id still holds the
    // view that was not found.
    missingId: {
      id = R.id.hintContainer;
      LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.ivScanLine;
      View ivScanLine = ViewBindings.findChildViewById(rootView, id);
      if (ivScanLine == null) {
        break missingId;
      }

      id = R.id.scanFrame;
      FrameLayout scanFrame = ViewBindings.findChildViewById(rootView, id);
      if (scanFrame == null) {
        break missingId;
      }

      id = R.id.scanOverlay;
      ScanOverlayView scanOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scanOverlay == null) {
        break missingId;
      }

      // Assumes the layout's root is a FrameLayout; any other root type throws ClassCastException
      // here, and only after all four lookups have passed.
      return new FragmentQrScanBinding((FrameLayout) rootView, hintContainer, ivScanLine, scanFrame,
          scanOverlay);
    }
    // getResourceName returns the full name, for example com.zalsavo.kuaitutu:id/scanOverlay, so
    // the message identifies the exact id that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
