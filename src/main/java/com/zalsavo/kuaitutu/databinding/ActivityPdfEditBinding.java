/*
 * Collects typed references to the views of the activity_pdf_edit layout so that callers read each
 * view from a public final field instead of looking it up by ID themselves. Control enters through
 * inflate, which inflates the layout and passes its root to bind, or through bind directly when a
 * tree is already inflated. bind looks up every required ID beneath the root in a fixed order and
 * stops at the first one that has no view, throwing an exception that names it. When all lookups
 * succeed, bind passes the views by position to the constructor, which only stores them. The
 * instance has no state beyond these references, and getRoot returns the root.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;
import com.zalsavo.kuaitutu.ui.widget.PdfEditCanvasView;
import com.zalsavo.kuaitutu.ui.widget.PinchZoomFrameLayout;
import com.zalsavo.kuaitutu.ui.widget.SmartEraseRegionOverlayView;
import com.zalsavo.kuaitutu.ui.widget.TextDetectionOverlayView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding, whose only contract is getRoot. Every field is final and is set once in
 * the constructor, so a binding always points at the views it was built with. A binding holds
 * ordinary strong references to every view, so keeping the binding reachable keeps the whole view
 * tree reachable too.
 */
public final class ActivityPdfEditBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. bind casts the view it receives to
   * ConstraintLayout only after every child lookup has succeeded. A root of any other class
   * therefore fails with ClassCastException at that cast, not with the missing-ID error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The action_ fields from here through actionStampScanImport are declared LinearLayout, so
   * callers see only LinearLayout API on them. If the layout puts a view of another class under
   * one of these IDs, bind throws ClassCastException at that lookup instead of reporting a missing
   * ID.
   */
  @NonNull
  public final LinearLayout actionHandwriteSignature;

  @NonNull
  public final LinearLayout actionImportSignature;

  @NonNull
  public final LinearLayout actionPdfEncryptPlaceholder;

  @NonNull
  public final LinearLayout actionScanSignature;

  @NonNull
  public final LinearLayout actionSmartEraseFree;

  @NonNull
  public final LinearLayout actionSmartErasePerson;

  @NonNull
  public final LinearLayout actionSmartEraseText;

  @NonNull
  public final LinearLayout actionStampAlbumImport;

  @NonNull
  public final LinearLayout actionStampDetect;

  @NonNull
  public final LinearLayout actionStampScanImport;

  /**
   * Unlike the action_ fields above, the action_text_ group is declared TextView. Code that treats
   * both groups the same way can rely only on the View API they share, or must respect each
   * field's declared type.
   */
  @NonNull
  public final TextView actionTextAdd;

  @NonNull
  public final TextView actionTextAddFromEdit;

  @NonNull
  public final TextView actionTextAddFromRemoval;

  @NonNull
  public final TextView actionTextModify;

  @NonNull
  public final TextView actionTextModifyFromRemoval;

  @NonNull
  public final TextView actionTextModifySelected;

  @NonNull
  public final TextView actionTextRemove;

  @NonNull
  public final TextView actionTextRemoveFromEdit;

  @NonNull
  public final TextView actionTextRemoveFromRemoval;

  @NonNull
  public final LinearLayout actionWatermarkManage;

  /**
   * Declared LinearLayout and filled from the bottom_panel ID. Like every field here, it is never
   * reassigned after construction, so changing which view it refers to means building a new
   * binding.
   */
  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * The btn_ prefix covers four different classes: ImageButton, TextView (btnPdfEncryptClear,
   * btnSave), FrameLayout (btnSmartEraseApply) and LinearLayout (the btnText group). Use the type
   * declared on each field, because the prefix says nothing about the class.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnNextPage;

  @NonNull
  public final TextView btnPdfEncryptClear;

  @NonNull
  public final ImageButton btnPrevPage;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final FrameLayout btnSmartEraseApply;

  @NonNull
  public final LinearLayout btnTextBold;

  @NonNull
  public final LinearLayout btnTextCopy;

  @NonNull
  public final LinearLayout btnTextDelete;

  @NonNull
  public final LinearLayout btnTextEdit;

  @NonNull
  public final LinearLayout btnTextMove;

  @NonNull
  public final LinearLayout btnTextSelectAll;

  @NonNull
  public final ImageButton btnUndo;

  /**
   * The color_ fields are declared as plain View. Anything beyond the base View API needs a cast,
   * and this class does not record which subclass the layout actually uses under these IDs.
   */
  @NonNull
  public final View colorBlack;

  @NonNull
  public final View colorBlue;

  @NonNull
  public final View colorBrown;

  @NonNull
  public final View colorGreen;

  @NonNull
  public final View colorOrange;

  @NonNull
  public final View colorPink;

  @NonNull
  public final View colorPurple;

  @NonNull
  public final View colorRed;

  @NonNull
  public final View colorWhite;

  @NonNull
  public final View colorYellow;

  /**
   * Declared as the app's PdfEditCanvasView widget. bind succeeds only if the view under
   * edit_canvas is an instance of that class or of a subclass; otherwise the cast at its lookup
   * throws.
   */
  @NonNull
  public final PdfEditCanvasView editCanvas;

  /**
   * Declared as the app's PinchZoomFrameLayout widget and filled from edit_canvas_container. The
   * same class rule applies as for editCanvas: the view under that ID must be an instance of this
   * type.
   */
  @NonNull
  public final PinchZoomFrameLayout editCanvasContainer;

  /**
   * This field's name does not follow its ID. It is filled from the view with ID et_text_overlay,
   * which bind holds in a local called etTextOverlay and the constructor stores here. A search for
   * the ID-based name finds that local and the constructor parameter, but not this field.
   */
  @NonNull
  public final EditText textOverlayEditText;

  /**
   * The indicator_tab_ fields are plain View, like the color_ fields. Their lookups can fail only
   * because a view is absent, never because of its class.
   */
  @NonNull
  public final View indicatorTabDraw;

  @NonNull
  public final View indicatorTabEncrypt;

  @NonNull
  public final View indicatorTabSeal;

  @NonNull
  public final View indicatorTabStamp;

  @NonNull
  public final View indicatorTabText;

  @NonNull
  public final ImageView ivFlattenPagePreview;

  @NonNull
  public final ImageView ivPdfEncryptIcon;

  /**
   * Declared as WebView even though its ID is iv_pdf_page. The lookup in bind casts to WebView, so
   * the layout must put a WebView or a subclass under that ID for bind to succeed.
   */
  @NonNull
  public final WebView ivPdfPage;

  @NonNull
  public final ImageView ivSaveLoading;

  @NonNull
  public final ImageView ivSmartEraseFree;

  @NonNull
  public final ImageView ivSmartErasePerson;

  @NonNull
  public final ImageView ivSmartEraseText;

  /**
   * Every layout_ field is a LinearLayout. Each one is still required on its own: bind rejects the
   * tree if any one of the IDs from layout_edit_actions to layout_text_action_bar has no view.
   */
  @NonNull
  public final LinearLayout layoutEditActions;

  @NonNull
  public final LinearLayout layoutPageNav;

  @NonNull
  public final LinearLayout layoutSmartEraseControls;

  @NonNull
  public final LinearLayout layoutSmartEraseModeBar;

  @NonNull
  public final LinearLayout layoutSmartEraseModeSwitch;

  @NonNull
  public final LinearLayout layoutSmartEraseStatus;

  @NonNull
  public final LinearLayout layoutTextActionBar;

  /**
   * All panel_ fields are LinearLayout and each is required. They are stored as independent
   * references, and this class places no rule on which of them are visible at a time.
   */
  @NonNull
  public final LinearLayout panelDrawOptions;

  @NonNull
  public final LinearLayout panelEncryptOptions;

  @NonNull
  public final LinearLayout panelSealOptions;

  @NonNull
  public final LinearLayout panelSignatureOptions;

  @NonNull
  public final LinearLayout panelStampOptions;

  @NonNull
  public final LinearLayout panelTextEditOptions;

  @NonNull
  public final LinearLayout panelTextOptions;

  @NonNull
  public final LinearLayout panelTextRemovalOptions;

  /**
   * The preset_ fields are FrameLayout. They are declared medium, thick, thin because IDs are kept
   * in alphabetical order, not in any order of size.
   */
  @NonNull
  public final FrameLayout presetMedium;

  @NonNull
  public final FrameLayout presetThick;

  @NonNull
  public final FrameLayout presetThin;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SeekBar seekbarStrokeWidth;

  /**
   * Declared as the app's SmartEraseRegionOverlayView. Like the other custom widget fields, it is
   * bound only if the view under smart_erase_region_overlay is of that class.
   */
  @NonNull
  public final SmartEraseRegionOverlayView smartEraseRegionOverlay;

  /**
   * The stamp_ fields are LinearLayout and are required one by one. Dropping any of
   * stamp_approved, stamp_confidential, stamp_date or stamp_read from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout stampApproved;

  @NonNull
  public final LinearLayout stampConfidential;

  @NonNull
  public final LinearLayout stampDate;

  @NonNull
  public final LinearLayout stampRead;

  /**
   * The tab_ fields for draw, encrypt, seal, stamp and text are LinearLayout. The two
   * tab_watermark_ fields further down are TextView, so the tab_ prefix does not fix the class
   * either.
   */
  @NonNull
  public final LinearLayout tabDraw;

  @NonNull
  public final LinearLayout tabEncrypt;

  @NonNull
  public final LinearLayout tabSeal;

  @NonNull
  public final LinearLayout tabStamp;

  @NonNull
  public final LinearLayout tabText;

  @NonNull
  public final TextView tabWatermarkCustom;

  @NonNull
  public final TextView tabWatermarkHistory;

  /**
   * The text_color_ fields are plain View with their own IDs, separate from the color_ fields
   * above. A view under color_black does not satisfy text_color_black, and the reverse also holds.
   */
  @NonNull
  public final View textColorBlack;

  @NonNull
  public final View textColorBlue;

  @NonNull
  public final View textColorRed;

  /**
   * Declared as the app's TextDetectionOverlayView. The view under text_detection_overlay must be
   * of that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final TextDetectionOverlayView textDetectionOverlay;

  @NonNull
  public final FrameLayout toolOptionsContainer;

  /**
   * topBar is the only field declared RelativeLayout. Code that adds rules or children to it must
   * use RelativeLayout layout params.
   */
  @NonNull
  public final RelativeLayout topBar;

  /**
   * The tv_ fields are all TextView and each is required. Leaving out even a hint or badge view
   * from the layout makes bind throw, because there is no optional field in this class.
   */
  @NonNull
  public final TextView tvPageIndicator;

  @NonNull
  public final TextView tvPdfEncryptStatus;

  @NonNull
  public final TextView tvPdfEncryptTitle;

  @NonNull
  public final TextView tvSmartEraseAuto;

  @NonNull
  public final TextView tvSmartEraseFree;

  @NonNull
  public final TextView tvSmartEraseManual;

  @NonNull
  public final TextView tvSmartErasePageBadge;

  @NonNull
  public final TextView tvSmartErasePageHint;

  @NonNull
  public final TextView tvSmartErasePerson;

  @NonNull
  public final TextView tvSmartEraseStatus;

  @NonNull
  public final TextView tvSmartEraseText;

  @NonNull
  public final TextView tvStrokeWidth;

  @NonNull
  public final TextView tvSwipePageHint;

  @NonNull
  public final TextView tvTabDraw;

  @NonNull
  public final TextView tvTabEncrypt;

  @NonNull
  public final TextView tvTabSeal;

  @NonNull
  public final TextView tvTabStamp;

  @NonNull
  public final TextView tvTabText;

  @NonNull
  public final TextView tvTextEditHint;

  @NonNull
  public final TextView tvTextEditModifyHint;

  @NonNull
  public final TextView tvTextRemovalHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWatermarkLoading;

  @NonNull
  public final TextView watermarkEmptyText;

  /**
   * The four numbered watermark history views each have their own ID and field, with no array or
   * list behind them. Each slot must exist in the layout, and adding a fifth means adding a new
   * field, parameter, assignment and lookup.
   */
  @NonNull
  public final TextView watermarkHistoryText1;

  @NonNull
  public final TextView watermarkHistoryText2;

  @NonNull
  public final TextView watermarkHistoryText3;

  @NonNull
  public final TextView watermarkHistoryText4;

  @NonNull
  public final FrameLayout watermarkLoadingContainer;

  /**
   * Declared as the app's GifLoadingView and filled from watermark_loading_gif. This is the last
   * field and the last lookup in bind.
   */
  @NonNull
  public final GifLoadingView watermarkLoadingGif;

  public ActivityPdfEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionHandwriteSignature, @NonNull LinearLayout actionImportSignature,
      @NonNull LinearLayout actionPdfEncryptPlaceholder,
      @NonNull LinearLayout actionScanSignature, @NonNull LinearLayout actionSmartEraseFree,
      @NonNull LinearLayout actionSmartErasePerson, @NonNull LinearLayout actionSmartEraseText,
      @NonNull LinearLayout actionStampAlbumImport, @NonNull LinearLayout actionStampDetect,
      @NonNull LinearLayout actionStampScanImport, @NonNull TextView actionTextAdd,
      @NonNull TextView actionTextAddFromEdit, @NonNull TextView actionTextAddFromRemoval,
      @NonNull TextView actionTextModify, @NonNull TextView actionTextModifyFromRemoval,
      @NonNull TextView actionTextModifySelected, @NonNull TextView actionTextRemove,
      @NonNull TextView actionTextRemoveFromEdit, @NonNull TextView actionTextRemoveFromRemoval,
      @NonNull LinearLayout actionWatermarkManage, @NonNull LinearLayout bottomPanel,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnNextPage,
      @NonNull TextView btnPdfEncryptClear, @NonNull ImageButton btnPrevPage,
      @NonNull ImageButton btnRedo, @NonNull TextView btnSave,
      @NonNull FrameLayout btnSmartEraseApply, @NonNull LinearLayout btnTextBold,
      @NonNull LinearLayout btnTextCopy, @NonNull LinearLayout btnTextDelete,
      @NonNull LinearLayout btnTextEdit, @NonNull LinearLayout btnTextMove,
      @NonNull LinearLayout btnTextSelectAll, @NonNull ImageButton btnUndo,
      @NonNull View colorBlack, @NonNull View colorBlue, @NonNull View colorBrown,
      @NonNull View colorGreen, @NonNull View colorOrange, @NonNull View colorPink,
      @NonNull View colorPurple, @NonNull View colorRed, @NonNull View colorWhite,
      @NonNull View colorYellow, @NonNull PdfEditCanvasView editCanvas,
      @NonNull PinchZoomFrameLayout editCanvasContainer, @NonNull EditText etTextOverlay,
      @NonNull View indicatorTabDraw, @NonNull View indicatorTabEncrypt,
      @NonNull View indicatorTabSeal, @NonNull View indicatorTabStamp,
      @NonNull View indicatorTabText, @NonNull ImageView ivFlattenPagePreview,
      @NonNull ImageView ivPdfEncryptIcon, @NonNull WebView ivPdfPage,
      @NonNull ImageView ivSaveLoading, @NonNull ImageView ivSmartEraseFree,
      @NonNull ImageView ivSmartErasePerson, @NonNull ImageView ivSmartEraseText,
      @NonNull LinearLayout layoutEditActions, @NonNull LinearLayout layoutPageNav,
      @NonNull LinearLayout layoutSmartEraseControls,
      @NonNull LinearLayout layoutSmartEraseModeBar,
      @NonNull LinearLayout layoutSmartEraseModeSwitch,
      @NonNull LinearLayout layoutSmartEraseStatus, @NonNull LinearLayout layoutTextActionBar,
      @NonNull LinearLayout panelDrawOptions, @NonNull LinearLayout panelEncryptOptions,
      @NonNull LinearLayout panelSealOptions, @NonNull LinearLayout panelSignatureOptions,
      @NonNull LinearLayout panelStampOptions, @NonNull LinearLayout panelTextEditOptions,
      @NonNull LinearLayout panelTextOptions, @NonNull LinearLayout panelTextRemovalOptions,
      @NonNull FrameLayout presetMedium, @NonNull FrameLayout presetThick,
      @NonNull FrameLayout presetThin, @NonNull FrameLayout previewContainer,
      @NonNull ProgressBar progressLoading, @NonNull SeekBar seekbarStrokeWidth,
      @NonNull SmartEraseRegionOverlayView smartEraseRegionOverlay,
      @NonNull LinearLayout stampApproved, @NonNull LinearLayout stampConfidential,
      @NonNull LinearLayout stampDate, @NonNull LinearLayout stampRead,
      @NonNull LinearLayout tabDraw, @NonNull LinearLayout tabEncrypt,
      @NonNull LinearLayout tabSeal, @NonNull LinearLayout tabStamp,
      @NonNull LinearLayout tabText, @NonNull TextView tabWatermarkCustom,
      @NonNull TextView tabWatermarkHistory, @NonNull View textColorBlack,
      @NonNull View textColorBlue, @NonNull View textColorRed,
      @NonNull TextDetectionOverlayView textDetectionOverlay,
      @NonNull FrameLayout toolOptionsContainer, @NonNull RelativeLayout topBar,
      @NonNull TextView tvPageIndicator, @NonNull TextView tvPdfEncryptStatus,
      @NonNull TextView tvPdfEncryptTitle, @NonNull TextView tvSmartEraseAuto,
      @NonNull TextView tvSmartEraseFree, @NonNull TextView tvSmartEraseManual,
      @NonNull TextView tvSmartErasePageBadge, @NonNull TextView tvSmartErasePageHint,
      @NonNull TextView tvSmartErasePerson, @NonNull TextView tvSmartEraseStatus,
      @NonNull TextView tvSmartEraseText, @NonNull TextView tvStrokeWidth,
      @NonNull TextView tvSwipePageHint, @NonNull TextView tvTabDraw,
      @NonNull TextView tvTabEncrypt, @NonNull TextView tvTabSeal, @NonNull TextView tvTabStamp,
      @NonNull TextView tvTabText, @NonNull TextView tvTextEditHint,
      @NonNull TextView tvTextEditModifyHint, @NonNull TextView tvTextRemovalHint,
      @NonNull TextView tvTitle, @NonNull TextView tvWatermarkLoading,
      @NonNull TextView watermarkEmptyText, @NonNull TextView watermarkHistoryText1,
      @NonNull TextView watermarkHistoryText2, @NonNull TextView watermarkHistoryText3,
      @NonNull TextView watermarkHistoryText4, @NonNull FrameLayout watermarkLoadingContainer,
      @NonNull GifLoadingView watermarkLoadingGif) {
    // The assignments follow the parameter order one to one. A new view needs a field, a
    // parameter, an assignment here, a lookup in bind, and an argument in the matching position of
    // the constructor call there.
    this.rootView = rootView;
    this.actionHandwriteSignature = actionHandwriteSignature;
    this.actionImportSignature = actionImportSignature;
    this.actionPdfEncryptPlaceholder = actionPdfEncryptPlaceholder;
    this.actionScanSignature = actionScanSignature;
    this.actionSmartEraseFree = actionSmartEraseFree;
    this.actionSmartErasePerson = actionSmartErasePerson;
    this.actionSmartEraseText = actionSmartEraseText;
    this.actionStampAlbumImport = actionStampAlbumImport;
    this.actionStampDetect = actionStampDetect;
    this.actionStampScanImport = actionStampScanImport;
    this.actionTextAdd = actionTextAdd;
    this.actionTextAddFromEdit = actionTextAddFromEdit;
    this.actionTextAddFromRemoval = actionTextAddFromRemoval;
    this.actionTextModify = actionTextModify;
    this.actionTextModifyFromRemoval = actionTextModifyFromRemoval;
    this.actionTextModifySelected = actionTextModifySelected;
    this.actionTextRemove = actionTextRemove;
    this.actionTextRemoveFromEdit = actionTextRemoveFromEdit;
    this.actionTextRemoveFromRemoval = actionTextRemoveFromRemoval;
    this.actionWatermarkManage = actionWatermarkManage;
    this.bottomPanel = bottomPanel;
    this.btnBack = btnBack;
    this.btnNextPage = btnNextPage;
    this.btnPdfEncryptClear = btnPdfEncryptClear;
    this.btnPrevPage = btnPrevPage;
    this.btnRedo = btnRedo;
    this.btnSave = btnSave;
    this.btnSmartEraseApply = btnSmartEraseApply;
    this.btnTextBold = btnTextBold;
    this.btnTextCopy = btnTextCopy;
    this.btnTextDelete = btnTextDelete;
    this.btnTextEdit = btnTextEdit;
    this.btnTextMove = btnTextMove;
    this.btnTextSelectAll = btnTextSelectAll;
    this.btnUndo = btnUndo;
    this.colorBlack = colorBlack;
    this.colorBlue = colorBlue;
    this.colorBrown = colorBrown;
    this.colorGreen = colorGreen;
    this.colorOrange = colorOrange;
    this.colorPink = colorPink;
    this.colorPurple = colorPurple;
    this.colorRed = colorRed;
    this.colorWhite = colorWhite;
    this.colorYellow = colorYellow;
    this.editCanvas = editCanvas;
    this.editCanvasContainer = editCanvasContainer;
    // This is the only assignment whose field name and parameter name differ. Renaming either side
    // needs care: callers see the field name, while the parameter name matches the local in bind.
    this.textOverlayEditText = etTextOverlay;
    this.indicatorTabDraw = indicatorTabDraw;
    this.indicatorTabEncrypt = indicatorTabEncrypt;
    this.indicatorTabSeal = indicatorTabSeal;
    this.indicatorTabStamp = indicatorTabStamp;
    this.indicatorTabText = indicatorTabText;
    this.ivFlattenPagePreview = ivFlattenPagePreview;
    this.ivPdfEncryptIcon = ivPdfEncryptIcon;
    this.ivPdfPage = ivPdfPage;
    this.ivSaveLoading = ivSaveLoading;
    this.ivSmartEraseFree = ivSmartEraseFree;
    this.ivSmartErasePerson = ivSmartErasePerson;
    this.ivSmartEraseText = ivSmartEraseText;
    this.layoutEditActions = layoutEditActions;
    this.layoutPageNav = layoutPageNav;
    this.layoutSmartEraseControls = layoutSmartEraseControls;
    this.layoutSmartEraseModeBar = layoutSmartEraseModeBar;
    this.layoutSmartEraseModeSwitch = layoutSmartEraseModeSwitch;
    this.layoutSmartEraseStatus = layoutSmartEraseStatus;
    this.layoutTextActionBar = layoutTextActionBar;
    this.panelDrawOptions = panelDrawOptions;
    this.panelEncryptOptions = panelEncryptOptions;
    this.panelSealOptions = panelSealOptions;
    this.panelSignatureOptions = panelSignatureOptions;
    this.panelStampOptions = panelStampOptions;
    this.panelTextEditOptions = panelTextEditOptions;
    this.panelTextOptions = panelTextOptions;
    this.panelTextRemovalOptions = panelTextRemovalOptions;
    this.presetMedium = presetMedium;
    this.presetThick = presetThick;
    this.presetThin = presetThin;
    this.previewContainer = previewContainer;
    this.progressLoading = progressLoading;
    this.seekbarStrokeWidth = seekbarStrokeWidth;
    this.smartEraseRegionOverlay = smartEraseRegionOverlay;
    this.stampApproved = stampApproved;
    this.stampConfidential = stampConfidential;
    this.stampDate = stampDate;
    this.stampRead = stampRead;
    this.tabDraw = tabDraw;
    this.tabEncrypt = tabEncrypt;
    this.tabSeal = tabSeal;
    this.tabStamp = tabStamp;
    this.tabText = tabText;
    this.tabWatermarkCustom = tabWatermarkCustom;
    this.tabWatermarkHistory = tabWatermarkHistory;
    this.textColorBlack = textColorBlack;
    this.textColorBlue = textColorBlue;
    this.textColorRed = textColorRed;
    this.textDetectionOverlay = textDetectionOverlay;
    this.toolOptionsContainer = toolOptionsContainer;
    this.topBar = topBar;
    this.tvPageIndicator = tvPageIndicator;
    this.tvPdfEncryptStatus = tvPdfEncryptStatus;
    this.tvPdfEncryptTitle = tvPdfEncryptTitle;
    this.tvSmartEraseAuto = tvSmartEraseAuto;
    this.tvSmartEraseFree = tvSmartEraseFree;
    this.tvSmartEraseManual = tvSmartEraseManual;
    this.tvSmartErasePageBadge = tvSmartErasePageBadge;
    this.tvSmartErasePageHint = tvSmartErasePageHint;
    this.tvSmartErasePerson = tvSmartErasePerson;
    this.tvSmartEraseStatus = tvSmartEraseStatus;
    this.tvSmartEraseText = tvSmartEraseText;
    this.tvStrokeWidth = tvStrokeWidth;
    this.tvSwipePageHint = tvSwipePageHint;
    this.tvTabDraw = tvTabDraw;
    this.tvTabEncrypt = tvTabEncrypt;
    this.tvTabSeal = tvTabSeal;
    this.tvTabStamp = tvTabStamp;
    this.tvTabText = tvTabText;
    this.tvTextEditHint = tvTextEditHint;
    this.tvTextEditModifyHint = tvTextEditModifyHint;
    this.tvTextRemovalHint = tvTextRemovalHint;
    this.tvTitle = tvTitle;
    this.tvWatermarkLoading = tvWatermarkLoading;
    this.watermarkEmptyText = watermarkEmptyText;
    this.watermarkHistoryText1 = watermarkHistoryText1;
    this.watermarkHistoryText2 = watermarkHistoryText2;
    this.watermarkHistoryText3 = watermarkHistoryText3;
    this.watermarkHistoryText4 = watermarkHistoryText4;
    this.watermarkLoadingContainer = watermarkLoadingContainer;
    this.watermarkLoadingGif = watermarkLoadingGif;
  }

  /**
   * Returns the ConstraintLayout stored at construction, the same instance on every call. The
   * narrower return type overrides ViewBinding's View return, so callers get a ConstraintLayout
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The inflater therefore builds no layout params for the root from
   * its XML attributes, and the caller must place getRoot into a window or view hierarchy itself.
   */
  @NonNull
  public static ActivityPdfEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the parent is never touched and
    // this overload cannot reach addView.
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the root gets layout params built for that parent's class. If
   * attachToParent is true, parent must not be null, because it is dereferenced to add the root.
   */
  @NonNull
  public static ActivityPdfEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the layout's own root instead of
    // parent, and bind receives the root it expects. Passing parent still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_pdf_edit, parent, false);
    // Attaching is done by hand after inflation, so that bind works on the inflated root whether
    // or not it ends up inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView. If a required ID is missing, the exception is thrown while the root
    // is already attached to parent.
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, as long as its root is a ConstraintLayout and
   * every required ID exists beneath it; it inflates nothing itself. Each call creates a new
   * binding, and two bindings of the same root share the same view instances.
   */
  @NonNull
  public static ActivityPdfEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed. Each step assigns id before its lookup so the value is always current.
    int id;
    // A labeled block serves as one exit for every failed lookup. break missingId skips the
    // remaining lookups and the return and lands at the exception code after the block. Labels
    // live in a separate namespace from variables in Java, so this label and the String missingId
    // declared after the block can share a name.
    missingId: {
      // Lookups run in alphabetical order of ID, and that order decides which ID is reported when
      // several are absent. For example, if both action_handwrite_signature and tv_title are
      // missing, only action_handwrite_signature appears in the message, because the first null
      // breaks out.
      id = R.id.action_handwrite_signature;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. Its generic result is cast to the declared local type,
      // so a view of another class under this ID throws ClassCastException here instead of taking
      // the missing-ID path.
      LinearLayout actionHandwriteSignature = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view in this tree carries the ID. Breaking here leaves id set to
      // action_handwrite_signature for the message built after the block.
      if (actionHandwriteSignature == null) {
        break missingId;
      }

      id = R.id.action_import_signature;
      LinearLayout actionImportSignature = ViewBindings.findChildViewById(rootView, id);
      if (actionImportSignature == null) {
        break missingId;
      }

      id = R.id.action_pdf_encrypt_placeholder;
      LinearLayout actionPdfEncryptPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (actionPdfEncryptPlaceholder == null) {
        break missingId;
      }

      id = R.id.action_scan_signature;
      LinearLayout actionScanSignature = ViewBindings.findChildViewById(rootView, id);
      if (actionScanSignature == null) {
        break missingId;
      }

      id = R.id.action_smart_erase_free;
      LinearLayout actionSmartEraseFree = ViewBindings.findChildViewById(rootView, id);
      if (actionSmartEraseFree == null) {
        break missingId;
      }

      id = R.id.action_smart_erase_person;
      LinearLayout actionSmartErasePerson = ViewBindings.findChildViewById(rootView, id);
      if (actionSmartErasePerson == null) {
        break missingId;
      }

      id = R.id.action_smart_erase_text;
      LinearLayout actionSmartEraseText = ViewBindings.findChildViewById(rootView, id);
      if (actionSmartEraseText == null) {
        break missingId;
      }

      id = R.id.action_stamp_album_import;
      LinearLayout actionStampAlbumImport = ViewBindings.findChildViewById(rootView, id);
      if (actionStampAlbumImport == null) {
        break missingId;
      }

      id = R.id.action_stamp_detect;
      LinearLayout actionStampDetect = ViewBindings.findChildViewById(rootView, id);
      if (actionStampDetect == null) {
        break missingId;
      }

      id = R.id.action_stamp_scan_import;
      LinearLayout actionStampScanImport = ViewBindings.findChildViewById(rootView, id);
      if (actionStampScanImport == null) {
        break missingId;
      }

      // From here to action_text_remove_from_removal, the locals are TextView. A copied lookup
      // block must change both the ID and the declared type, or the cast fails at runtime even
      // though the code compiles.
      id = R.id.action_text_add;
      TextView actionTextAdd = ViewBindings.findChildViewById(rootView, id);
      if (actionTextAdd == null) {
        break missingId;
      }

      id = R.id.action_text_add_from_edit;
      TextView actionTextAddFromEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionTextAddFromEdit == null) {
        break missingId;
      }

      id = R.id.action_text_add_from_removal;
      TextView actionTextAddFromRemoval = ViewBindings.findChildViewById(rootView, id);
      if (actionTextAddFromRemoval == null) {
        break missingId;
      }

      id = R.id.action_text_modify;
      TextView actionTextModify = ViewBindings.findChildViewById(rootView, id);
      if (actionTextModify == null) {
        break missingId;
      }

      id = R.id.action_text_modify_from_removal;
      TextView actionTextModifyFromRemoval = ViewBindings.findChildViewById(rootView, id);
      if (actionTextModifyFromRemoval == null) {
        break missingId;
      }

      id = R.id.action_text_modify_selected;
      TextView actionTextModifySelected = ViewBindings.findChildViewById(rootView, id);
      if (actionTextModifySelected == null) {
        break missingId;
      }

      id = R.id.action_text_remove;
      TextView actionTextRemove = ViewBindings.findChildViewById(rootView, id);
      if (actionTextRemove == null) {
        break missingId;
      }

      id = R.id.action_text_remove_from_edit;
      TextView actionTextRemoveFromEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionTextRemoveFromEdit == null) {
        break missingId;
      }

      id = R.id.action_text_remove_from_removal;
      TextView actionTextRemoveFromRemoval = ViewBindings.findChildViewById(rootView, id);
      if (actionTextRemoveFromRemoval == null) {
        break missingId;
      }

      id = R.id.action_watermark_manage;
      LinearLayout actionWatermarkManage = ViewBindings.findChildViewById(rootView, id);
      if (actionWatermarkManage == null) {
        break missingId;
      }

      // No lookup reads a view found by an earlier one. Reordering the steps therefore changes
      // only which missing ID gets reported first, never the binding produced when every ID is
      // present.
      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next_page;
      ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      // Looked up as TextView between two ImageButton lookups. Copying a neighbouring btn_ block
      // to add a new button needs its type checked against the layout.
      id = R.id.btn_pdf_encrypt_clear;
      TextView btnPdfEncryptClear = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfEncryptClear == null) {
        break missingId;
      }

      id = R.id.btn_prev_page;
      ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_smart_erase_apply;
      FrameLayout btnSmartEraseApply = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartEraseApply == null) {
        break missingId;
      }

      id = R.id.btn_text_bold;
      LinearLayout btnTextBold = ViewBindings.findChildViewById(rootView, id);
      if (btnTextBold == null) {
        break missingId;
      }

      id = R.id.btn_text_copy;
      LinearLayout btnTextCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnTextCopy == null) {
        break missingId;
      }

      id = R.id.btn_text_delete;
      LinearLayout btnTextDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnTextDelete == null) {
        break missingId;
      }

      id = R.id.btn_text_edit;
      LinearLayout btnTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEdit == null) {
        break missingId;
      }

      id = R.id.btn_text_move;
      LinearLayout btnTextMove = ViewBindings.findChildViewById(rootView, id);
      if (btnTextMove == null) {
        break missingId;
      }

      id = R.id.btn_text_select_all;
      LinearLayout btnTextSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSelectAll == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      // A lookup declared as View can fail only because the view is absent. Every view found is a
      // View, so the cast cannot throw for the color_ entries.
      id = R.id.color_black;
      View colorBlack = ViewBindings.findChildViewById(rootView, id);
      if (colorBlack == null) {
        break missingId;
      }

      id = R.id.color_blue;
      View colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_brown;
      View colorBrown = ViewBindings.findChildViewById(rootView, id);
      if (colorBrown == null) {
        break missingId;
      }

      id = R.id.color_green;
      View colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.color_orange;
      View colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.color_pink;
      View colorPink = ViewBindings.findChildViewById(rootView, id);
      if (colorPink == null) {
        break missingId;
      }

      id = R.id.color_purple;
      View colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.color_red;
      View colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.color_white;
      View colorWhite = ViewBindings.findChildViewById(rootView, id);
      if (colorWhite == null) {
        break missingId;
      }

      id = R.id.color_yellow;
      View colorYellow = ViewBindings.findChildViewById(rootView, id);
      if (colorYellow == null) {
        break missingId;
      }

      // This is the first custom widget lookup. When bind is reached through inflate, a widget
      // class that cannot be instantiated already fails inside LayoutInflater.inflate, before this
      // line runs.
      id = R.id.edit_canvas;
      PdfEditCanvasView editCanvas = ViewBindings.findChildViewById(rootView, id);
      if (editCanvas == null) {
        break missingId;
      }

      id = R.id.edit_canvas_container;
      PinchZoomFrameLayout editCanvasContainer = ViewBindings.findChildViewById(rootView, id);
      if (editCanvasContainer == null) {
        break missingId;
      }

      // The local is named after the ID et_text_overlay. It is passed at the constructor position
      // of textOverlayEditText, which is how the view gets the differently named field.
      id = R.id.et_text_overlay;
      EditText etTextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (etTextOverlay == null) {
        break missingId;
      }

      id = R.id.indicator_tab_draw;
      View indicatorTabDraw = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabDraw == null) {
        break missingId;
      }

      id = R.id.indicator_tab_encrypt;
      View indicatorTabEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabEncrypt == null) {
        break missingId;
      }

      id = R.id.indicator_tab_seal;
      View indicatorTabSeal = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabSeal == null) {
        break missingId;
      }

      id = R.id.indicator_tab_stamp;
      View indicatorTabStamp = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabStamp == null) {
        break missingId;
      }

      id = R.id.indicator_tab_text;
      View indicatorTabText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabText == null) {
        break missingId;
      }

      id = R.id.iv_flatten_page_preview;
      ImageView ivFlattenPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFlattenPagePreview == null) {
        break missingId;
      }

      id = R.id.iv_pdf_encrypt_icon;
      ImageView ivPdfEncryptIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfEncryptIcon == null) {
        break missingId;
      }

      // Cast to WebView despite the iv_ prefix of its ID. An ImageView under iv_pdf_page would
      // throw ClassCastException here, even though the lookup itself found a view.
      id = R.id.iv_pdf_page;
      WebView ivPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPage == null) {
        break missingId;
      }

      id = R.id.iv_save_loading;
      ImageView ivSaveLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveLoading == null) {
        break missingId;
      }

      id = R.id.iv_smart_erase_free;
      ImageView ivSmartEraseFree = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartEraseFree == null) {
        break missingId;
      }

      id = R.id.iv_smart_erase_person;
      ImageView ivSmartErasePerson = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartErasePerson == null) {
        break missingId;
      }

      id = R.id.iv_smart_erase_text;
      ImageView ivSmartEraseText = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartEraseText == null) {
        break missingId;
      }

      id = R.id.layout_edit_actions;
      LinearLayout layoutEditActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditActions == null) {
        break missingId;
      }

      id = R.id.layout_page_nav;
      LinearLayout layoutPageNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageNav == null) {
        break missingId;
      }

      id = R.id.layout_smart_erase_controls;
      LinearLayout layoutSmartEraseControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartEraseControls == null) {
        break missingId;
      }

      id = R.id.layout_smart_erase_mode_bar;
      LinearLayout layoutSmartEraseModeBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartEraseModeBar == null) {
        break missingId;
      }

      id = R.id.layout_smart_erase_mode_switch;
      LinearLayout layoutSmartEraseModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartEraseModeSwitch == null) {
        break missingId;
      }

      id = R.id.layout_smart_erase_status;
      LinearLayout layoutSmartEraseStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartEraseStatus == null) {
        break missingId;
      }

      id = R.id.layout_text_action_bar;
      LinearLayout layoutTextActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextActionBar == null) {
        break missingId;
      }

      id = R.id.panel_draw_options;
      LinearLayout panelDrawOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelDrawOptions == null) {
        break missingId;
      }

      id = R.id.panel_encrypt_options;
      LinearLayout panelEncryptOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelEncryptOptions == null) {
        break missingId;
      }

      id = R.id.panel_seal_options;
      LinearLayout panelSealOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelSealOptions == null) {
        break missingId;
      }

      id = R.id.panel_signature_options;
      LinearLayout panelSignatureOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelSignatureOptions == null) {
        break missingId;
      }

      id = R.id.panel_stamp_options;
      LinearLayout panelStampOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelStampOptions == null) {
        break missingId;
      }

      id = R.id.panel_text_edit_options;
      LinearLayout panelTextEditOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelTextEditOptions == null) {
        break missingId;
      }

      id = R.id.panel_text_options;
      LinearLayout panelTextOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelTextOptions == null) {
        break missingId;
      }

      id = R.id.panel_text_removal_options;
      LinearLayout panelTextRemovalOptions = ViewBindings.findChildViewById(rootView, id);
      if (panelTextRemovalOptions == null) {
        break missingId;
      }

      // The three preset_ lookups run in the order medium, thick, thin because the IDs are kept
      // alphabetical, and the constructor parameters follow the same order.
      id = R.id.preset_medium;
      FrameLayout presetMedium = ViewBindings.findChildViewById(rootView, id);
      if (presetMedium == null) {
        break missingId;
      }

      id = R.id.preset_thick;
      FrameLayout presetThick = ViewBindings.findChildViewById(rootView, id);
      if (presetThick == null) {
        break missingId;
      }

      id = R.id.preset_thin;
      FrameLayout presetThin = ViewBindings.findChildViewById(rootView, id);
      if (presetThin == null) {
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

      id = R.id.seekbar_stroke_width;
      SeekBar seekbarStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (seekbarStrokeWidth == null) {
        break missingId;
      }

      // A custom overlay widget, checked the same way as edit_canvas. Only its presence and class
      // are verified, and the view is not configured here.
      id = R.id.smart_erase_region_overlay;
      SmartEraseRegionOverlayView smartEraseRegionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (smartEraseRegionOverlay == null) {
        break missingId;
      }

      id = R.id.stamp_approved;
      LinearLayout stampApproved = ViewBindings.findChildViewById(rootView, id);
      if (stampApproved == null) {
        break missingId;
      }

      id = R.id.stamp_confidential;
      LinearLayout stampConfidential = ViewBindings.findChildViewById(rootView, id);
      if (stampConfidential == null) {
        break missingId;
      }

      id = R.id.stamp_date;
      LinearLayout stampDate = ViewBindings.findChildViewById(rootView, id);
      if (stampDate == null) {
        break missingId;
      }

      id = R.id.stamp_read;
      LinearLayout stampRead = ViewBindings.findChildViewById(rootView, id);
      if (stampRead == null) {
        break missingId;
      }

      id = R.id.tab_draw;
      LinearLayout tabDraw = ViewBindings.findChildViewById(rootView, id);
      if (tabDraw == null) {
        break missingId;
      }

      id = R.id.tab_encrypt;
      LinearLayout tabEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (tabEncrypt == null) {
        break missingId;
      }

      id = R.id.tab_seal;
      LinearLayout tabSeal = ViewBindings.findChildViewById(rootView, id);
      if (tabSeal == null) {
        break missingId;
      }

      id = R.id.tab_stamp;
      LinearLayout tabStamp = ViewBindings.findChildViewById(rootView, id);
      if (tabStamp == null) {
        break missingId;
      }

      id = R.id.tab_text;
      LinearLayout tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      id = R.id.tab_watermark_custom;
      TextView tabWatermarkCustom = ViewBindings.findChildViewById(rootView, id);
      if (tabWatermarkCustom == null) {
        break missingId;
      }

      id = R.id.tab_watermark_history;
      TextView tabWatermarkHistory = ViewBindings.findChildViewById(rootView, id);
      if (tabWatermarkHistory == null) {
        break missingId;
      }

      id = R.id.text_color_black;
      View textColorBlack = ViewBindings.findChildViewById(rootView, id);
      if (textColorBlack == null) {
        break missingId;
      }

      id = R.id.text_color_blue;
      View textColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (textColorBlue == null) {
        break missingId;
      }

      id = R.id.text_color_red;
      View textColorRed = ViewBindings.findChildViewById(rootView, id);
      if (textColorRed == null) {
        break missingId;
      }

      id = R.id.text_detection_overlay;
      TextDetectionOverlayView textDetectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (textDetectionOverlay == null) {
        break missingId;
      }

      id = R.id.tool_options_container;
      FrameLayout toolOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolOptionsContainer == null) {
        break missingId;
      }

      // The only RelativeLayout lookup. A change of class in the layout must be matched here, in
      // the field and in the constructor parameter, or the cast throws.
      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_page_indicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_pdf_encrypt_status;
      TextView tvPdfEncryptStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfEncryptStatus == null) {
        break missingId;
      }

      id = R.id.tv_pdf_encrypt_title;
      TextView tvPdfEncryptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfEncryptTitle == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_auto;
      TextView tvSmartEraseAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseAuto == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_free;
      TextView tvSmartEraseFree = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseFree == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_manual;
      TextView tvSmartEraseManual = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseManual == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_page_badge;
      TextView tvSmartErasePageBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartErasePageBadge == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_page_hint;
      TextView tvSmartErasePageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartErasePageHint == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_person;
      TextView tvSmartErasePerson = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartErasePerson == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_status;
      TextView tvSmartEraseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseStatus == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_text;
      TextView tvSmartEraseText = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseText == null) {
        break missingId;
      }

      id = R.id.tv_stroke_width;
      TextView tvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvStrokeWidth == null) {
        break missingId;
      }

      id = R.id.tv_swipe_page_hint;
      TextView tvSwipePageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSwipePageHint == null) {
        break missingId;
      }

      id = R.id.tv_tab_draw;
      TextView tvTabDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDraw == null) {
        break missingId;
      }

      id = R.id.tv_tab_encrypt;
      TextView tvTabEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (tvTabEncrypt == null) {
        break missingId;
      }

      id = R.id.tv_tab_seal;
      TextView tvTabSeal = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSeal == null) {
        break missingId;
      }

      id = R.id.tv_tab_stamp;
      TextView tvTabStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStamp == null) {
        break missingId;
      }

      id = R.id.tv_tab_text;
      TextView tvTabText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText == null) {
        break missingId;
      }

      id = R.id.tv_text_edit_hint;
      TextView tvTextEditHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEditHint == null) {
        break missingId;
      }

      id = R.id.tv_text_edit_modify_hint;
      TextView tvTextEditModifyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTextEditModifyHint == null) {
        break missingId;
      }

      id = R.id.tv_text_removal_hint;
      TextView tvTextRemovalHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTextRemovalHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_watermark_loading;
      TextView tvWatermarkLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkLoading == null) {
        break missingId;
      }

      id = R.id.watermark_empty_text;
      TextView watermarkEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (watermarkEmptyText == null) {
        break missingId;
      }

      // Each of the four numbered history views is required on its own. Removing one from the
      // layout makes bind throw, even if no caller uses that slot.
      id = R.id.watermark_history_text_1;
      TextView watermarkHistoryText1 = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHistoryText1 == null) {
        break missingId;
      }

      id = R.id.watermark_history_text_2;
      TextView watermarkHistoryText2 = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHistoryText2 == null) {
        break missingId;
      }

      id = R.id.watermark_history_text_3;
      TextView watermarkHistoryText3 = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHistoryText3 == null) {
        break missingId;
      }

      id = R.id.watermark_history_text_4;
      TextView watermarkHistoryText4 = ViewBindings.findChildViewById(rootView, id);
      if (watermarkHistoryText4 == null) {
        break missingId;
      }

      id = R.id.watermark_loading_container;
      FrameLayout watermarkLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (watermarkLoadingContainer == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means every ID above resolved to a view of its
      // declared type.
      id = R.id.watermark_loading_gif;
      GifLoadingView watermarkLoadingGif = ViewBindings.findChildViewById(rootView, id);
      if (watermarkLoadingGif == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast of rootView runs after all lookups, and
      // the arguments are matched to parameters only by position, in the constructor's exact
      // order.
      return new ActivityPdfEditBinding((ConstraintLayout) rootView, actionHandwriteSignature,
          actionImportSignature, actionPdfEncryptPlaceholder, actionScanSignature,
          actionSmartEraseFree, actionSmartErasePerson, actionSmartEraseText,
          actionStampAlbumImport, actionStampDetect, actionStampScanImport, actionTextAdd,
          actionTextAddFromEdit, actionTextAddFromRemoval, actionTextModify,
          actionTextModifyFromRemoval, actionTextModifySelected, actionTextRemove,
          actionTextRemoveFromEdit, actionTextRemoveFromRemoval, actionWatermarkManage, bottomPanel,
          btnBack, btnNextPage, btnPdfEncryptClear, btnPrevPage, btnRedo, btnSave,
          btnSmartEraseApply, btnTextBold, btnTextCopy, btnTextDelete, btnTextEdit, btnTextMove,
          btnTextSelectAll, btnUndo, colorBlack, colorBlue, colorBrown, colorGreen, colorOrange,
          colorPink, colorPurple, colorRed, colorWhite, colorYellow, editCanvas,
          editCanvasContainer, etTextOverlay, indicatorTabDraw, indicatorTabEncrypt,
          indicatorTabSeal, indicatorTabStamp, indicatorTabText, ivFlattenPagePreview,
          ivPdfEncryptIcon, ivPdfPage, ivSaveLoading, ivSmartEraseFree, ivSmartErasePerson,
          ivSmartEraseText, layoutEditActions, layoutPageNav, layoutSmartEraseControls,
          layoutSmartEraseModeBar, layoutSmartEraseModeSwitch, layoutSmartEraseStatus,
          layoutTextActionBar, panelDrawOptions, panelEncryptOptions, panelSealOptions,
          panelSignatureOptions, panelStampOptions, panelTextEditOptions, panelTextOptions,
          panelTextRemovalOptions, presetMedium, presetThick, presetThin, previewContainer,
          progressLoading, seekbarStrokeWidth, smartEraseRegionOverlay, stampApproved,
          stampConfidential, stampDate, stampRead, tabDraw, tabEncrypt, tabSeal, tabStamp, tabText,
          tabWatermarkCustom, tabWatermarkHistory, textColorBlack, textColorBlue, textColorRed,
          textDetectionOverlay, toolOptionsContainer, topBar, tvPageIndicator, tvPdfEncryptStatus,
          tvPdfEncryptTitle, tvSmartEraseAuto, tvSmartEraseFree, tvSmartEraseManual,
          tvSmartErasePageBadge, tvSmartErasePageHint, tvSmartErasePerson, tvSmartEraseStatus,
          tvSmartEraseText, tvStrokeWidth, tvSwipePageHint, tvTabDraw, tvTabEncrypt, tvTabSeal,
          tvTabStamp, tvTabText, tvTextEditHint, tvTextEditModifyHint, tvTextRemovalHint, tvTitle,
          tvWatermarkLoading, watermarkEmptyText, watermarkHistoryText1, watermarkHistoryText2,
          watermarkHistoryText3, watermarkHistoryText4, watermarkLoadingContainer,
          watermarkLoadingGif);
    }
    // Reached only through a break, with id holding the first ID that had no view. getResourceName
    // turns it into the full resource name in package:type/entry form. A missing tv_title, for
    // example, is reported as the app's package name followed by :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so neither bind nor inflate declares it, and it passes
    // straight out of both to the caller. The message string is built only on this failure path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
