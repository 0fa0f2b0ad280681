/*
 * Gives typed access to 110 views of the R.layout.activity_id_photo_edit screen, plus its root, so
 * calling code reaches them as fields instead of searching the view tree each time. inflate builds
 * the view tree from the layout and passes the new root to bind. bind looks up each required id
 * under that root, throws on the first one it cannot find, and otherwise passes all found views to
 * the constructor, which stores them in public final fields. Calls therefore run inflate, then
 * bind, then the constructor; bind can also be called on its own for a tree inflated elsewhere, as
 * long as that tree's root is a ConstraintLayout. After construction the object holds only these
 * references and does no further work.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.HueSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityIdPhotoEditBinding implements ViewBinding {
  /**
   * The top ConstraintLayout of the inflated tree. It is the same object passed to bind, cast to
   * ConstraintLayout there. It is the one field not found by id lookup, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Like every field below, this is set once by the constructor and never reassigned. A binding
   * therefore always points at the views of the single tree it was built from, and inflating the
   * layout again needs a new binding.
   */
  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ImageView btnBack;

  /**
   * Declared as TextView, so the layout entry with this id may be a TextView or any subclass such
   * as Button; the same holds for btnExport and btnReturnHome. Any other view class fails the
   * typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final TextView btnContinueWaiting;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TextView btnReturnHome;

  /**
   * Two CardView fields sit beside ImageView fields with matching names: cardLoadingPreview with
   * ivLoadingPreview, and cardPreview with ivPreview. This class stores each one independently;
   * which view contains which is decided only by the layout file.
   */
  @NonNull
  public final CardView cardLoadingPreview;

  /**
   * The five preset cards (childlike, exquisite, natural, original and vitality) are separate
   * fields, with no list or index tying them together. Code that handles them as a group has to
   * name each one.
   */
  @NonNull
  public final CardView cardPresetChildlike;

  @NonNull
  public final CardView cardPresetExquisite;

  @NonNull
  public final CardView cardPresetNatural;

  @NonNull
  public final CardView cardPresetOriginal;

  @NonNull
  public final CardView cardPresetVitality;

  @NonNull
  public final CardView cardPreview;

  /**
   * colorBlue, colorCyan, colorGray, colorRed and colorWhite pair by suffix with ivCheckBlue
   * through ivCheckWhite. Adding a color means adding both fields, both lookups in bind and both
   * constructor arguments, so the two sets stay in step.
   */
  @NonNull
  public final FrameLayout colorBlue;

  @NonNull
  public final FrameLayout colorCyan;

  @NonNull
  public final FrameLayout colorGray;

  @NonNull
  public final FrameLayout colorRed;

  @NonNull
  public final FrameLayout colorWhite;

  /**
   * Only the flipper itself is bound here. Nothing in this class picks which child it displays, so
   * switching content goes through ViewFlipper's own methods on this field.
   */
  @NonNull
  public final ViewFlipper flipperBeautyContent;

  /**
   * A Guideline draws nothing and only positions views inside a ConstraintLayout. bind still
   * treats it as required, so removing it from the layout file makes bind throw even though
   * nothing visible would change.
   */
  @NonNull
  public final Guideline guidelineBottomPanel;

  /**
   * Typed as the app's HueSeekBar, so the view with id hue_seekbar must be that class or a
   * subclass. A plain SeekBar there would fail the assignment in bind with a ClassCastException,
   * before the null check runs.
   */
  @NonNull
  public final HueSeekBar hueSeekbar;

  /**
   * The 20 indicator fields are declared as plain View. Each has a tab field with the same suffix,
   * for example indicatorBlush with tabBlush. tabChild, tabFemale, tabMale, tabStudent and
   * tabSpecCustom have no indicator field.
   */
  @NonNull
  public final View indicatorBeauty;

  @NonNull
  public final View indicatorBeautyPreset;

  @NonNull
  public final View indicatorBg;

  @NonNull
  public final View indicatorBlush;

  @NonNull
  public final View indicatorClothes;

  @NonNull
  public final View indicatorCommonColor;

  @NonNull
  public final View indicatorContour;

  @NonNull
  public final View indicatorCustomColor;

  @NonNull
  public final View indicatorEyebrow;

  @NonNull
  public final View indicatorEyeshadow;

  @NonNull
  public final View indicatorLipstick;

  @NonNull
  public final View indicatorMakeup;

  @NonNull
  public final View indicatorSize;

  @NonNull
  public final View indicatorSmoothing;

  @NonNull
  public final View indicatorSpecCommon;

  @NonNull
  public final View indicatorSpecExam;

  @NonNull
  public final View indicatorSpecProfessional;

  @NonNull
  public final View indicatorSpecStudent;

  @NonNull
  public final View indicatorSpecVisa;

  @NonNull
  public final View indicatorWhitening;

  /**
   * Each check ImageView pairs by suffix with one of the FrameLayout color fields. This class does
   * not enforce that only one check is visible at a time, so any such rule sits with the code that
   * uses the binding.
   */
  @NonNull
  public final ImageView ivCheckBlue;

  @NonNull
  public final ImageView ivCheckCyan;

  @NonNull
  public final ImageView ivCheckGray;

  @NonNull
  public final ImageView ivCheckRed;

  @NonNull
  public final ImageView ivCheckWhite;

  /**
   * ivLoadingPreview and ivPreview are both plain ImageViews. This class loads no image into
   * either one, so each shows whatever the layout file gives it until a caller sets content.
   */
  @NonNull
  public final ImageView ivLoadingPreview;

  @NonNull
  public final ImageView ivPreview;

  /**
   * layoutAiWaitingActions, btnContinueWaiting and btnReturnHome are bound as separate fields.
   * bind finds each one directly by id under the root, so the code does not depend on how they are
   * nested in the layout.
   */
  @NonNull
  public final LinearLayout layoutAiWaitingActions;

  @NonNull
  public final LinearLayout layoutBeautyCategories;

  @NonNull
  public final LinearLayout layoutCommonColors;

  /**
   * Unlike the other layout fields, which are LinearLayouts, this one is a FrameLayout. Changing
   * its tag in the layout file means changing this type, the constructor parameter and the local
   * variable in bind together.
   */
  @NonNull
  public final FrameLayout layoutCustomColor;

  @NonNull
  public final LinearLayout layoutMakeupSlider;

  @NonNull
  public final LinearLayout layoutSpecCategories;

  /**
   * loadingOverlay, progressLoading, tvLoadingTitle, tvLoadingMessage and ivLoadingPreview are
   * five unrelated fields here. Showing or hiding them as a group is left to the caller.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final LinearLayout panelBackground;

  @NonNull
  public final LinearLayout panelBeauty;

  /**
   * The only panel field typed HorizontalScrollView; the other panel fields are LinearLayouts.
   * Treating it as a LinearLayout, for example when adding child views, would need a cast that
   * fails at run time.
   */
  @NonNull
  public final HorizontalScrollView panelBeautyPreset;

  @NonNull
  public final LinearLayout panelClothes;

  @NonNull
  public final LinearLayout panelMakeupContainer;

  @NonNull
  public final LinearLayout panelSize;

  @NonNull
  public final LinearLayout panelSmoothing;

  @NonNull
  public final LinearLayout panelWhitening;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * The three RecyclerViews are only found here; no adapter or layout manager is set. A
   * RecyclerView without a layout manager lays out no items, so callers must supply both before
   * any rows appear.
   */
  @NonNull
  public final RecyclerView rvClothes;

  @NonNull
  public final RecyclerView rvMakeupColors;

  @NonNull
  public final RecyclerView rvSpecs;

  /**
   * The three plain SeekBars keep whatever maximum, progress and listeners the layout file gives
   * them, since this class sets none. The value labels tvSmoothingValue, tvWhiteningValue and
   * tvMakeupSliderValue are not linked to them here.
   */
  @NonNull
  public final SeekBar seekbarMakeup;

  @NonNull
  public final SeekBar seekbarSmoothing;

  @NonNull
  public final SeekBar seekbarWhitening;

  /**
   * Five tab fields are LinearLayouts rather than TextViews: tabBeauty, tabBg, tabClothes, tabSize
   * and tabSpecCustom. Each has a TextView field named tvTab plus the same suffix, which gives
   * direct access to its text without searching inside the tab.
   */
  @NonNull
  public final LinearLayout tabBeauty;

  @NonNull
  public final TextView tabBeautyPreset;

  @NonNull
  public final LinearLayout tabBg;

  @NonNull
  public final TextView tabBlush;

  /**
   * tabChild, tabFemale, tabMale and tabStudent are TextViews with no matching indicator field, so
   * any selected-state display for them has to use the TextView itself.
   */
  @NonNull
  public final TextView tabChild;

  @NonNull
  public final LinearLayout tabClothes;

  @NonNull
  public final TextView tabCommonColor;

  @NonNull
  public final TextView tabContour;

  @NonNull
  public final TextView tabCustomColor;

  @NonNull
  public final TextView tabEyebrow;

  @NonNull
  public final TextView tabEyeshadow;

  @NonNull
  public final TextView tabFemale;

  @NonNull
  public final TextView tabLipstick;

  @NonNull
  public final TextView tabMakeup;

  @NonNull
  public final TextView tabMale;

  @NonNull
  public final LinearLayout tabSize;

  @NonNull
  public final TextView tabSmoothing;

  @NonNull
  public final TextView tabSpecCommon;

  @NonNull
  public final LinearLayout tabSpecCustom;

  @NonNull
  public final TextView tabSpecExam;

  @NonNull
  public final TextView tabSpecProfessional;

  @NonNull
  public final TextView tabSpecStudent;

  @NonNull
  public final TextView tabSpecVisa;

  @NonNull
  public final TextView tabStudent;

  @NonNull
  public final TextView tabWhitening;

  @NonNull
  public final FrameLayout toolContentContainer;

  /**
   * A ConstraintLayout nested inside the root and found by id like the other views. It is a
   * different object from rootView, even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvLoadingTitle;

  @NonNull
  public final TextView tvMakeupSliderLabel;

  @NonNull
  public final TextView tvMakeupSliderValue;

  @NonNull
  public final TextView tvSmoothingValue;

  @NonNull
  public final TextView tvSpecDesc;

  /**
   * First of the five tvTab TextViews that match the LinearLayout tab fields by suffix. Setting
   * text here changes only this label, not the enclosing tab's click or selection state.
   */
  @NonNull
  public final TextView tvTabBeauty;

  @NonNull
  public final TextView tvTabBg;

  @NonNull
  public final TextView tvTabClothes;

  @NonNull
  public final TextView tvTabSize;

  @NonNull
  public final TextView tvTabSpecCustom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhiteningValue;

  public ActivityIdPhotoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomPanel, @NonNull ImageView btnBack,
      @NonNull TextView btnContinueWaiting, @NonNull TextView btnExport,
      @NonNull TextView btnReturnHome, @NonNull CardView cardLoadingPreview,
      @NonNull CardView cardPresetChildlike, @NonNull CardView cardPresetExquisite,
      @NonNull CardView cardPresetNatural, @NonNull CardView cardPresetOriginal,
      @NonNull CardView cardPresetVitality, @NonNull CardView cardPreview,
      @NonNull FrameLayout colorBlue, @NonNull FrameLayout colorCyan,
      @NonNull FrameLayout colorGray, @NonNull FrameLayout colorRed,
      @NonNull FrameLayout colorWhite, @NonNull ViewFlipper flipperBeautyContent,
      @NonNull Guideline guidelineBottomPanel, @NonNull HueSeekBar hueSeekbar,
      @NonNull View indicatorBeauty, @NonNull View indicatorBeautyPreset, @NonNull View indicatorBg,
      @NonNull View indicatorBlush, @NonNull View indicatorClothes,
      @NonNull View indicatorCommonColor, @NonNull View indicatorContour,
      @NonNull View indicatorCustomColor, @NonNull View indicatorEyebrow,
      @NonNull View indicatorEyeshadow, @NonNull View indicatorLipstick,
      @NonNull View indicatorMakeup, @NonNull View indicatorSize, @NonNull View indicatorSmoothing,
      @NonNull View indicatorSpecCommon, @NonNull View indicatorSpecExam,
      @NonNull View indicatorSpecProfessional, @NonNull View indicatorSpecStudent,
      @NonNull View indicatorSpecVisa, @NonNull View indicatorWhitening,
      @NonNull ImageView ivCheckBlue, @NonNull ImageView ivCheckCyan,
      @NonNull ImageView ivCheckGray, @NonNull ImageView ivCheckRed, @NonNull ImageView ivCheckWhite,
      @NonNull ImageView ivLoadingPreview, @NonNull ImageView ivPreview,
      @NonNull LinearLayout layoutAiWaitingActions, @NonNull LinearLayout layoutBeautyCategories,
      @NonNull LinearLayout layoutCommonColors, @NonNull FrameLayout layoutCustomColor,
      @NonNull LinearLayout layoutMakeupSlider, @NonNull LinearLayout layoutSpecCategories,
      @NonNull FrameLayout loadingOverlay, @NonNull LinearLayout panelBackground,
      @NonNull LinearLayout panelBeauty, @NonNull HorizontalScrollView panelBeautyPreset,
      @NonNull LinearLayout panelClothes, @NonNull LinearLayout panelMakeupContainer,
      @NonNull LinearLayout panelSize, @NonNull LinearLayout panelSmoothing,
      @NonNull LinearLayout panelWhitening, @NonNull FrameLayout previewContainer,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvClothes,
      @NonNull RecyclerView rvMakeupColors, @NonNull RecyclerView rvSpecs,
      @NonNull SeekBar seekbarMakeup, @NonNull SeekBar seekbarSmoothing,
      @NonNull SeekBar seekbarWhitening, @NonNull LinearLayout tabBeauty,
      @NonNull TextView tabBeautyPreset, @NonNull LinearLayout tabBg, @NonNull TextView tabBlush,
      @NonNull TextView tabChild, @NonNull LinearLayout tabClothes,
      @NonNull TextView tabCommonColor, @NonNull TextView tabContour,
      @NonNull TextView tabCustomColor, @NonNull TextView tabEyebrow,
      @NonNull TextView tabEyeshadow, @NonNull TextView tabFemale, @NonNull TextView tabLipstick,
      @NonNull TextView tabMakeup, @NonNull TextView tabMale, @NonNull LinearLayout tabSize,
      @NonNull TextView tabSmoothing, @NonNull TextView tabSpecCommon,
      @NonNull LinearLayout tabSpecCustom, @NonNull TextView tabSpecExam,
      @NonNull TextView tabSpecProfessional, @NonNull TextView tabSpecStudent,
      @NonNull TextView tabSpecVisa, @NonNull TextView tabStudent, @NonNull TextView tabWhitening,
      @NonNull FrameLayout toolContentContainer, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvLoadingMessage, @NonNull TextView tvLoadingTitle,
      @NonNull TextView tvMakeupSliderLabel, @NonNull TextView tvMakeupSliderValue,
      @NonNull TextView tvSmoothingValue, @NonNull TextView tvSpecDesc,
      @NonNull TextView tvTabBeauty, @NonNull TextView tvTabBg, @NonNull TextView tvTabClothes,
      @NonNull TextView tvTabSize, @NonNull TextView tvTabSpecCustom, @NonNull TextView tvTitle,
      @NonNull TextView tvWhiteningValue) {
    // Java requires each final field to be assigned exactly once in the constructor. Leaving out
    // any assignment here is a compile error, which keeps the field list and this block in step.
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.btnBack = btnBack;
    this.btnContinueWaiting = btnContinueWaiting;
    this.btnExport = btnExport;
    this.btnReturnHome = btnReturnHome;
    this.cardLoadingPreview = cardLoadingPreview;
    this.cardPresetChildlike = cardPresetChildlike;
    this.cardPresetExquisite = cardPresetExquisite;
    this.cardPresetNatural = cardPresetNatural;
    this.cardPresetOriginal = cardPresetOriginal;
    this.cardPresetVitality = cardPresetVitality;
    this.cardPreview = cardPreview;
    this.colorBlue = colorBlue;
    this.colorCyan = colorCyan;
    this.colorGray = colorGray;
    this.colorRed = colorRed;
    this.colorWhite = colorWhite;
    this.flipperBeautyContent = flipperBeautyContent;
    this.guidelineBottomPanel = guidelineBottomPanel;
    this.hueSeekbar = hueSeekbar;
    this.indicatorBeauty = indicatorBeauty;
    this.indicatorBeautyPreset = indicatorBeautyPreset;
    this.indicatorBg = indicatorBg;
    this.indicatorBlush = indicatorBlush;
    this.indicatorClothes = indicatorClothes;
    this.indicatorCommonColor = indicatorCommonColor;
    this.indicatorContour = indicatorContour;
    this.indicatorCustomColor = indicatorCustomColor;
    this.indicatorEyebrow = indicatorEyebrow;
    this.indicatorEyeshadow = indicatorEyeshadow;
    this.indicatorLipstick = indicatorLipstick;
    this.indicatorMakeup = indicatorMakeup;
    this.indicatorSize = indicatorSize;
    this.indicatorSmoothing = indicatorSmoothing;
    this.indicatorSpecCommon = indicatorSpecCommon;
    this.indicatorSpecExam = indicatorSpecExam;
    this.indicatorSpecProfessional = indicatorSpecProfessional;
    this.indicatorSpecStudent = indicatorSpecStudent;
    this.indicatorSpecVisa = indicatorSpecVisa;
    this.indicatorWhitening = indicatorWhitening;
    this.ivCheckBlue = ivCheckBlue;
    this.ivCheckCyan = ivCheckCyan;
    this.ivCheckGray = ivCheckGray;
    this.ivCheckRed = ivCheckRed;
    this.ivCheckWhite = ivCheckWhite;
    this.ivLoadingPreview = ivLoadingPreview;
    this.ivPreview = ivPreview;
    this.layoutAiWaitingActions = layoutAiWaitingActions;
    this.layoutBeautyCategories = layoutBeautyCategories;
    this.layoutCommonColors = layoutCommonColors;
    this.layoutCustomColor = layoutCustomColor;
    this.layoutMakeupSlider = layoutMakeupSlider;
    this.layoutSpecCategories = layoutSpecCategories;
    this.loadingOverlay = loadingOverlay;
    this.panelBackground = panelBackground;
    this.panelBeauty = panelBeauty;
    this.panelBeautyPreset = panelBeautyPreset;
    this.panelClothes = panelClothes;
    this.panelMakeupContainer = panelMakeupContainer;
    this.panelSize = panelSize;
    this.panelSmoothing = panelSmoothing;
    this.panelWhitening = panelWhitening;
    this.previewContainer = previewContainer;
    this.progressLoading = progressLoading;
    this.rvClothes = rvClothes;
    this.rvMakeupColors = rvMakeupColors;
    this.rvSpecs = rvSpecs;
    this.seekbarMakeup = seekbarMakeup;
    this.seekbarSmoothing = seekbarSmoothing;
    this.seekbarWhitening = seekbarWhitening;
    this.tabBeauty = tabBeauty;
    this.tabBeautyPreset = tabBeautyPreset;
    this.tabBg = tabBg;
    this.tabBlush = tabBlush;
    this.tabChild = tabChild;
    this.tabClothes = tabClothes;
    this.tabCommonColor = tabCommonColor;
    this.tabContour = tabContour;
    this.tabCustomColor = tabCustomColor;
    this.tabEyebrow = tabEyebrow;
    this.tabEyeshadow = tabEyeshadow;
    this.tabFemale = tabFemale;
    this.tabLipstick = tabLipstick;
    this.tabMakeup = tabMakeup;
    this.tabMale = tabMale;
    this.tabSize = tabSize;
    this.tabSmoothing = tabSmoothing;
    this.tabSpecCommon = tabSpecCommon;
    this.tabSpecCustom = tabSpecCustom;
    this.tabSpecExam = tabSpecExam;
    this.tabSpecProfessional = tabSpecProfessional;
    this.tabSpecStudent = tabSpecStudent;
    this.tabSpecVisa = tabSpecVisa;
    this.tabStudent = tabStudent;
    this.tabWhitening = tabWhitening;
    this.toolContentContainer = toolContentContainer;
    this.topBar = topBar;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvLoadingTitle = tvLoadingTitle;
    this.tvMakeupSliderLabel = tvMakeupSliderLabel;
    this.tvMakeupSliderValue = tvMakeupSliderValue;
    this.tvSmoothingValue = tvSmoothingValue;
    this.tvSpecDesc = tvSpecDesc;
    this.tvTabBeauty = tvTabBeauty;
    this.tvTabBg = tvTabBg;
    this.tvTabClothes = tvTabClothes;
    this.tvTabSize = tvTabSize;
    this.tvTabSpecCustom = tvTabSpecCustom;
    this.tvTitle = tvTitle;
    this.tvWhiteningValue = tvWhiteningValue;
  }

  /**
   * The ViewBinding contract's single method. It returns the root that holds every bound view,
   * which is the view to pass to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach flag, so the root's layout_ attributes are not resolved against
   * any parent. This suits a root that becomes an activity's content view.
   */
  @NonNull
  public static ActivityIdPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because the root is then added to that
   * parent before bind runs.
   */
  @NonNull
  public static ActivityIdPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching later. With a parent and false, LayoutInflater uses the
    // parent only to build the right LayoutParams and returns the new root. Passing true would
    // instead return the parent, which bind cannot use as the root.
    View root = inflater.inflate(R.layout.activity_id_photo_edit, parent, false);
    if (attachToParent) {
      // Attaches before bind checks the ids. If bind then throws, the incomplete view stays in the
      // parent, and a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    // Both inflate overloads end here, so the id checks and the ConstraintLayout cast in bind
    // apply equally to trees built by inflate.
    return bind(root);
  }

  /**
   * Performs 110 separate id searches under rootView. Call it once per inflated tree and keep the
   * returned binding, rather than calling it again whenever a view is needed.
   */
  @NonNull
  public static ActivityIdPhotoEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets one id variable record progress. Each step overwrites id before
    // searching, so no per-view error handling is needed; a successful pass ends in the return at
    // the bottom of the block.
    missingId: {
      id = R.id.bottom_panel;
      // Checks run in the alphabetical order of the ids, which decides which failure is reported.
      // For example, if both btn_back and tv_title are missing, the error names btn_back, because
      // it is checked earlier.
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_waiting;
      TextView btnContinueWaiting = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWaiting == null) {
        break missingId;
      }

      id = R.id.btn_export;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_return_home;
      TextView btnReturnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnHome == null) {
        break missingId;
      }

      id = R.id.card_loading_preview;
      CardView cardLoadingPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardLoadingPreview == null) {
        break missingId;
      }

      id = R.id.card_preset_childlike;
      CardView cardPresetChildlike = ViewBindings.findChildViewById(rootView, id);
      if (cardPresetChildlike == null) {
        break missingId;
      }

      id = R.id.card_preset_exquisite;
      CardView cardPresetExquisite = ViewBindings.findChildViewById(rootView, id);
      if (cardPresetExquisite == null) {
        break missingId;
      }

      id = R.id.card_preset_natural;
      CardView cardPresetNatural = ViewBindings.findChildViewById(rootView, id);
      if (cardPresetNatural == null) {
        break missingId;
      }

      id = R.id.card_preset_original;
      CardView cardPresetOriginal = ViewBindings.findChildViewById(rootView, id);
      if (cardPresetOriginal == null) {
        break missingId;
      }

      id = R.id.card_preset_vitality;
      CardView cardPresetVitality = ViewBindings.findChildViewById(rootView, id);
      if (cardPresetVitality == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.color_blue;
      FrameLayout colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_cyan;
      FrameLayout colorCyan = ViewBindings.findChildViewById(rootView, id);
      if (colorCyan == null) {
        break missingId;
      }

      id = R.id.color_gray;
      FrameLayout colorGray = ViewBindings.findChildViewById(rootView, id);
      if (colorGray == null) {
        break missingId;
      }

      id = R.id.color_red;
      FrameLayout colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.color_white;
      FrameLayout colorWhite = ViewBindings.findChildViewById(rootView, id);
      if (colorWhite == null) {
        break missingId;
      }

      id = R.id.flipper_beauty_content;
      ViewFlipper flipperBeautyContent = ViewBindings.findChildViewById(rootView, id);
      if (flipperBeautyContent == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_panel;
      Guideline guidelineBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomPanel == null) {
        break missingId;
      }

      id = R.id.hue_seekbar;
      // The typed assignment casts before the null check. A view of the wrong class under this id
      // therefore throws a ClassCastException, not the missing-view error below.
      HueSeekBar hueSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekbar == null) {
        break missingId;
      }

      id = R.id.indicator_beauty;
      // Declared as View, so this lookup fails only when the id is absent, never because of the
      // class of the view found. The same applies to every indicator lookup.
      View indicatorBeauty = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBeauty == null) {
        break missingId;
      }

      id = R.id.indicator_beauty_preset;
      View indicatorBeautyPreset = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBeautyPreset == null) {
        break missingId;
      }

      id = R.id.indicator_bg;
      View indicatorBg = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBg == null) {
        break missingId;
      }

      id = R.id.indicator_blush;
      View indicatorBlush = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBlush == null) {
        break missingId;
      }

      id = R.id.indicator_clothes;
      View indicatorClothes = ViewBindings.findChildViewById(rootView, id);
      if (indicatorClothes == null) {
        break missingId;
      }

      id = R.id.indicator_common_color;
      View indicatorCommonColor = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCommonColor == null) {
        break missingId;
      }

      id = R.id.indicator_contour;
      View indicatorContour = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContour == null) {
        break missingId;
      }

      id = R.id.indicator_custom_color;
      View indicatorCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCustomColor == null) {
        break missingId;
      }

      id = R.id.indicator_eyebrow;
      View indicatorEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (indicatorEyebrow == null) {
        break missingId;
      }

      id = R.id.indicator_eyeshadow;
      View indicatorEyeshadow = ViewBindings.findChildViewById(rootView, id);
      if (indicatorEyeshadow == null) {
        break missingId;
      }

      id = R.id.indicator_lipstick;
      View indicatorLipstick = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLipstick == null) {
        break missingId;
      }

      id = R.id.indicator_makeup;
      View indicatorMakeup = ViewBindings.findChildViewById(rootView, id);
      if (indicatorMakeup == null) {
        break missingId;
      }

      id = R.id.indicator_size;
      View indicatorSize = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSize == null) {
        break missingId;
      }

      id = R.id.indicator_smoothing;
      View indicatorSmoothing = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSmoothing == null) {
        break missingId;
      }

      id = R.id.indicator_spec_common;
      View indicatorSpecCommon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSpecCommon == null) {
        break missingId;
      }

      id = R.id.indicator_spec_exam;
      View indicatorSpecExam = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSpecExam == null) {
        break missingId;
      }

      id = R.id.indicator_spec_professional;
      View indicatorSpecProfessional = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSpecProfessional == null) {
        break missingId;
      }

      id = R.id.indicator_spec_student;
      View indicatorSpecStudent = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSpecStudent == null) {
        break missingId;
      }

      id = R.id.indicator_spec_visa;
      View indicatorSpecVisa = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSpecVisa == null) {
        break missingId;
      }

      id = R.id.indicator_whitening;
      View indicatorWhitening = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWhitening == null) {
        break missingId;
      }

      id = R.id.iv_check_blue;
      ImageView ivCheckBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBlue == null) {
        break missingId;
      }

      id = R.id.iv_check_cyan;
      ImageView ivCheckCyan = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckCyan == null) {
        break missingId;
      }

      id = R.id.iv_check_gray;
      ImageView ivCheckGray = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckGray == null) {
        break missingId;
      }

      id = R.id.iv_check_red;
      ImageView ivCheckRed = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckRed == null) {
        break missingId;
      }

      id = R.id.iv_check_white;
      ImageView ivCheckWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckWhite == null) {
        break missingId;
      }

      id = R.id.iv_loading_preview;
      ImageView ivLoadingPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layout_ai_waiting_actions;
      LinearLayout layoutAiWaitingActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiWaitingActions == null) {
        break missingId;
      }

      id = R.id.layout_beauty_categories;
      LinearLayout layoutBeautyCategories = ViewBindings.findChildViewById(rootView, id);
      if (layoutBeautyCategories == null) {
        break missingId;
      }

      id = R.id.layout_common_colors;
      LinearLayout layoutCommonColors = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonColors == null) {
        break missingId;
      }

      id = R.id.layout_custom_color;
      // Assigned to a FrameLayout local, so the view with this id must be a FrameLayout or a
      // subclass even though the nearby layout lookups expect LinearLayouts.
      FrameLayout layoutCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomColor == null) {
        break missingId;
      }

      id = R.id.layout_makeup_slider;
      LinearLayout layoutMakeupSlider = ViewBindings.findChildViewById(rootView, id);
      if (layoutMakeupSlider == null) {
        break missingId;
      }

      id = R.id.layout_spec_categories;
      LinearLayout layoutSpecCategories = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpecCategories == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.panel_background;
      LinearLayout panelBackground = ViewBindings.findChildViewById(rootView, id);
      if (panelBackground == null) {
        break missingId;
      }

      id = R.id.panel_beauty;
      LinearLayout panelBeauty = ViewBindings.findChildViewById(rootView, id);
      if (panelBeauty == null) {
        break missingId;
      }

      id = R.id.panel_beauty_preset;
      // The only panel looked up as HorizontalScrollView. A layout change that makes this panel a
      // LinearLayout must change this local, the field and the constructor parameter together.
      HorizontalScrollView panelBeautyPreset = ViewBindings.findChildViewById(rootView, id);
      if (panelBeautyPreset == null) {
        break missingId;
      }

      id = R.id.panel_clothes;
      LinearLayout panelClothes = ViewBindings.findChildViewById(rootView, id);
      if (panelClothes == null) {
        break missingId;
      }

      id = R.id.panel_makeup_container;
      LinearLayout panelMakeupContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelMakeupContainer == null) {
        break missingId;
      }

      id = R.id.panel_size;
      LinearLayout panelSize = ViewBindings.findChildViewById(rootView, id);
      if (panelSize == null) {
        break missingId;
      }

      id = R.id.panel_smoothing;
      LinearLayout panelSmoothing = ViewBindings.findChildViewById(rootView, id);
      if (panelSmoothing == null) {
        break missingId;
      }

      id = R.id.panel_whitening;
      LinearLayout panelWhitening = ViewBindings.findChildViewById(rootView, id);
      if (panelWhitening == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_clothes;
      RecyclerView rvClothes = ViewBindings.findChildViewById(rootView, id);
      if (rvClothes == null) {
        break missingId;
      }

      id = R.id.rv_makeup_colors;
      RecyclerView rvMakeupColors = ViewBindings.findChildViewById(rootView, id);
      if (rvMakeupColors == null) {
        break missingId;
      }

      id = R.id.rv_specs;
      RecyclerView rvSpecs = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecs == null) {
        break missingId;
      }

      id = R.id.seekbar_makeup;
      SeekBar seekbarMakeup = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMakeup == null) {
        break missingId;
      }

      id = R.id.seekbar_smoothing;
      SeekBar seekbarSmoothing = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSmoothing == null) {
        break missingId;
      }

      id = R.id.seekbar_whitening;
      SeekBar seekbarWhitening = ViewBindings.findChildViewById(rootView, id);
      if (seekbarWhitening == null) {
        break missingId;
      }

      id = R.id.tab_beauty;
      LinearLayout tabBeauty = ViewBindings.findChildViewById(rootView, id);
      if (tabBeauty == null) {
        break missingId;
      }

      id = R.id.tab_beauty_preset;
      TextView tabBeautyPreset = ViewBindings.findChildViewById(rootView, id);
      if (tabBeautyPreset == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      LinearLayout tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.tab_blush;
      TextView tabBlush = ViewBindings.findChildViewById(rootView, id);
      if (tabBlush == null) {
        break missingId;
      }

      id = R.id.tab_child;
      TextView tabChild = ViewBindings.findChildViewById(rootView, id);
      if (tabChild == null) {
        break missingId;
      }

      id = R.id.tab_clothes;
      LinearLayout tabClothes = ViewBindings.findChildViewById(rootView, id);
      if (tabClothes == null) {
        break missingId;
      }

      id = R.id.tab_common_color;
      TextView tabCommonColor = ViewBindings.findChildViewById(rootView, id);
      if (tabCommonColor == null) {
        break missingId;
      }

      id = R.id.tab_contour;
      TextView tabContour = ViewBindings.findChildViewById(rootView, id);
      if (tabContour == null) {
        break missingId;
      }

      id = R.id.tab_custom_color;
      TextView tabCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (tabCustomColor == null) {
        break missingId;
      }

      id = R.id.tab_eyebrow;
      TextView tabEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tabEyebrow == null) {
        break missingId;
      }

      id = R.id.tab_eyeshadow;
      TextView tabEyeshadow = ViewBindings.findChildViewById(rootView, id);
      if (tabEyeshadow == null) {
        break missingId;
      }

      id = R.id.tab_female;
      TextView tabFemale = ViewBindings.findChildViewById(rootView, id);
      if (tabFemale == null) {
        break missingId;
      }

      id = R.id.tab_lipstick;
      TextView tabLipstick = ViewBindings.findChildViewById(rootView, id);
      if (tabLipstick == null) {
        break missingId;
      }

      id = R.id.tab_makeup;
      TextView tabMakeup = ViewBindings.findChildViewById(rootView, id);
      if (tabMakeup == null) {
        break missingId;
      }

      id = R.id.tab_male;
      TextView tabMale = ViewBindings.findChildViewById(rootView, id);
      if (tabMale == null) {
        break missingId;
      }

      id = R.id.tab_size;
      LinearLayout tabSize = ViewBindings.findChildViewById(rootView, id);
      if (tabSize == null) {
        break missingId;
      }

      id = R.id.tab_smoothing;
      TextView tabSmoothing = ViewBindings.findChildViewById(rootView, id);
      if (tabSmoothing == null) {
        break missingId;
      }

      id = R.id.tab_spec_common;
      TextView tabSpecCommon = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecCommon == null) {
        break missingId;
      }

      id = R.id.tab_spec_custom;
      LinearLayout tabSpecCustom = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecCustom == null) {
        break missingId;
      }

      id = R.id.tab_spec_exam;
      TextView tabSpecExam = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecExam == null) {
        break missingId;
      }

      id = R.id.tab_spec_professional;
      TextView tabSpecProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecProfessional == null) {
        break missingId;
      }

      id = R.id.tab_spec_student;
      TextView tabSpecStudent = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecStudent == null) {
        break missingId;
      }

      id = R.id.tab_spec_visa;
      TextView tabSpecVisa = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecVisa == null) {
        break missingId;
      }

      id = R.id.tab_student;
      TextView tabStudent = ViewBindings.findChildViewById(rootView, id);
      if (tabStudent == null) {
        break missingId;
      }

      id = R.id.tab_whitening;
      TextView tabWhitening = ViewBindings.findChildViewById(rootView, id);
      if (tabWhitening == null) {
        break missingId;
      }

      id = R.id.tool_content_container;
      FrameLayout toolContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolContentContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Found by id like the other views; the root itself is never looked up by id and is only
      // cast when the binding is built below.
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTitle == null) {
        break missingId;
      }

      id = R.id.tv_makeup_slider_label;
      TextView tvMakeupSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeupSliderLabel == null) {
        break missingId;
      }

      id = R.id.tv_makeup_slider_value;
      TextView tvMakeupSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeupSliderValue == null) {
        break missingId;
      }

      id = R.id.tv_smoothing_value;
      TextView tvSmoothingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSmoothingValue == null) {
        break missingId;
      }

      id = R.id.tv_spec_desc;
      TextView tvSpecDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecDesc == null) {
        break missingId;
      }

      id = R.id.tv_tab_beauty;
      TextView tvTabBeauty = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBeauty == null) {
        break missingId;
      }

      id = R.id.tv_tab_bg;
      TextView tvTabBg = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBg == null) {
        break missingId;
      }

      id = R.id.tv_tab_clothes;
      TextView tvTabClothes = ViewBindings.findChildViewById(rootView, id);
      if (tvTabClothes == null) {
        break missingId;
      }

      id = R.id.tv_tab_size;
      TextView tvTabSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSize == null) {
        break missingId;
      }

      id = R.id.tv_tab_spec_custom;
      TextView tvTabSpecCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSpecCustom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last of the 110 lookups. Reaching the return below means every id was found, so the
      // constructor never receives null from this path.
      id = R.id.tv_whitening_value;
      TextView tvWhiteningValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteningValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, after all lookups have succeeded. The argument order must match
      // the constructor's parameter order exactly.
      return new ActivityIdPhotoEditBinding((ConstraintLayout) rootView, bottomPanel, btnBack,
          btnContinueWaiting, btnExport, btnReturnHome, cardLoadingPreview, cardPresetChildlike,
          cardPresetExquisite, cardPresetNatural, cardPresetOriginal, cardPresetVitality,
          cardPreview, colorBlue, colorCyan, colorGray, colorRed, colorWhite, flipperBeautyContent,
          guidelineBottomPanel, hueSeekbar, indicatorBeauty, indicatorBeautyPreset, indicatorBg,
          indicatorBlush, indicatorClothes, indicatorCommonColor, indicatorContour,
          indicatorCustomColor, indicatorEyebrow, indicatorEyeshadow, indicatorLipstick,
          indicatorMakeup, indicatorSize, indicatorSmoothing, indicatorSpecCommon,
          indicatorSpecExam, indicatorSpecProfessional, indicatorSpecStudent, indicatorSpecVisa,
          indicatorWhitening, ivCheckBlue, ivCheckCyan, ivCheckGray, ivCheckRed, ivCheckWhite,
          ivLoadingPreview, ivPreview, layoutAiWaitingActions, layoutBeautyCategories,
          layoutCommonColors, layoutCustomColor, layoutMakeupSlider, layoutSpecCategories,
          loadingOverlay, panelBackground, panelBeauty, panelBeautyPreset, panelClothes,
          panelMakeupContainer, panelSize, panelSmoothing, panelWhitening, previewContainer,
          progressLoading, rvClothes, rvMakeupColors, rvSpecs, seekbarMakeup, seekbarSmoothing,
          seekbarWhitening, tabBeauty, tabBeautyPreset, tabBg, tabBlush, tabChild, tabClothes,
          tabCommonColor, tabContour, tabCustomColor, tabEyebrow, tabEyeshadow, tabFemale,
          tabLipstick, tabMakeup, tabMale, tabSize, tabSmoothing, tabSpecCommon, tabSpecCustom,
          tabSpecExam, tabSpecProfessional, tabSpecStudent, tabSpecVisa, tabStudent, tabWhitening,
          toolContentContainer, topBar, tvLoadingMessage, tvLoadingTitle, tvMakeupSliderLabel,
          tvMakeupSliderValue, tvSmoothingValue, tvSpecDesc, tvTabBeauty, tvTabBg, tvTabClothes,
          tvTabSize, tvTabSpecCustom, tvTitle, tvWhiteningValue);
    }
    // Reached only through a `break`, so `id` is the first required view that could not be found.
    // getResourceName turns the integer into its full name, for example
    // "com.zalsavo.kuaitutu:id/btn_back" for R.id.btn_back. This makes the error point at the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this String share the name missingId without clashing, because Java keeps
    // labels in a separate namespace. The exception escapes to whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
