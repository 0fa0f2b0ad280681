/*
 * Binds the dialog_pdf_watermark_settings layout to public fields, one for each child view with an
 * id: text entry, action buttons, a color row container, four radio groups with their buttons, and
 * an opacity slider. inflate builds the tree and passes it to bind. bind looks each id up in a
 * fixed order and either constructs the binding with all twenty-one views or throws, naming the
 * first missing one. Nothing here reads or writes the views' state; wiring listeners and reading
 * selections is left to the code holding the binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPdfWatermarkSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as LinearLayout because bind casts to it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnWatermarkAdd;

  @NonNull
  public final TextView btnWatermarkClear;

  /**
   * Unlike the other btn fields, this one is an ImageView, so TextView text methods are not
   * available on it.
   */
  @NonNull
  public final ImageView btnWatermarkPicker;

  @NonNull
  public final TextView btnWatermarkTextDone;

  @NonNull
  public final EditText etWatermarkText;

  /**
   * A container rather than a single control. Its children are not bound here and must be reached
   * through it.
   */
  @NonNull
  public final LinearLayout layoutWatermarkColors;

  /**
   * Radio buttons are bound apart from their groups, so callers can check a specific option
   * directly as well as read a group's checked id.
   */
  @NonNull
  public final RadioButton rbWatermarkAll;

  @NonNull
  public final RadioButton rbWatermarkCurrent;

  @NonNull
  public final RadioButton rbWatermarkDensityDense;

  @NonNull
  public final RadioButton rbWatermarkDensityMedium;

  @NonNull
  public final RadioButton rbWatermarkDensitySparse;

  @NonNull
  public final RadioButton rbWatermarkDiagonal;

  @NonNull
  public final RadioButton rbWatermarkHorizontal;

  @NonNull
  public final RadioButton rbWatermarkSizeLarge;

  @NonNull
  public final RadioButton rbWatermarkSizeMedium;

  @NonNull
  public final RadioButton rbWatermarkSizeSmall;

  /**
   * The groups that hold the radio buttons above. The layout decides which button sits in which
   * group; this class does not check that.
   */
  @NonNull
  public final RadioGroup rgWatermarkDensity;

  @NonNull
  public final RadioGroup rgWatermarkDirection;

  @NonNull
  public final RadioGroup rgWatermarkScope;

  @NonNull
  public final RadioGroup rgWatermarkSize;

  /**
   * Its range and starting progress come from the layout. No opacity value is computed in this
   * class.
   */
  @NonNull
  public final SeekBar seekWatermarkOpacity;

  /**
   * Plain assignment of the root and all twenty-one views. Argument order must match the call at
   * the end of bind. Many arguments share a type, so a swapped pair would compile and still bind
   * the wrong view.
   */
  public DialogPdfWatermarkSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnWatermarkAdd, @NonNull TextView btnWatermarkClear,
      @NonNull ImageView btnWatermarkPicker, @NonNull TextView btnWatermarkTextDone,
      @NonNull EditText etWatermarkText, @NonNull LinearLayout layoutWatermarkColors,
      @NonNull RadioButton rbWatermarkAll, @NonNull RadioButton rbWatermarkCurrent,
      @NonNull RadioButton rbWatermarkDensityDense, @NonNull RadioButton rbWatermarkDensityMedium,
      @NonNull RadioButton rbWatermarkDensitySparse, @NonNull RadioButton rbWatermarkDiagonal,
      @NonNull RadioButton rbWatermarkHorizontal, @NonNull RadioButton rbWatermarkSizeLarge,
      @NonNull RadioButton rbWatermarkSizeMedium, @NonNull RadioButton rbWatermarkSizeSmall,
      @NonNull RadioGroup rgWatermarkDensity, @NonNull RadioGroup rgWatermarkDirection,
      @NonNull RadioGroup rgWatermarkScope, @NonNull RadioGroup rgWatermarkSize,
      @NonNull SeekBar seekWatermarkOpacity) {
    this.rootView = rootView;
    this.btnWatermarkAdd = btnWatermarkAdd;
    this.btnWatermarkClear = btnWatermarkClear;
    this.btnWatermarkPicker = btnWatermarkPicker;
    this.btnWatermarkTextDone = btnWatermarkTextDone;
    this.etWatermarkText = etWatermarkText;
    this.layoutWatermarkColors = layoutWatermarkColors;
    this.rbWatermarkAll = rbWatermarkAll;
    this.rbWatermarkCurrent = rbWatermarkCurrent;
    this.rbWatermarkDensityDense = rbWatermarkDensityDense;
    this.rbWatermarkDensityMedium = rbWatermarkDensityMedium;
    this.rbWatermarkDensitySparse = rbWatermarkDensitySparse;
    this.rbWatermarkDiagonal = rbWatermarkDiagonal;
    this.rbWatermarkHorizontal = rbWatermarkHorizontal;
    this.rbWatermarkSizeLarge = rbWatermarkSizeLarge;
    this.rbWatermarkSizeMedium = rbWatermarkSizeMedium;
    this.rbWatermarkSizeSmall = rbWatermarkSizeSmall;
    this.rgWatermarkDensity = rgWatermarkDensity;
    this.rgWatermarkDirection = rgWatermarkDirection;
    this.rgWatermarkScope = rgWatermarkScope;
    this.rgWatermarkSize = rgWatermarkSize;
    this.seekWatermarkOpacity = seekWatermarkOpacity;
  }

  /**
   * Returns the same LinearLayout that bind received, which is the view to hand to the dialog
   * host.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfWatermarkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfWatermarkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Attachment happens in the next step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_pdf_watermark_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfWatermarkSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup that comes back null leaves it with break, which skips the
    // constructor call and falls through to the exception.
    missingId: {
      // Ids are looked up in alphabetical order of their resource names, btn_ first and seek_
      // last, and that order decides which name the error reports.
      id = R.id.btn_watermark_add;
      TextView btnWatermarkAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkAdd == null) {
        break missingId;
      }

      id = R.id.btn_watermark_clear;
      TextView btnWatermarkClear = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkClear == null) {
        break missingId;
      }

      id = R.id.btn_watermark_picker;
      ImageView btnWatermarkPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkPicker == null) {
        break missingId;
      }

      id = R.id.btn_watermark_text_done;
      TextView btnWatermarkTextDone = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkTextDone == null) {
        break missingId;
      }

      id = R.id.et_watermark_text;
      EditText etWatermarkText = ViewBindings.findChildViewById(rootView, id);
      if (etWatermarkText == null) {
        break missingId;
      }

      id = R.id.layout_watermark_colors;
      LinearLayout layoutWatermarkColors = ViewBindings.findChildViewById(rootView, id);
      if (layoutWatermarkColors == null) {
        break missingId;
      }

      // For example, if both rb_watermark_all and seek_watermark_opacity were absent, the search
      // stops here and only rb_watermark_all is named.
      id = R.id.rb_watermark_all;
      RadioButton rbWatermarkAll = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkAll == null) {
        break missingId;
      }

      id = R.id.rb_watermark_current;
      RadioButton rbWatermarkCurrent = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkCurrent == null) {
        break missingId;
      }

      id = R.id.rb_watermark_density_dense;
      RadioButton rbWatermarkDensityDense = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkDensityDense == null) {
        break missingId;
      }

      id = R.id.rb_watermark_density_medium;
      RadioButton rbWatermarkDensityMedium = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkDensityMedium == null) {
        break missingId;
      }

      id = R.id.rb_watermark_density_sparse;
      RadioButton rbWatermarkDensitySparse = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkDensitySparse == null) {
        break missingId;
      }

      id = R.id.rb_watermark_diagonal;
      RadioButton rbWatermarkDiagonal = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkDiagonal == null) {
        break missingId;
      }

      id = R.id.rb_watermark_horizontal;
      RadioButton rbWatermarkHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkHorizontal == null) {
        break missingId;
      }

      id = R.id.rb_watermark_size_large;
      RadioButton rbWatermarkSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkSizeLarge == null) {
        break missingId;
      }

      id = R.id.rb_watermark_size_medium;
      RadioButton rbWatermarkSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkSizeMedium == null) {
        break missingId;
      }

      id = R.id.rb_watermark_size_small;
      RadioButton rbWatermarkSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (rbWatermarkSizeSmall == null) {
        break missingId;
      }

      id = R.id.rg_watermark_density;
      RadioGroup rgWatermarkDensity = ViewBindings.findChildViewById(rootView, id);
      if (rgWatermarkDensity == null) {
        break missingId;
      }

      id = R.id.rg_watermark_direction;
      RadioGroup rgWatermarkDirection = ViewBindings.findChildViewById(rootView, id);
      if (rgWatermarkDirection == null) {
        break missingId;
      }

      id = R.id.rg_watermark_scope;
      RadioGroup rgWatermarkScope = ViewBindings.findChildViewById(rootView, id);
      if (rgWatermarkScope == null) {
        break missingId;
      }

      id = R.id.rg_watermark_size;
      RadioGroup rgWatermarkSize = ViewBindings.findChildViewById(rootView, id);
      if (rgWatermarkSize == null) {
        break missingId;
      }

      // Last required view. Reaching the return below means all twenty-one lookups succeeded.
      id = R.id.seek_watermark_opacity;
      SeekBar seekWatermarkOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekWatermarkOpacity == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds, so a root of another
      // type passes the id checks and then throws ClassCastException.
      return new DialogPdfWatermarkSettingsBinding((LinearLayout) rootView, btnWatermarkAdd,
          btnWatermarkClear, btnWatermarkPicker, btnWatermarkTextDone, etWatermarkText,
          layoutWatermarkColors, rbWatermarkAll, rbWatermarkCurrent, rbWatermarkDensityDense,
          rbWatermarkDensityMedium, rbWatermarkDensitySparse, rbWatermarkDiagonal,
          rbWatermarkHorizontal, rbWatermarkSizeLarge, rbWatermarkSizeMedium, rbWatermarkSizeSmall,
          rgWatermarkDensity, rgWatermarkDirection, rgWatermarkScope, rgWatermarkSize,
          seekWatermarkOpacity);
    }
    // id still holds the failing lookup's value, and getResourceName turns it into package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind; a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
