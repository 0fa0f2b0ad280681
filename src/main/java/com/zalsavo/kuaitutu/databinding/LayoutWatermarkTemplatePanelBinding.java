/*
 * Holds references to the 21 child views of the layout_watermark_template_panel layout, plus its
 * LinearLayout root, as typed final fields. The views form four parallel sets, Attendance, Clock,
 * Default and SiteShoot, each with a card, a preview, a wrapper, a name text and a preview
 * location text, alongside one templateGrid. inflate creates the tree and forwards its root to
 * bind, which resolves every id in a fixed order and reaches the constructor only when all 21 are
 * present. A missing id ends binding with a NullPointerException that names the first absent view,
 * so no binding is built with an empty field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * It contains references to the Android views declared in the layout file
 * and binds them to the fields.
 */
public final class LayoutWatermarkTemplatePanelBinding implements ViewBinding {
  /**
   * The exact view object passed to bind, returned by getRoot; it must be a LinearLayout, because
   * bind casts it to that type.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The card, preview and wrapper fields of all four sets are LinearLayouts, each filled from the
   * id spelled like the field.
   */
  @NonNull
  public final LinearLayout cardTemplateAttendance;

  @NonNull
  public final LinearLayout cardTemplateClock;

  @NonNull
  public final LinearLayout cardTemplateDefault;

  @NonNull
  public final LinearLayout cardTemplateSiteShoot;

  @NonNull
  public final LinearLayout previewTemplateAttendance;

  @NonNull
  public final LinearLayout previewTemplateClock;

  @NonNull
  public final LinearLayout previewTemplateDefault;

  @NonNull
  public final LinearLayout previewTemplateSiteShoot;

  /**
   * The only GridLayout among the fields; if the layout declares a different view type for
   * templateGrid, binding fails with a ClassCastException instead of returning.
   */
  @NonNull
  public final GridLayout templateGrid;

  @NonNull
  public final TextView tvNameAttendance;

  @NonNull
  public final TextView tvNameClock;

  @NonNull
  public final TextView tvNameDefault;

  @NonNull
  public final TextView tvNameSiteShoot;

  @NonNull
  public final TextView tvPreviewAttendanceLocation;

  @NonNull
  public final TextView tvPreviewClockLocation;

  @NonNull
  public final TextView tvPreviewDefaultLocation;

  /**
   * Spelled SiteLocation, while the other fields of this set use SiteShoot; bind looks it up by
   * R.id.tvPreviewSiteLocation, so the layout id must keep this exact spelling.
   */
  @NonNull
  public final TextView tvPreviewSiteLocation;

  @NonNull
  public final LinearLayout wrapperTemplateAttendance;

  @NonNull
  public final LinearLayout wrapperTemplateClock;

  @NonNull
  public final LinearLayout wrapperTemplateDefault;

  @NonNull
  public final LinearLayout wrapperTemplateSiteShoot;

  public LayoutWatermarkTemplatePanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardTemplateAttendance, @NonNull LinearLayout cardTemplateClock,
      @NonNull LinearLayout cardTemplateDefault, @NonNull LinearLayout cardTemplateSiteShoot,
      @NonNull LinearLayout previewTemplateAttendance, @NonNull LinearLayout previewTemplateClock,
      @NonNull LinearLayout previewTemplateDefault, @NonNull LinearLayout previewTemplateSiteShoot,
      @NonNull GridLayout templateGrid, @NonNull TextView tvNameAttendance,
      @NonNull TextView tvNameClock, @NonNull TextView tvNameDefault,
      @NonNull TextView tvNameSiteShoot, @NonNull TextView tvPreviewAttendanceLocation,
      @NonNull TextView tvPreviewClockLocation, @NonNull TextView tvPreviewDefaultLocation,
      @NonNull TextView tvPreviewSiteLocation, @NonNull LinearLayout wrapperTemplateAttendance,
      @NonNull LinearLayout wrapperTemplateClock, @NonNull LinearLayout wrapperTemplateDefault,
      @NonNull LinearLayout wrapperTemplateSiteShoot) {
    this.root = rootView;
    this.cardTemplateAttendance = cardTemplateAttendance;
    this.cardTemplateClock = cardTemplateClock;
    this.cardTemplateDefault = cardTemplateDefault;
    this.cardTemplateSiteShoot = cardTemplateSiteShoot;
    this.previewTemplateAttendance = previewTemplateAttendance;
    this.previewTemplateClock = previewTemplateClock;
    this.previewTemplateDefault = previewTemplateDefault;
    this.previewTemplateSiteShoot = previewTemplateSiteShoot;
    this.templateGrid = templateGrid;
    this.tvNameAttendance = tvNameAttendance;
    this.tvNameClock = tvNameClock;
    this.tvNameDefault = tvNameDefault;
    this.tvNameSiteShoot = tvNameSiteShoot;
    this.tvPreviewAttendanceLocation = tvPreviewAttendanceLocation;
    this.tvPreviewClockLocation = tvPreviewClockLocation;
    this.tvPreviewDefaultLocation = tvPreviewDefaultLocation;
    this.tvPreviewSiteLocation = tvPreviewSiteLocation;
    this.wrapperTemplateAttendance = wrapperTemplateAttendance;
    this.wrapperTemplateClock = wrapperTemplateClock;
    this.wrapperTemplateDefault = wrapperTemplateDefault;
    this.wrapperTemplateSiteShoot = wrapperTemplateSiteShoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWatermarkTemplatePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkTemplatePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens solely through the
    // addView below, once.
    View root = inflater.inflate(R.layout.layout_watermark_template_panel, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // bind ever runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkTemplatePanelBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break out of this labeled block it names
    // the view that was not found.
    missingId: {
      // Lookups follow the constructor's parameter order; for a layout missing both
      // cardTemplateClock and tvNameClock, only cardTemplateClock is reported, because the block
      // is left at the first null.
      id = R.id.cardTemplateAttendance;
      LinearLayout cardTemplateAttendance = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplateAttendance == null) {
        break missingId;
      }

      id = R.id.cardTemplateClock;
      LinearLayout cardTemplateClock = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplateClock == null) {
        break missingId;
      }

      id = R.id.cardTemplateDefault;
      LinearLayout cardTemplateDefault = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplateDefault == null) {
        break missingId;
      }

      id = R.id.cardTemplateSiteShoot;
      LinearLayout cardTemplateSiteShoot = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplateSiteShoot == null) {
        break missingId;
      }

      id = R.id.previewTemplateAttendance;
      LinearLayout previewTemplateAttendance = ViewBindings.findChildViewById(rootView, id);
      if (previewTemplateAttendance == null) {
        break missingId;
      }

      id = R.id.previewTemplateClock;
      LinearLayout previewTemplateClock = ViewBindings.findChildViewById(rootView, id);
      if (previewTemplateClock == null) {
        break missingId;
      }

      id = R.id.previewTemplateDefault;
      LinearLayout previewTemplateDefault = ViewBindings.findChildViewById(rootView, id);
      if (previewTemplateDefault == null) {
        break missingId;
      }

      id = R.id.previewTemplateSiteShoot;
      LinearLayout previewTemplateSiteShoot = ViewBindings.findChildViewById(rootView, id);
      if (previewTemplateSiteShoot == null) {
        break missingId;
      }

      id = R.id.templateGrid;
      // The result is assigned as a GridLayout, so a view with this id of another type raises a
      // ClassCastException on this line rather than the missing-view error.
      GridLayout templateGrid = ViewBindings.findChildViewById(rootView, id);
      if (templateGrid == null) {
        break missingId;
      }

      id = R.id.tvNameAttendance;
      TextView tvNameAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAttendance == null) {
        break missingId;
      }

      id = R.id.tvNameClock;
      TextView tvNameClock = ViewBindings.findChildViewById(rootView, id);
      if (tvNameClock == null) {
        break missingId;
      }

      id = R.id.tvNameDefault;
      TextView tvNameDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDefault == null) {
        break missingId;
      }

      id = R.id.tvNameSiteShoot;
      TextView tvNameSiteShoot = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSiteShoot == null) {
        break missingId;
      }

      id = R.id.tvPreviewAttendanceLocation;
      TextView tvPreviewAttendanceLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewAttendanceLocation == null) {
        break missingId;
      }

      id = R.id.tvPreviewClockLocation;
      TextView tvPreviewClockLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewClockLocation == null) {
        break missingId;
      }

      id = R.id.tvPreviewDefaultLocation;
      TextView tvPreviewDefaultLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewDefaultLocation == null) {
        break missingId;
      }

      id = R.id.tvPreviewSiteLocation;
      TextView tvPreviewSiteLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewSiteLocation == null) {
        break missingId;
      }

      id = R.id.wrapperTemplateAttendance;
      LinearLayout wrapperTemplateAttendance = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTemplateAttendance == null) {
        break missingId;
      }

      id = R.id.wrapperTemplateClock;
      LinearLayout wrapperTemplateClock = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTemplateClock == null) {
        break missingId;
      }

      id = R.id.wrapperTemplateDefault;
      LinearLayout wrapperTemplateDefault = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTemplateDefault == null) {
        break missingId;
      }

      id = R.id.wrapperTemplateSiteShoot;
      LinearLayout wrapperTemplateSiteShoot = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTemplateSiteShoot == null) {
        break missingId;
      }

      // The root is cast only after all 21 children have been found, so a root that is not a
      // LinearLayout fails with a ClassCastException even when every child exists.
      return new LayoutWatermarkTemplatePanelBinding((LinearLayout) rootView,
          cardTemplateAttendance, cardTemplateClock, cardTemplateDefault, cardTemplateSiteShoot,
          previewTemplateAttendance, previewTemplateClock, previewTemplateDefault,
          previewTemplateSiteShoot, templateGrid, tvNameAttendance, tvNameClock, tvNameDefault,
          tvNameSiteShoot, tvPreviewAttendanceLocation, tvPreviewClockLocation,
          tvPreviewDefaultLocation, tvPreviewSiteLocation, wrapperTemplateAttendance,
          wrapperTemplateClock, wrapperTemplateDefault, wrapperTemplateSiteShoot);
    }
    // Reached only through a break; getResourceName gives "package:id/entry", e.g. a missing
    // templateGrid produces a message ending in ":id/templateGrid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
