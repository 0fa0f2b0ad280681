/*
 * Binds the layout_watermark_time_format_panel layout: its LinearLayout root and seven named
 * children, one of them the app's WatermarkSwitchView, become final fields. Both inflate overloads
 * end in bind, which resolves the children in declared order and throws a NullPointerException
 * naming the first absent id, so a returned binding has every field set.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.WatermarkSwitchView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * It contains references to the Android views declared in the layout file
 * and binds them to the fields.
 */
public final class LayoutWatermarkTimeFormatPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView btnBackToContent;

  @NonNull
  public final LinearLayout rowSwitchTimeVerify;

  /**
   * Typed as WatermarkSwitchView, so the layout must declare that class for switchTimeVerify; the
   * surrounding rowSwitchTimeVerify is held separately as a plain LinearLayout.
   */
  @NonNull
  public final WatermarkSwitchView switchTimeVerify;

  @NonNull
  public final TextView tvTimeAuthenticHint;

  @NonNull
  public final TextView tvTimeDate;

  @NonNull
  public final TextView tvTimeDetail;

  @NonNull
  public final TextView tvTimeZone;

  public LayoutWatermarkTimeFormatPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackToContent, @NonNull LinearLayout rowSwitchTimeVerify,
      @NonNull WatermarkSwitchView switchTimeVerify, @NonNull TextView tvTimeAuthenticHint,
      @NonNull TextView tvTimeDate, @NonNull TextView tvTimeDetail, @NonNull TextView tvTimeZone) {
    this.root = rootView;
    this.btnBackToContent = btnBackToContent;
    this.rowSwitchTimeVerify = rowSwitchTimeVerify;
    this.switchTimeVerify = switchTimeVerify;
    this.tvTimeAuthenticHint = tvTimeAuthenticHint;
    this.tvTimeDate = tvTimeDate;
    this.tvTimeDetail = tvTimeDetail;
    this.tvTimeZone = tvTimeZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWatermarkTimeFormatPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkTimeFormatPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout parameters; attaching happens in the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_watermark_time_format_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkTimeFormatPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this labeled block leaves id pointing at
    // the view that was missing.
    missingId: {
      id = R.id.btnBackToContent;
      TextView btnBackToContent = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToContent == null) {
        break missingId;
      }

      id = R.id.rowSwitchTimeVerify;
      LinearLayout rowSwitchTimeVerify = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitchTimeVerify == null) {
        break missingId;
      }

      id = R.id.switchTimeVerify;
      // Assigned as WatermarkSwitchView, so a view with this id of another class raises a
      // ClassCastException here, not the missing-view error.
      WatermarkSwitchView switchTimeVerify = ViewBindings.findChildViewById(rootView, id);
      if (switchTimeVerify == null) {
        break missingId;
      }

      id = R.id.tvTimeAuthenticHint;
      TextView tvTimeAuthenticHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAuthenticHint == null) {
        break missingId;
      }

      id = R.id.tvTimeDate;
      TextView tvTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDate == null) {
        break missingId;
      }

      id = R.id.tvTimeDetail;
      TextView tvTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDetail == null) {
        break missingId;
      }

      id = R.id.tvTimeZone;
      TextView tvTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeZone == null) {
        break missingId;
      }

      return new LayoutWatermarkTimeFormatPanelBinding((LinearLayout) rootView, btnBackToContent,
          rowSwitchTimeVerify, switchTimeVerify, tvTimeAuthenticHint, tvTimeDate, tvTimeDetail,
          tvTimeZone);
    }
    // Builds the message from the resource name in "package:id/entry" form, e.g. ending in
    // ":id/tvTimeZone" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
