/*
 * Holds typed references to the views of the activity_text_selection layout, each found once by id
 * so calling code can use fields instead of repeated lookups. Callers get an instance through
 * inflate, which inflates the layout and hands its root to bind, or by calling bind on a root
 * inflated elsewhere. bind resolves every child view in a fixed order inside one labeled block and
 * calls the constructor only after all lookups succeed. The first lookup that returns null ends
 * the block, and bind throws an exception naming that id. An instance built by bind therefore
 * never holds a null field, and getRoot gives back the root those views were found under.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.CropOverlayView;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;
import com.zalsavo.kuaitutu.ui.widget.SelectableTextLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding through getRoot. Every field is public and final and is set once in the
 * constructor, so a binding stays tied to one inflated view tree and must be rebuilt after a new
 * inflation.
 */
public final class ActivityTextSelectionBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to RelativeLayout, so a layout
   * whose root is another type fails there with ClassCastException, but only after every child
   * lookup has passed.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * bind matches each view field below to one id, in the same order as the fields are declared.
   * The declared type must match the class the layout creates for that id, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final LinearLayout btnExport;

  @NonNull
  public final ImageButton btnPdfNextPage;

  @NonNull
  public final ImageButton btnPdfPrevPage;

  @NonNull
  public final ImageButton btnPdfRangeClose;

  @NonNull
  public final TextView btnPdfRangeFull;

  @NonNull
  public final ImageButton btnPdfRangeNext;

  @NonNull
  public final ImageButton btnPdfRangePrev;

  @NonNull
  public final TextView btnPdfRangeRatio11;

  @NonNull
  public final TextView btnPdfRangeRatio169;

  @NonNull
  public final TextView btnPdfRangeRatio32;

  @NonNull
  public final TextView btnPdfRangeRatio34;

  @NonNull
  public final TextView btnPdfRangeReset;

  @NonNull
  public final TextView btnPdfRangeSubmit;

  @NonNull
  public final TextView btnPdfRangeSubmitBottom;

  @NonNull
  public final LinearLayout btnTranslate;

  @NonNull
  public final CropOverlayView cropPdfRange;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivHintIcon;

  /**
   * ivOcrLoading and loadingGif share the GifLoadingView type but are bound to different ids, so
   * each field refers to a separate view.
   */
  @NonNull
  public final GifLoadingView ivOcrLoading;

  @NonNull
  public final ImageView ivPdfRangePage;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final RelativeLayout layoutHint;

  @NonNull
  public final LinearLayout layoutOcrLoading;

  @NonNull
  public final LinearLayout layoutPdfPageNav;

  @NonNull
  public final CardView layoutPdfRangePage;

  @NonNull
  public final LinearLayout layoutPdfRangePageNav;

  @NonNull
  public final FrameLayout layoutPdfRangeSelect;

  @NonNull
  public final RelativeLayout layoutPdfRangeTop;

  @NonNull
  public final LinearLayout layoutSegment;

  @NonNull
  public final FrameLayout layoutTextContentFrame;

  @NonNull
  public final RelativeLayout layoutTopBar;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final GifLoadingView loadingGif;

  @NonNull
  public final ScrollView scrollSelectable;

  @NonNull
  public final SelectableTextLayout selectableTextLayout;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvCheckImage;

  @NonNull
  public final TextView tvOcrLoadingHint;

  @NonNull
  public final TextView tvPdfPageIndicator;

  @NonNull
  public final TextView tvPdfRangeIndicator;

  @NonNull
  public final TextView tvSegmentFull;

  @NonNull
  public final TextView tvSegmentSelect;

  /**
   * Stores each argument in the field of the same name without any check. The NonNull annotations
   * guide tooling and do nothing at run time, so a caller other than bind must supply non-null
   * views itself.
   */
  public ActivityTextSelectionBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnConfirm, @NonNull LinearLayout btnCopy,
      @NonNull LinearLayout btnExport, @NonNull ImageButton btnPdfNextPage,
      @NonNull ImageButton btnPdfPrevPage, @NonNull ImageButton btnPdfRangeClose,
      @NonNull TextView btnPdfRangeFull, @NonNull ImageButton btnPdfRangeNext,
      @NonNull ImageButton btnPdfRangePrev, @NonNull TextView btnPdfRangeRatio11,
      @NonNull TextView btnPdfRangeRatio169, @NonNull TextView btnPdfRangeRatio32,
      @NonNull TextView btnPdfRangeRatio34, @NonNull TextView btnPdfRangeReset,
      @NonNull TextView btnPdfRangeSubmit, @NonNull TextView btnPdfRangeSubmitBottom,
      @NonNull LinearLayout btnTranslate, @NonNull CropOverlayView cropPdfRange,
      @NonNull EditText etContent, @NonNull ImageView ivHintIcon, @NonNull GifLoadingView ivOcrLoading,
      @NonNull ImageView ivPdfRangePage, @NonNull LinearLayout layoutBottomBar,
      @NonNull RelativeLayout layoutHint, @NonNull LinearLayout layoutOcrLoading,
      @NonNull LinearLayout layoutPdfPageNav, @NonNull CardView layoutPdfRangePage,
      @NonNull LinearLayout layoutPdfRangePageNav, @NonNull FrameLayout layoutPdfRangeSelect,
      @NonNull RelativeLayout layoutPdfRangeTop, @NonNull LinearLayout layoutSegment,
      @NonNull FrameLayout layoutTextContentFrame, @NonNull RelativeLayout layoutTopBar,
      @NonNull FrameLayout loadingContainer, @NonNull GifLoadingView loadingGif,
      @NonNull ScrollView scrollSelectable, @NonNull SelectableTextLayout selectableTextLayout,
      @NonNull TextView tvCharCount, @NonNull TextView tvCheckImage,
      @NonNull TextView tvOcrLoadingHint, @NonNull TextView tvPdfPageIndicator,
      @NonNull TextView tvPdfRangeIndicator, @NonNull TextView tvSegmentFull,
      @NonNull TextView tvSegmentSelect) {
    // Assignment order carries no meaning here. Each field is independent and final, so it must be
    // set exactly once in this constructor.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnCopy = btnCopy;
    this.btnExport = btnExport;
    this.btnPdfNextPage = btnPdfNextPage;
    this.btnPdfPrevPage = btnPdfPrevPage;
    this.btnPdfRangeClose = btnPdfRangeClose;
    this.btnPdfRangeFull = btnPdfRangeFull;
    this.btnPdfRangeNext = btnPdfRangeNext;
    this.btnPdfRangePrev = btnPdfRangePrev;
    this.btnPdfRangeRatio11 = btnPdfRangeRatio11;
    this.btnPdfRangeRatio169 = btnPdfRangeRatio169;
    this.btnPdfRangeRatio32 = btnPdfRangeRatio32;
    this.btnPdfRangeRatio34 = btnPdfRangeRatio34;
    this.btnPdfRangeReset = btnPdfRangeReset;
    this.btnPdfRangeSubmit = btnPdfRangeSubmit;
    this.btnPdfRangeSubmitBottom = btnPdfRangeSubmitBottom;
    this.btnTranslate = btnTranslate;
    this.cropPdfRange = cropPdfRange;
    this.etContent = etContent;
    this.ivHintIcon = ivHintIcon;
    this.ivOcrLoading = ivOcrLoading;
    this.ivPdfRangePage = ivPdfRangePage;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutHint = layoutHint;
    this.layoutOcrLoading = layoutOcrLoading;
    this.layoutPdfPageNav = layoutPdfPageNav;
    this.layoutPdfRangePage = layoutPdfRangePage;
    this.layoutPdfRangePageNav = layoutPdfRangePageNav;
    this.layoutPdfRangeSelect = layoutPdfRangeSelect;
    this.layoutPdfRangeTop = layoutPdfRangeTop;
    this.layoutSegment = layoutSegment;
    this.layoutTextContentFrame = layoutTextContentFrame;
    this.layoutTopBar = layoutTopBar;
    this.loadingContainer = loadingContainer;
    this.loadingGif = loadingGif;
    this.scrollSelectable = scrollSelectable;
    this.selectableTextLayout = selectableTextLayout;
    this.tvCharCount = tvCharCount;
    this.tvCheckImage = tvCheckImage;
    this.tvOcrLoadingHint = tvOcrLoadingHint;
    this.tvPdfPageIndicator = tvPdfPageIndicator;
    this.tvPdfRangeIndicator = tvPdfRangeIndicator;
    this.tvSegmentFull = tvSegmentFull;
    this.tvSegmentSelect = tvSegmentSelect;
  }

  /**
   * Fulfils ViewBinding.getRoot with a narrower return type, so callers get the RelativeLayout
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is inflated standalone. LayoutInflater
    // then has no parent from which to build the root's layout parameters, and layout_ attributes
    // on the root element are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent. The parent, when given, is still used to generate the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_text_selection, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root. This needs a
    // non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after attachment, so if a view is missing the exception is thrown while the
    // root is already added to parent.
    return bind(root);
  }

  /**
   * Resolves the views under an already inflated root. ViewBindings.findChildViewById searches the
   * root's children and their descendants, so an id placed only on the root itself is not matched.
   */
  @NonNull
  public static ActivityTextSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // The labeled block turns every failed lookup into one jump. A break skips the rest of the
    // block, including the return, and lands on the throw, so no partly built binding is ever
    // returned.
    missingId: {
      // id is overwritten before each lookup, so when a break happens it holds the id that just
      // failed. For example, if btn_back is found but btn_confirm is not, control leaves the block
      // with id equal to R.id.btn_confirm, and the message names that entry.
      id = R.id.btn_back;
      // findChildViewById is generic in its return type, so the assignment casts the result to
      // ImageButton. A null result means no view with this id exists under the root.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_export;
      LinearLayout btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_pdf_next_page;
      ImageButton btnPdfNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfNextPage == null) {
        break missingId;
      }

      id = R.id.btn_pdf_prev_page;
      ImageButton btnPdfPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfPrevPage == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_close;
      ImageButton btnPdfRangeClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeClose == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_full;
      TextView btnPdfRangeFull = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeFull == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_next;
      ImageButton btnPdfRangeNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeNext == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_prev;
      ImageButton btnPdfRangePrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangePrev == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_ratio_1_1;
      TextView btnPdfRangeRatio11 = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeRatio11 == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_ratio_16_9;
      TextView btnPdfRangeRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeRatio169 == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_ratio_3_2;
      TextView btnPdfRangeRatio32 = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeRatio32 == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_ratio_3_4;
      TextView btnPdfRangeRatio34 = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeRatio34 == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_reset;
      TextView btnPdfRangeReset = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeReset == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_submit;
      TextView btnPdfRangeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeSubmit == null) {
        break missingId;
      }

      id = R.id.btn_pdf_range_submit_bottom;
      TextView btnPdfRangeSubmitBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfRangeSubmitBottom == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      LinearLayout btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      // The cast to CropOverlayView is implicit in the assignment. A view of another class under
      // this id therefore throws ClassCastException here, before it reaches the null check.
      id = R.id.crop_pdf_range;
      CropOverlayView cropPdfRange = ViewBindings.findChildViewById(rootView, id);
      if (cropPdfRange == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_hint_icon;
      ImageView ivHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHintIcon == null) {
        break missingId;
      }

      id = R.id.iv_ocr_loading;
      GifLoadingView ivOcrLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivOcrLoading == null) {
        break missingId;
      }

      id = R.id.iv_pdf_range_page;
      ImageView ivPdfRangePage = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfRangePage == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_hint;
      RelativeLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      id = R.id.layout_ocr_loading;
      LinearLayout layoutOcrLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutOcrLoading == null) {
        break missingId;
      }

      id = R.id.layout_pdf_page_nav;
      LinearLayout layoutPdfPageNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfPageNav == null) {
        break missingId;
      }

      id = R.id.layout_pdf_range_page;
      CardView layoutPdfRangePage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfRangePage == null) {
        break missingId;
      }

      id = R.id.layout_pdf_range_page_nav;
      LinearLayout layoutPdfRangePageNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfRangePageNav == null) {
        break missingId;
      }

      id = R.id.layout_pdf_range_select;
      FrameLayout layoutPdfRangeSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfRangeSelect == null) {
        break missingId;
      }

      id = R.id.layout_pdf_range_top;
      RelativeLayout layoutPdfRangeTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfRangeTop == null) {
        break missingId;
      }

      id = R.id.layout_segment;
      LinearLayout layoutSegment = ViewBindings.findChildViewById(rootView, id);
      if (layoutSegment == null) {
        break missingId;
      }

      id = R.id.layout_text_content_frame;
      FrameLayout layoutTextContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextContentFrame == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_gif;
      GifLoadingView loadingGif = ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.scroll_selectable;
      ScrollView scrollSelectable = ViewBindings.findChildViewById(rootView, id);
      if (scrollSelectable == null) {
        break missingId;
      }

      id = R.id.selectable_text_layout;
      SelectableTextLayout selectableTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectableTextLayout == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_check_image;
      TextView tvCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckImage == null) {
        break missingId;
      }

      id = R.id.tv_ocr_loading_hint;
      TextView tvOcrLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOcrLoadingHint == null) {
        break missingId;
      }

      id = R.id.tv_pdf_page_indicator;
      TextView tvPdfPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfPageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_pdf_range_indicator;
      TextView tvPdfRangeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfRangeIndicator == null) {
        break missingId;
      }

      id = R.id.tv_segment_full;
      TextView tvSegmentFull = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentFull == null) {
        break missingId;
      }

      // This is the last lookup. Only when it succeeds does control fall through to the
      // constructor call. A view added to the binding needs its own block like this one, plus a
      // matching field and constructor argument kept in the same order.
      id = R.id.tv_segment_select;
      TextView tvSegmentSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentSelect == null) {
        break missingId;
      }

      // Reached only when every lookup above produced a view. The cast of rootView to
      // RelativeLayout happens here, after all children have been found.
      return new ActivityTextSelectionBinding((RelativeLayout) rootView, btnBack, btnConfirm,
          btnCopy, btnExport, btnPdfNextPage, btnPdfPrevPage, btnPdfRangeClose, btnPdfRangeFull,
          btnPdfRangeNext, btnPdfRangePrev, btnPdfRangeRatio11, btnPdfRangeRatio169,
          btnPdfRangeRatio32, btnPdfRangeRatio34, btnPdfRangeReset, btnPdfRangeSubmit,
          btnPdfRangeSubmitBottom, btnTranslate, cropPdfRange, etContent, ivHintIcon, ivOcrLoading,
          ivPdfRangePage, layoutBottomBar, layoutHint, layoutOcrLoading, layoutPdfPageNav,
          layoutPdfRangePage, layoutPdfRangePageNav, layoutPdfRangeSelect, layoutPdfRangeTop,
          layoutSegment, layoutTextContentFrame, layoutTopBar, loadingContainer, loadingGif,
          scrollSelectable, selectableTextLayout, tvCharCount, tvCheckImage, tvOcrLoadingHint,
          tvPdfPageIndicator, tvPdfRangeIndicator, tvSegmentFull, tvSegmentSelect);
    }
    // Converts the numeric id back to its full resource name, in the package:type/entry form, so
    // the message shows the id as written in the layout rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with NullPointerException instead of returning null means a caller of bind or
    // inflate never has to check the result for null. A broken layout surfaces at the first bind
    // instead of at a later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
