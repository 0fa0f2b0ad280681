/*
 * Collects thirteen child views of a LinearLayout root into final fields, so callers can read and
 * wire them without repeated lookups. They are one EditText, five LinearLayout rows, three
 * WatermarkSwitchView instances and three TextViews. The inflate overloads expand the layout,
 * optionally add it to a parent, and hand the root to bind. bind resolves every id in the order
 * the constructor lists them and builds the binding only once all thirteen are found. The first
 * missing view ends the search and is named in the thrown exception. The fields are set once and
 * never reassigned, so a binding stays tied to the view tree it came from.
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

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.WatermarkSwitchView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutWatermarkContentPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editCustom;

  @NonNull
  public final LinearLayout rowLocation;

  @NonNull
  public final LinearLayout rowSwitchLocation;

  @NonNull
  public final LinearLayout rowSwitchLogo;

  @NonNull
  public final LinearLayout rowSwitchVerify;

  @NonNull
  public final LinearLayout rowTime;

  @NonNull
  public final WatermarkSwitchView switchLocation;

  @NonNull
  public final WatermarkSwitchView switchLogo;

  @NonNull
  public final WatermarkSwitchView switchVerify;

  @NonNull
  public final TextView tvLocationCity;

  @NonNull
  public final TextView tvLocationDetail;

  @NonNull
  public final TextView tvTimeValue;

  public LayoutWatermarkContentPanelBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCustom, @NonNull LinearLayout rowLocation,
      @NonNull LinearLayout rowSwitchLocation, @NonNull LinearLayout rowSwitchLogo,
      @NonNull LinearLayout rowSwitchVerify, @NonNull LinearLayout rowTime,
      @NonNull WatermarkSwitchView switchLocation, @NonNull WatermarkSwitchView switchLogo,
      @NonNull WatermarkSwitchView switchVerify, @NonNull TextView tvLocationCity,
      @NonNull TextView tvLocationDetail, @NonNull TextView tvTimeValue) {
    this.rootView = rootView;
    this.editCustom = editCustom;
    this.rowLocation = rowLocation;
    this.rowSwitchLocation = rowSwitchLocation;
    this.rowSwitchLogo = rowSwitchLogo;
    this.rowSwitchVerify = rowSwitchVerify;
    this.rowTime = rowTime;
    this.switchLocation = switchLocation;
    this.switchLogo = switchLogo;
    this.switchVerify = switchVerify;
    this.tvLocationCity = tvLocationCity;
    this.tvLocationDetail = tvLocationDetail;
    this.tvTimeValue = tvTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the inflated root has no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so bind always receives the
    // layout's own root. The parent still supplies layout params, and a true attachToParent needs
    // it to be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_watermark_content_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkContentPanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in the constructor's argument order. If editCustom and tvTimeValue are both
      // missing, only editCustom is reported, because the search stops at the first gap.
      id = R.id.editCustom;
      EditText editCustom = ViewBindings.findChildViewById(rootView, id);
      if (editCustom == null) {
        break missingId;
      }

      id = R.id.rowLocation;
      LinearLayout rowLocation = ViewBindings.findChildViewById(rootView, id);
      if (rowLocation == null) {
        break missingId;
      }

      id = R.id.rowSwitchLocation;
      LinearLayout rowSwitchLocation = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitchLocation == null) {
        break missingId;
      }

      id = R.id.rowSwitchLogo;
      LinearLayout rowSwitchLogo = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitchLogo == null) {
        break missingId;
      }

      id = R.id.rowSwitchVerify;
      LinearLayout rowSwitchVerify = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitchVerify == null) {
        break missingId;
      }

      id = R.id.rowTime;
      LinearLayout rowTime = ViewBindings.findChildViewById(rootView, id);
      if (rowTime == null) {
        break missingId;
      }

      id = R.id.switchLocation;
      WatermarkSwitchView switchLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchLocation == null) {
        break missingId;
      }

      id = R.id.switchLogo;
      WatermarkSwitchView switchLogo = ViewBindings.findChildViewById(rootView, id);
      if (switchLogo == null) {
        break missingId;
      }

      id = R.id.switchVerify;
      WatermarkSwitchView switchVerify = ViewBindings.findChildViewById(rootView, id);
      if (switchVerify == null) {
        break missingId;
      }

      id = R.id.tvLocationCity;
      TextView tvLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationCity == null) {
        break missingId;
      }

      id = R.id.tvLocationDetail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      id = R.id.tvTimeValue;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      // This line is reached only after all thirteen lookups succeed. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new LayoutWatermarkContentPanelBinding((LinearLayout) rootView, editCustom, rowLocation,
          rowSwitchLocation, rowSwitchLogo, rowSwitchVerify, rowTime, switchLocation, switchLogo,
          switchVerify, tvLocationCity, tvLocationDetail, tvTimeValue);
    }
    // If the first twelve views are found but tvTimeValue is not, id holds R.id.tvTimeValue here.
    // The twelve views already found are dropped along with the failed bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
