/*
 * Holds typed, final references to the views of the activity_image_editor layout, so other code
 * can reach them without doing its own id lookups. inflate builds the view tree from that layout
 * and can add it to a parent. bind then finds each required child by id in a fixed order and
 * passes all of them to the constructor, which only stores them. The root must be a
 * ConstraintLayout and every listed id must be present under it; otherwise bind throws and no
 * binding object is created. The object keeps no other state, and its fields never change after
 * construction.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.CropOverlayView;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;
import com.zalsavo.kuaitutu.ui.widget.MosaicOverlayView;
import com.zalsavo.kuaitutu.ui.widget.SmartEraseRegionOverlayView;
import com.zalsavo.kuaitutu.ui.widget.WatermarkOverlayView;
import com.zalsavo.kuaitutu.ui.widget.ZoomableEditorFrameLayout;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with a covariant getRoot, so callers get the ConstraintLayout type
 * without a cast. An instance built by inflate or bind has every field set to a view found under
 * that same root. The public constructor makes no such check and simply stores what it is given.
 */
public final class ActivityImageEditorBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts its argument to ConstraintLayout only after every child
   * lookup has passed, so a root of another class throws ClassCastException at that late point.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field and most others are typed LinearLayout rather than a button class, so click
   * handling for these ids goes on the layout itself. If the layout puts a non-LinearLayout view
   * at this id, bind throws ClassCastException where the lookup result is assigned.
   */
  @NonNull
  public final LinearLayout actionImageSmartEraseFree;

  @NonNull
  public final LinearLayout actionImageSmartErasePerson;

  @NonNull
  public final LinearLayout actionImageSmartEraseText;

  /**
   * Bound by id like every other field. Nothing in this class records which bound views sit inside
   * which, so parent and child relations come only from the layout file.
   */
  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final LinearLayout brightnessControl;

  /**
   * Typed ImageButton, as are btnRedo, btnRotateLeft, btnRotateRight and btnUndo: five in all. The
   * other btn fields are TextView, LinearLayout or FrameLayout, so code that handles every btn
   * field the same way has to stay within the plain View API.
   */
  @NonNull
  public final ImageButton btnClose;

  /**
   * Typed TextView, so its label can be read and changed through the TextView API. Like every
   * field here, it is assigned exactly once, in the constructor.
   */
  @NonNull
  public final TextView btnConfirmEraserColor;

  @NonNull
  public final TextView btnCropCancel;

  @NonNull
  public final TextView btnCropConfirm;

  @NonNull
  public final TextView btnCropReset;

  /**
   * All six fields whose names begin with btnEnhance are LinearLayout containers. Children inside
   * them that have no id of their own get no field, so they can be reached only through the
   * container.
   */
  @NonNull
  public final LinearLayout btnEnhanceAuto;

  @NonNull
  public final LinearLayout btnEnhanceBw;

  @NonNull
  public final LinearLayout btnEnhanceDespeckle;

  @NonNull
  public final LinearLayout btnEnhanceGrayscale;

  @NonNull
  public final LinearLayout btnEnhanceLineArt;

  @NonNull
  public final LinearLayout btnEnhanceSharpen;

  @NonNull
  public final TextView btnEraserApply;

  @NonNull
  public final TextView btnEraserCancel;

  /**
   * The only btn field typed FrameLayout. If the layout changes this view's class, the new class
   * must still be a FrameLayout or a subclass of it, or bind fails at this id's lookup.
   */
  @NonNull
  public final FrameLayout btnImageSmartEraseApply;

  @NonNull
  public final TextView btnMosaicApply;

  @NonNull
  public final TextView btnMosaicBrush;

  @NonNull
  public final TextView btnMosaicCancel;

  @NonNull
  public final TextView btnMosaicEraser;

  @NonNull
  public final TextView btnMosaicStyleBlur;

  @NonNull
  public final TextView btnMosaicStyleChecker;

  @NonNull
  public final TextView btnMosaicStyleHex;

  @NonNull
  public final TextView btnMosaicStylePixel;

  @NonNull
  public final TextView btnPickEraserColor;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final TextView btnResetEraserColor;

  @NonNull
  public final ImageButton btnRotateLeft;

  @NonNull
  public final ImageButton btnRotateRight;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnTextAdd;

  @NonNull
  public final TextView btnTextApply;

  @NonNull
  public final TextView btnTextCancel;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final TextView btnWatermarkApply;

  @NonNull
  public final TextView btnWatermarkCancel;

  @NonNull
  public final TextView btnWatermarkStyleCorner;

  @NonNull
  public final TextView btnWatermarkStyleTile;

  @NonNull
  public final LinearLayout cropControl;

  /**
   * Typed to the project's own CropOverlayView, so that class's methods can be called on it
   * without a cast. The layout must declare this id with that class or a subclass.
   */
  @NonNull
  public final CropOverlayView cropOverlayView;

  /**
   * Typed ZoomableEditorFrameLayout, a project widget. Any behaviour of that class applies to this
   * field as-is, because the binding adds nothing to the views it holds.
   */
  @NonNull
  public final ZoomableEditorFrameLayout editorViewport;

  @NonNull
  public final LinearLayout enhanceControl;

  /**
   * Typed as plain View, as are eraserColorSampleFill, topToolbarSpacer and viewEraserColor. Only
   * View methods are available without a cast, and a view of any class at this id passes bind.
   */
  @NonNull
  public final View eraserColorPickerOverlay;

  @NonNull
  public final FrameLayout eraserColorSampleCircle;

  @NonNull
  public final View eraserColorSampleFill;

  @NonNull
  public final LinearLayout eraserControl;

  /**
   * An EditText whose contents are whatever the layout preset or the user typed. This class
   * neither reads nor clears the text.
   */
  @NonNull
  public final EditText etTextAnnotation;

  @NonNull
  public final EditText etWatermarkText;

  @NonNull
  public final ImageView ivImageSmartEraseFree;

  @NonNull
  public final ImageView ivImageSmartErasePerson;

  @NonNull
  public final ImageView ivImageSmartEraseText;

  /**
   * Carries an iv prefix but is typed GifLoadingView, not ImageView. Decide which methods can be
   * called on it from the declared type, not from the name.
   */
  @NonNull
  public final GifLoadingView ivLoading;

  @NonNull
  public final LinearLayout layoutImageSmartEraseBottomPanel;

  @NonNull
  public final LinearLayout layoutImageSmartEraseModeBar;

  @NonNull
  public final LinearLayout layoutImageSmartEraseModeSwitch;

  @NonNull
  public final LinearLayout layoutImageSmartEraseStatus;

  /**
   * One of four FrameLayout fields, together with btnImageSmartEraseApply, eraserColorSampleCircle
   * and toolOptionsContainer.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LinearLayout mosaicControl;

  @NonNull
  public final MosaicOverlayView mosaicOverlay;

  /**
   * A PhotoEditorView from the ja.burhanrashid52.photoeditor library. It is found and stored like
   * any other child; this class builds no editor object around it and sets no image on it.
   */
  @NonNull
  public final PhotoEditorView photoEditorView;

  @NonNull
  public final LinearLayout rotateControl;

  /**
   * This class sets no range, starting progress or listener on any of the seven SeekBar fields.
   * Those values come from the layout, or from code that changes them later.
   */
  @NonNull
  public final SeekBar seekBrightness;

  @NonNull
  public final SeekBar seekEraserSize;

  @NonNull
  public final SeekBar seekMosaicBlockSize;

  @NonNull
  public final SeekBar seekMosaicBrushSize;

  @NonNull
  public final SeekBar seekWatermarkDensity;

  @NonNull
  public final SeekBar seekWatermarkFontSize;

  @NonNull
  public final SeekBar seekWatermarkOpacity;

  /**
   * Typed to the project's SmartEraseRegionOverlayView. As with the other custom widgets, a class
   * mismatch in the layout shows up as a ClassCastException inside bind, not as a missing-id
   * error.
   */
  @NonNull
  public final SmartEraseRegionOverlayView smartEraseRegionOverlay;

  @NonNull
  public final LinearLayout textControl;

  @NonNull
  public final LinearLayout toolBrightness;

  @NonNull
  public final LinearLayout toolCrop;

  @NonNull
  public final LinearLayout toolEnhance;

  @NonNull
  public final LinearLayout toolEraser;

  @NonNull
  public final LinearLayout toolFlip;

  @NonNull
  public final LinearLayout toolMosaic;

  @NonNull
  public final FrameLayout toolOptionsContainer;

  @NonNull
  public final LinearLayout toolRotate;

  @NonNull
  public final LinearLayout toolText;

  @NonNull
  public final LinearLayout toolWatermark;

  @NonNull
  public final LinearLayout toolbarRowSecondary;

  @NonNull
  public final LinearLayout topToolbar;

  /**
   * A plain View. Its size and place come from the layout, and this class only keeps the
   * reference.
   */
  @NonNull
  public final View topToolbarSpacer;

  /**
   * The text shown here and the position of seekEraserSize are separate fields; this class ties no
   * value between them.
   */
  @NonNull
  public final TextView tvEraserSize;

  @NonNull
  public final TextView tvImageSmartEraseAuto;

  @NonNull
  public final TextView tvImageSmartEraseManual;

  @NonNull
  public final TextView tvImageSmartEraseStatus;

  @NonNull
  public final TextView tvSmartEraseTitle;

  @NonNull
  public final View viewEraserColor;

  @NonNull
  public final LinearLayout watermarkColorRow;

  @NonNull
  public final LinearLayout watermarkControl;

  @NonNull
  public final LinearLayout watermarkDensityRow;

  /**
   * Typed to the project's WatermarkOverlayView, so its own methods can be called directly through
   * this field.
   */
  @NonNull
  public final WatermarkOverlayView watermarkOverlay;

  @NonNull
  public final LinearLayout watermarkPresetContainer;

  /**
   * A HorizontalScrollView can hold only one direct child. Whether watermarkPresetContainer is
   * that child is decided by the layout, not by this class.
   */
  @NonNull
  public final HorizontalScrollView watermarkPresetScroll;

  /**
   * Takes 99 views, one per field, in the same order bind passes them. Many neighbouring
   * parameters share a type, so swapping two of them, for example btnCropCancel and
   * btnCropConfirm, still compiles but makes each field refer to the other view.
   */
  public ActivityImageEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionImageSmartEraseFree,
      @NonNull LinearLayout actionImageSmartErasePerson,
      @NonNull LinearLayout actionImageSmartEraseText, @NonNull LinearLayout bottomToolbar,
      @NonNull LinearLayout brightnessControl, @NonNull ImageButton btnClose,
      @NonNull TextView btnConfirmEraserColor, @NonNull TextView btnCropCancel,
      @NonNull TextView btnCropConfirm, @NonNull TextView btnCropReset,
      @NonNull LinearLayout btnEnhanceAuto, @NonNull LinearLayout btnEnhanceBw,
      @NonNull LinearLayout btnEnhanceDespeckle, @NonNull LinearLayout btnEnhanceGrayscale,
      @NonNull LinearLayout btnEnhanceLineArt, @NonNull LinearLayout btnEnhanceSharpen,
      @NonNull TextView btnEraserApply, @NonNull TextView btnEraserCancel,
      @NonNull FrameLayout btnImageSmartEraseApply, @NonNull TextView btnMosaicApply,
      @NonNull TextView btnMosaicBrush, @NonNull TextView btnMosaicCancel,
      @NonNull TextView btnMosaicEraser, @NonNull TextView btnMosaicStyleBlur,
      @NonNull TextView btnMosaicStyleChecker, @NonNull TextView btnMosaicStyleHex,
      @NonNull TextView btnMosaicStylePixel, @NonNull TextView btnPickEraserColor,
      @NonNull ImageButton btnRedo, @NonNull TextView btnResetEraserColor,
      @NonNull ImageButton btnRotateLeft, @NonNull ImageButton btnRotateRight,
      @NonNull TextView btnSave, @NonNull TextView btnTextAdd, @NonNull TextView btnTextApply,
      @NonNull TextView btnTextCancel, @NonNull ImageButton btnUndo,
      @NonNull TextView btnWatermarkApply, @NonNull TextView btnWatermarkCancel,
      @NonNull TextView btnWatermarkStyleCorner, @NonNull TextView btnWatermarkStyleTile,
      @NonNull LinearLayout cropControl, @NonNull CropOverlayView cropOverlayView,
      @NonNull ZoomableEditorFrameLayout editorViewport, @NonNull LinearLayout enhanceControl,
      @NonNull View eraserColorPickerOverlay, @NonNull FrameLayout eraserColorSampleCircle,
      @NonNull View eraserColorSampleFill, @NonNull LinearLayout eraserControl,
      @NonNull EditText etTextAnnotation, @NonNull EditText etWatermarkText,
      @NonNull ImageView ivImageSmartEraseFree, @NonNull ImageView ivImageSmartErasePerson,
      @NonNull ImageView ivImageSmartEraseText, @NonNull GifLoadingView ivLoading,
      @NonNull LinearLayout layoutImageSmartEraseBottomPanel,
      @NonNull LinearLayout layoutImageSmartEraseModeBar,
      @NonNull LinearLayout layoutImageSmartEraseModeSwitch,
      @NonNull LinearLayout layoutImageSmartEraseStatus, @NonNull FrameLayout loadingContainer,
      @NonNull LinearLayout mosaicControl, @NonNull MosaicOverlayView mosaicOverlay,
      @NonNull PhotoEditorView photoEditorView, @NonNull LinearLayout rotateControl,
      @NonNull SeekBar seekBrightness, @NonNull SeekBar seekEraserSize,
      @NonNull SeekBar seekMosaicBlockSize, @NonNull SeekBar seekMosaicBrushSize,
      @NonNull SeekBar seekWatermarkDensity, @NonNull SeekBar seekWatermarkFontSize,
      @NonNull SeekBar seekWatermarkOpacity,
      @NonNull SmartEraseRegionOverlayView smartEraseRegionOverlay,
      @NonNull LinearLayout textControl, @NonNull LinearLayout toolBrightness,
      @NonNull LinearLayout toolCrop, @NonNull LinearLayout toolEnhance,
      @NonNull LinearLayout toolEraser, @NonNull LinearLayout toolFlip,
      @NonNull LinearLayout toolMosaic, @NonNull FrameLayout toolOptionsContainer,
      @NonNull LinearLayout toolRotate, @NonNull LinearLayout toolText,
      @NonNull LinearLayout toolWatermark, @NonNull LinearLayout toolbarRowSecondary,
      @NonNull LinearLayout topToolbar, @NonNull View topToolbarSpacer,
      @NonNull TextView tvEraserSize, @NonNull TextView tvImageSmartEraseAuto,
      @NonNull TextView tvImageSmartEraseManual, @NonNull TextView tvImageSmartEraseStatus,
      @NonNull TextView tvSmartEraseTitle, @NonNull View viewEraserColor,
      @NonNull LinearLayout watermarkColorRow, @NonNull LinearLayout watermarkControl,
      @NonNull LinearLayout watermarkDensityRow, @NonNull WatermarkOverlayView watermarkOverlay,
      @NonNull LinearLayout watermarkPresetContainer,
      @NonNull HorizontalScrollView watermarkPresetScroll) {
    // Each assignment stores the reference exactly as passed. The @NonNull marks are not checked
    // at run time, so a null argument is stored as null and only causes a failure when that field
    // is used.
    this.rootView = rootView;
    this.actionImageSmartEraseFree = actionImageSmartEraseFree;
    this.actionImageSmartErasePerson = actionImageSmartErasePerson;
    this.actionImageSmartEraseText = actionImageSmartEraseText;
    this.bottomToolbar = bottomToolbar;
    this.brightnessControl = brightnessControl;
    this.btnClose = btnClose;
    this.btnConfirmEraserColor = btnConfirmEraserColor;
    this.btnCropCancel = btnCropCancel;
    this.btnCropConfirm = btnCropConfirm;
    this.btnCropReset = btnCropReset;
    this.btnEnhanceAuto = btnEnhanceAuto;
    this.btnEnhanceBw = btnEnhanceBw;
    this.btnEnhanceDespeckle = btnEnhanceDespeckle;
    this.btnEnhanceGrayscale = btnEnhanceGrayscale;
    this.btnEnhanceLineArt = btnEnhanceLineArt;
    this.btnEnhanceSharpen = btnEnhanceSharpen;
    this.btnEraserApply = btnEraserApply;
    this.btnEraserCancel = btnEraserCancel;
    this.btnImageSmartEraseApply = btnImageSmartEraseApply;
    this.btnMosaicApply = btnMosaicApply;
    this.btnMosaicBrush = btnMosaicBrush;
    this.btnMosaicCancel = btnMosaicCancel;
    this.btnMosaicEraser = btnMosaicEraser;
    this.btnMosaicStyleBlur = btnMosaicStyleBlur;
    this.btnMosaicStyleChecker = btnMosaicStyleChecker;
    this.btnMosaicStyleHex = btnMosaicStyleHex;
    this.btnMosaicStylePixel = btnMosaicStylePixel;
    this.btnPickEraserColor = btnPickEraserColor;
    this.btnRedo = btnRedo;
    this.btnResetEraserColor = btnResetEraserColor;
    this.btnRotateLeft = btnRotateLeft;
    this.btnRotateRight = btnRotateRight;
    this.btnSave = btnSave;
    this.btnTextAdd = btnTextAdd;
    this.btnTextApply = btnTextApply;
    this.btnTextCancel = btnTextCancel;
    this.btnUndo = btnUndo;
    this.btnWatermarkApply = btnWatermarkApply;
    this.btnWatermarkCancel = btnWatermarkCancel;
    this.btnWatermarkStyleCorner = btnWatermarkStyleCorner;
    this.btnWatermarkStyleTile = btnWatermarkStyleTile;
    this.cropControl = cropControl;
    this.cropOverlayView = cropOverlayView;
    this.editorViewport = editorViewport;
    this.enhanceControl = enhanceControl;
    this.eraserColorPickerOverlay = eraserColorPickerOverlay;
    this.eraserColorSampleCircle = eraserColorSampleCircle;
    this.eraserColorSampleFill = eraserColorSampleFill;
    this.eraserControl = eraserControl;
    this.etTextAnnotation = etTextAnnotation;
    this.etWatermarkText = etWatermarkText;
    this.ivImageSmartEraseFree = ivImageSmartEraseFree;
    this.ivImageSmartErasePerson = ivImageSmartErasePerson;
    this.ivImageSmartEraseText = ivImageSmartEraseText;
    this.ivLoading = ivLoading;
    this.layoutImageSmartEraseBottomPanel = layoutImageSmartEraseBottomPanel;
    this.layoutImageSmartEraseModeBar = layoutImageSmartEraseModeBar;
    this.layoutImageSmartEraseModeSwitch = layoutImageSmartEraseModeSwitch;
    this.layoutImageSmartEraseStatus = layoutImageSmartEraseStatus;
    this.loadingContainer = loadingContainer;
    this.mosaicControl = mosaicControl;
    this.mosaicOverlay = mosaicOverlay;
    this.photoEditorView = photoEditorView;
    this.rotateControl = rotateControl;
    this.seekBrightness = seekBrightness;
    this.seekEraserSize = seekEraserSize;
    this.seekMosaicBlockSize = seekMosaicBlockSize;
    this.seekMosaicBrushSize = seekMosaicBrushSize;
    this.seekWatermarkDensity = seekWatermarkDensity;
    this.seekWatermarkFontSize = seekWatermarkFontSize;
    this.seekWatermarkOpacity = seekWatermarkOpacity;
    this.smartEraseRegionOverlay = smartEraseRegionOverlay;
    this.textControl = textControl;
    this.toolBrightness = toolBrightness;
    this.toolCrop = toolCrop;
    this.toolEnhance = toolEnhance;
    this.toolEraser = toolEraser;
    this.toolFlip = toolFlip;
    this.toolMosaic = toolMosaic;
    this.toolOptionsContainer = toolOptionsContainer;
    this.toolRotate = toolRotate;
    this.toolText = toolText;
    this.toolWatermark = toolWatermark;
    this.toolbarRowSecondary = toolbarRowSecondary;
    this.topToolbar = topToolbar;
    this.topToolbarSpacer = topToolbarSpacer;
    this.tvEraserSize = tvEraserSize;
    this.tvImageSmartEraseAuto = tvImageSmartEraseAuto;
    this.tvImageSmartEraseManual = tvImageSmartEraseManual;
    this.tvImageSmartEraseStatus = tvImageSmartEraseStatus;
    this.tvSmartEraseTitle = tvSmartEraseTitle;
    this.viewEraserColor = viewEraserColor;
    this.watermarkColorRow = watermarkColorRow;
    this.watermarkControl = watermarkControl;
    this.watermarkDensityRow = watermarkDensityRow;
    this.watermarkOverlay = watermarkOverlay;
    this.watermarkPresetContainer = watermarkPresetContainer;
    // After this last assignment every field is set. All fields are final, so no other method can
    // change them later.
    this.watermarkPresetScroll = watermarkPresetScroll;
  }

  /**
   * Returns the same root instance on every call and does no lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching it to anything. With a null parent,
   * LayoutInflater ignores the layout_ attributes on the root element, so the caller must place
   * getRoot() into a window or parent itself.
   */
  @NonNull
  public static ActivityImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws NullPointerException.
   */
  @NonNull
  public static ActivityImageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so inflate returns the new root rather than parent. A
    // non-null parent is still used to build the right LayoutParams type for the root.
    View root = inflater.inflate(R.layout.activity_image_editor, parent, false);
    // Attaching here by hand keeps the inflated root available to hand to bind. addView with a
    // single argument puts the new child at the end of parent's child list.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If an id is missing, bind throws while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, as long as the root is a
   * ConstraintLayout and all 98 child ids are found below it. When several ids are missing, only
   * the first one in the checking order is reported.
   */
  @NonNull
  public static ActivityImageEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after the block,
    // while the success path returns from inside it. id is declared outside the block, so the
    // failing id is still known after the jump.
    missingId: {
      // Lookups run in ASCII order of id name, which need not match their order in the layout. For
      // example, if both btnSave and toolCrop were absent, the error would name btnSave, because
      // it is checked first.
      id = R.id.actionImageSmartEraseFree;
      // findChildViewById is generic, so its result is cast to the local variable's type on
      // assignment. A view of an unrelated class at this id throws ClassCastException here, before
      // the null check is reached.
      LinearLayout actionImageSmartEraseFree = ViewBindings.findChildViewById(rootView, id);
      if (actionImageSmartEraseFree == null) {
        break missingId;
      }

      id = R.id.actionImageSmartErasePerson;
      LinearLayout actionImageSmartErasePerson = ViewBindings.findChildViewById(rootView, id);
      if (actionImageSmartErasePerson == null) {
        break missingId;
      }

      id = R.id.actionImageSmartEraseText;
      LinearLayout actionImageSmartEraseText = ViewBindings.findChildViewById(rootView, id);
      if (actionImageSmartEraseText == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.brightnessControl;
      LinearLayout brightnessControl = ViewBindings.findChildViewById(rootView, id);
      if (brightnessControl == null) {
        break missingId;
      }

      id = R.id.btnClose;
      // The ImageButton ids are checked in their alphabetical places, not as a group, so btnClose
      // is checked well before btnUndo.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirmEraserColor;
      TextView btnConfirmEraserColor = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmEraserColor == null) {
        break missingId;
      }

      id = R.id.btnCropCancel;
      TextView btnCropCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCropCancel == null) {
        break missingId;
      }

      id = R.id.btnCropConfirm;
      TextView btnCropConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCropConfirm == null) {
        break missingId;
      }

      id = R.id.btnCropReset;
      TextView btnCropReset = ViewBindings.findChildViewById(rootView, id);
      if (btnCropReset == null) {
        break missingId;
      }

      id = R.id.btnEnhanceAuto;
      LinearLayout btnEnhanceAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceAuto == null) {
        break missingId;
      }

      id = R.id.btnEnhanceBw;
      LinearLayout btnEnhanceBw = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceBw == null) {
        break missingId;
      }

      id = R.id.btnEnhanceDespeckle;
      LinearLayout btnEnhanceDespeckle = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceDespeckle == null) {
        break missingId;
      }

      id = R.id.btnEnhanceGrayscale;
      LinearLayout btnEnhanceGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceGrayscale == null) {
        break missingId;
      }

      id = R.id.btnEnhanceLineArt;
      LinearLayout btnEnhanceLineArt = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceLineArt == null) {
        break missingId;
      }

      id = R.id.btnEnhanceSharpen;
      LinearLayout btnEnhanceSharpen = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceSharpen == null) {
        break missingId;
      }

      id = R.id.btnEraserApply;
      TextView btnEraserApply = ViewBindings.findChildViewById(rootView, id);
      if (btnEraserApply == null) {
        break missingId;
      }

      id = R.id.btnEraserCancel;
      TextView btnEraserCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEraserCancel == null) {
        break missingId;
      }

      id = R.id.btnImageSmartEraseApply;
      // Checked as a FrameLayout, so a LinearLayout at this id would fail the assignment cast even
      // though the view exists.
      FrameLayout btnImageSmartEraseApply = ViewBindings.findChildViewById(rootView, id);
      if (btnImageSmartEraseApply == null) {
        break missingId;
      }

      id = R.id.btnMosaicApply;
      TextView btnMosaicApply = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicApply == null) {
        break missingId;
      }

      id = R.id.btnMosaicBrush;
      TextView btnMosaicBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicBrush == null) {
        break missingId;
      }

      id = R.id.btnMosaicCancel;
      TextView btnMosaicCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicCancel == null) {
        break missingId;
      }

      id = R.id.btnMosaicEraser;
      TextView btnMosaicEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicEraser == null) {
        break missingId;
      }

      id = R.id.btnMosaicStyleBlur;
      TextView btnMosaicStyleBlur = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicStyleBlur == null) {
        break missingId;
      }

      id = R.id.btnMosaicStyleChecker;
      TextView btnMosaicStyleChecker = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicStyleChecker == null) {
        break missingId;
      }

      id = R.id.btnMosaicStyleHex;
      TextView btnMosaicStyleHex = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicStyleHex == null) {
        break missingId;
      }

      id = R.id.btnMosaicStylePixel;
      TextView btnMosaicStylePixel = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicStylePixel == null) {
        break missingId;
      }

      id = R.id.btnPickEraserColor;
      TextView btnPickEraserColor = ViewBindings.findChildViewById(rootView, id);
      if (btnPickEraserColor == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnResetEraserColor;
      TextView btnResetEraserColor = ViewBindings.findChildViewById(rootView, id);
      if (btnResetEraserColor == null) {
        break missingId;
      }

      id = R.id.btnRotateLeft;
      ImageButton btnRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateLeft == null) {
        break missingId;
      }

      id = R.id.btnRotateRight;
      ImageButton btnRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateRight == null) {
        break missingId;
      }

      // btnSave is checked before every tool and tv id. A layout missing btnSave and any of those
      // reports btnSave.
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTextAdd;
      TextView btnTextAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnTextAdd == null) {
        break missingId;
      }

      id = R.id.btnTextApply;
      TextView btnTextApply = ViewBindings.findChildViewById(rootView, id);
      if (btnTextApply == null) {
        break missingId;
      }

      id = R.id.btnTextCancel;
      TextView btnTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTextCancel == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btnWatermarkApply;
      TextView btnWatermarkApply = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkApply == null) {
        break missingId;
      }

      id = R.id.btnWatermarkCancel;
      TextView btnWatermarkCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkCancel == null) {
        break missingId;
      }

      id = R.id.btnWatermarkStyleCorner;
      TextView btnWatermarkStyleCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkStyleCorner == null) {
        break missingId;
      }

      id = R.id.btnWatermarkStyleTile;
      TextView btnWatermarkStyleTile = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkStyleTile == null) {
        break missingId;
      }

      id = R.id.cropControl;
      LinearLayout cropControl = ViewBindings.findChildViewById(rootView, id);
      if (cropControl == null) {
        break missingId;
      }

      id = R.id.cropOverlayView;
      // This and the other project widget lookups can fail for two reasons: the id is absent,
      // which gives the null check and the missing-id message, or it holds a view of another
      // class, which gives ClassCastException with no id in the message.
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.editorViewport;
      ZoomableEditorFrameLayout editorViewport = ViewBindings.findChildViewById(rootView, id);
      if (editorViewport == null) {
        break missingId;
      }

      id = R.id.enhanceControl;
      LinearLayout enhanceControl = ViewBindings.findChildViewById(rootView, id);
      if (enhanceControl == null) {
        break missingId;
      }

      id = R.id.eraserColorPickerOverlay;
      // Because the local is typed View, the assignment cast cannot fail, and only a missing id
      // stops bind here.
      View eraserColorPickerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (eraserColorPickerOverlay == null) {
        break missingId;
      }

      id = R.id.eraserColorSampleCircle;
      FrameLayout eraserColorSampleCircle = ViewBindings.findChildViewById(rootView, id);
      if (eraserColorSampleCircle == null) {
        break missingId;
      }

      id = R.id.eraserColorSampleFill;
      View eraserColorSampleFill = ViewBindings.findChildViewById(rootView, id);
      if (eraserColorSampleFill == null) {
        break missingId;
      }

      id = R.id.eraserControl;
      LinearLayout eraserControl = ViewBindings.findChildViewById(rootView, id);
      if (eraserControl == null) {
        break missingId;
      }

      id = R.id.etTextAnnotation;
      EditText etTextAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (etTextAnnotation == null) {
        break missingId;
      }

      id = R.id.etWatermarkText;
      EditText etWatermarkText = ViewBindings.findChildViewById(rootView, id);
      if (etWatermarkText == null) {
        break missingId;
      }

      id = R.id.ivImageSmartEraseFree;
      ImageView ivImageSmartEraseFree = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSmartEraseFree == null) {
        break missingId;
      }

      id = R.id.ivImageSmartErasePerson;
      ImageView ivImageSmartErasePerson = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSmartErasePerson == null) {
        break missingId;
      }

      id = R.id.ivImageSmartEraseText;
      ImageView ivImageSmartEraseText = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSmartEraseText == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      // Checked against GifLoadingView, so an ImageView at this id, which its prefix might
      // suggest, would throw ClassCastException.
      GifLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layoutImageSmartEraseBottomPanel;
      LinearLayout layoutImageSmartEraseBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSmartEraseBottomPanel == null) {
        break missingId;
      }

      id = R.id.layoutImageSmartEraseModeBar;
      LinearLayout layoutImageSmartEraseModeBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSmartEraseModeBar == null) {
        break missingId;
      }

      id = R.id.layoutImageSmartEraseModeSwitch;
      LinearLayout layoutImageSmartEraseModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSmartEraseModeSwitch == null) {
        break missingId;
      }

      id = R.id.layoutImageSmartEraseStatus;
      LinearLayout layoutImageSmartEraseStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSmartEraseStatus == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.mosaicControl;
      LinearLayout mosaicControl = ViewBindings.findChildViewById(rootView, id);
      if (mosaicControl == null) {
        break missingId;
      }

      id = R.id.mosaicOverlay;
      MosaicOverlayView mosaicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mosaicOverlay == null) {
        break missingId;
      }

      id = R.id.photoEditorView;
      // The library view is looked up by id under the root like the project's own widgets; no
      // extra setup happens during binding.
      PhotoEditorView photoEditorView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditorView == null) {
        break missingId;
      }

      id = R.id.rotateControl;
      LinearLayout rotateControl = ViewBindings.findChildViewById(rootView, id);
      if (rotateControl == null) {
        break missingId;
      }

      id = R.id.seekBrightness;
      SeekBar seekBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBrightness == null) {
        break missingId;
      }

      id = R.id.seekEraserSize;
      SeekBar seekEraserSize = ViewBindings.findChildViewById(rootView, id);
      if (seekEraserSize == null) {
        break missingId;
      }

      id = R.id.seekMosaicBlockSize;
      SeekBar seekMosaicBlockSize = ViewBindings.findChildViewById(rootView, id);
      if (seekMosaicBlockSize == null) {
        break missingId;
      }

      id = R.id.seekMosaicBrushSize;
      SeekBar seekMosaicBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (seekMosaicBrushSize == null) {
        break missingId;
      }

      id = R.id.seekWatermarkDensity;
      SeekBar seekWatermarkDensity = ViewBindings.findChildViewById(rootView, id);
      if (seekWatermarkDensity == null) {
        break missingId;
      }

      id = R.id.seekWatermarkFontSize;
      SeekBar seekWatermarkFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekWatermarkFontSize == null) {
        break missingId;
      }

      id = R.id.seekWatermarkOpacity;
      SeekBar seekWatermarkOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekWatermarkOpacity == null) {
        break missingId;
      }

      id = R.id.smartEraseRegionOverlay;
      // Like each lookup in this block, this one is reached only if every earlier id was found, so
      // a failure here means all ids before it in ASCII order exist.
      SmartEraseRegionOverlayView smartEraseRegionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (smartEraseRegionOverlay == null) {
        break missingId;
      }

      id = R.id.textControl;
      LinearLayout textControl = ViewBindings.findChildViewById(rootView, id);
      if (textControl == null) {
        break missingId;
      }

      id = R.id.toolBrightness;
      LinearLayout toolBrightness = ViewBindings.findChildViewById(rootView, id);
      if (toolBrightness == null) {
        break missingId;
      }

      id = R.id.toolCrop;
      LinearLayout toolCrop = ViewBindings.findChildViewById(rootView, id);
      if (toolCrop == null) {
        break missingId;
      }

      id = R.id.toolEnhance;
      LinearLayout toolEnhance = ViewBindings.findChildViewById(rootView, id);
      if (toolEnhance == null) {
        break missingId;
      }

      id = R.id.toolEraser;
      LinearLayout toolEraser = ViewBindings.findChildViewById(rootView, id);
      if (toolEraser == null) {
        break missingId;
      }

      id = R.id.toolFlip;
      LinearLayout toolFlip = ViewBindings.findChildViewById(rootView, id);
      if (toolFlip == null) {
        break missingId;
      }

      id = R.id.toolMosaic;
      LinearLayout toolMosaic = ViewBindings.findChildViewById(rootView, id);
      if (toolMosaic == null) {
        break missingId;
      }

      id = R.id.toolOptionsContainer;
      FrameLayout toolOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolOptionsContainer == null) {
        break missingId;
      }

      id = R.id.toolRotate;
      LinearLayout toolRotate = ViewBindings.findChildViewById(rootView, id);
      if (toolRotate == null) {
        break missingId;
      }

      id = R.id.toolText;
      LinearLayout toolText = ViewBindings.findChildViewById(rootView, id);
      if (toolText == null) {
        break missingId;
      }

      id = R.id.toolWatermark;
      LinearLayout toolWatermark = ViewBindings.findChildViewById(rootView, id);
      if (toolWatermark == null) {
        break missingId;
      }

      // Comes after toolWatermark because uppercase W sorts before lowercase b in ASCII, so
      // toolbarRowSecondary follows every tool id with an uppercase fourth letter.
      id = R.id.toolbarRowSecondary;
      LinearLayout toolbarRowSecondary = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRowSecondary == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      LinearLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = R.id.topToolbarSpacer;
      View topToolbarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topToolbarSpacer == null) {
        break missingId;
      }

      id = R.id.tvEraserSize;
      TextView tvEraserSize = ViewBindings.findChildViewById(rootView, id);
      if (tvEraserSize == null) {
        break missingId;
      }

      id = R.id.tvImageSmartEraseAuto;
      TextView tvImageSmartEraseAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvImageSmartEraseAuto == null) {
        break missingId;
      }

      id = R.id.tvImageSmartEraseManual;
      TextView tvImageSmartEraseManual = ViewBindings.findChildViewById(rootView, id);
      if (tvImageSmartEraseManual == null) {
        break missingId;
      }

      id = R.id.tvImageSmartEraseStatus;
      TextView tvImageSmartEraseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvImageSmartEraseStatus == null) {
        break missingId;
      }

      id = R.id.tvSmartEraseTitle;
      TextView tvSmartEraseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseTitle == null) {
        break missingId;
      }

      id = R.id.viewEraserColor;
      View viewEraserColor = ViewBindings.findChildViewById(rootView, id);
      if (viewEraserColor == null) {
        break missingId;
      }

      id = R.id.watermarkColorRow;
      LinearLayout watermarkColorRow = ViewBindings.findChildViewById(rootView, id);
      if (watermarkColorRow == null) {
        break missingId;
      }

      id = R.id.watermarkControl;
      LinearLayout watermarkControl = ViewBindings.findChildViewById(rootView, id);
      if (watermarkControl == null) {
        break missingId;
      }

      id = R.id.watermarkDensityRow;
      LinearLayout watermarkDensityRow = ViewBindings.findChildViewById(rootView, id);
      if (watermarkDensityRow == null) {
        break missingId;
      }

      id = R.id.watermarkOverlay;
      // Checked against WatermarkOverlayView. A failure here after all earlier lookups passed
      // points to this id alone.
      WatermarkOverlayView watermarkOverlay = ViewBindings.findChildViewById(rootView, id);
      if (watermarkOverlay == null) {
        break missingId;
      }

      id = R.id.watermarkPresetContainer;
      LinearLayout watermarkPresetContainer = ViewBindings.findChildViewById(rootView, id);
      if (watermarkPresetContainer == null) {
        break missingId;
      }

      id = R.id.watermarkPresetScroll;
      // The last lookup. Getting past it means all 98 child ids were found with compatible types.
      HorizontalScrollView watermarkPresetScroll = ViewBindings.findChildViewById(rootView, id);
      if (watermarkPresetScroll == null) {
        break missingId;
      }

      // The cast of rootView comes only after all children are found. On a root that is the wrong
      // type and also lacks an id, the missing id is reported and the cast is never reached.
      return new ActivityImageEditorBinding((ConstraintLayout) rootView, actionImageSmartEraseFree,
          actionImageSmartErasePerson, actionImageSmartEraseText, bottomToolbar, brightnessControl,
          btnClose, btnConfirmEraserColor, btnCropCancel, btnCropConfirm, btnCropReset,
          btnEnhanceAuto, btnEnhanceBw, btnEnhanceDespeckle, btnEnhanceGrayscale, btnEnhanceLineArt,
          btnEnhanceSharpen, btnEraserApply, btnEraserCancel, btnImageSmartEraseApply, btnMosaicApply,
          btnMosaicBrush, btnMosaicCancel, btnMosaicEraser, btnMosaicStyleBlur, btnMosaicStyleChecker,
          btnMosaicStyleHex, btnMosaicStylePixel, btnPickEraserColor, btnRedo, btnResetEraserColor,
          btnRotateLeft, btnRotateRight, btnSave, btnTextAdd, btnTextApply, btnTextCancel,
          btnUndo, btnWatermarkApply, btnWatermarkCancel, btnWatermarkStyleCorner, btnWatermarkStyleTile,
          cropControl, cropOverlayView, editorViewport, enhanceControl, eraserColorPickerOverlay,
          eraserColorSampleCircle, eraserColorSampleFill, eraserControl, etTextAnnotation,
          etWatermarkText, ivImageSmartEraseFree, ivImageSmartErasePerson, ivImageSmartEraseText,
          ivLoading, layoutImageSmartEraseBottomPanel, layoutImageSmartEraseModeBar,
          layoutImageSmartEraseModeSwitch, layoutImageSmartEraseStatus, loadingContainer,
          mosaicControl, mosaicOverlay, photoEditorView, rotateControl, seekBrightness,
          seekEraserSize, seekMosaicBlockSize, seekMosaicBrushSize, seekWatermarkDensity,
          seekWatermarkFontSize, seekWatermarkOpacity, smartEraseRegionOverlay, textControl,
          toolBrightness, toolCrop, toolEnhance, toolEraser, toolFlip, toolMosaic,
          toolOptionsContainer, toolRotate, toolText, toolWatermark, toolbarRowSecondary, topToolbar,
          topToolbarSpacer, tvEraserSize, tvImageSmartEraseAuto, tvImageSmartEraseManual,
          tvImageSmartEraseStatus, tvSmartEraseTitle, viewEraserColor, watermarkColorRow,
          watermarkControl, watermarkDensityRow, watermarkOverlay, watermarkPresetContainer,
          watermarkPresetScroll);
    }
    // Turns the numeric id into its resource name in package:type/entry form, whose entry part
    // here is the id name, such as btnSave. The lookup uses the root view's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never get an object with an unset field. The
    // exception passes out of bind and out of either inflate method that called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
