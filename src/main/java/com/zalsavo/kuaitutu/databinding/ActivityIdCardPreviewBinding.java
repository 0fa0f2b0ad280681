/*
 * Maps the activity_id_card_preview layout onto one typed, final field per view with an id, so
 * callers get each view without their own findViewById lookups and casts. Both inflate overloads
 * end in bind, which looks up 34 child ids in a fixed order, stops at the first one absent from
 * the tree, and otherwise passes every found view plus the root to the constructor. Once built,
 * the object only holds references and never changes them.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds 35 references: the root ConstraintLayout and 34 descendants, each typed as the class its
 * id is found under in bind.
 */
public final class ActivityIdCardPreviewBinding implements ViewBinding {
  /**
   * Same object that getRoot returns and that bind receives; bind casts it to ConstraintLayout, so
   * a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final Button btnSaveAlbum;

  @NonNull
  public final MaterialCardView cardBack;

  @NonNull
  public final MaterialCardView cardFront;

  @NonNull
  public final ImageView ivBackImage;

  /**
   * Three GifLoadingView references (back, front and the general one) are kept as separate fields,
   * each found by its own id; this class starts, stops or shows none of them.
   */
  @NonNull
  public final GifLoadingView ivBackLoading;

  @NonNull
  public final ImageView ivFrontImage;

  @NonNull
  public final GifLoadingView ivFrontLoading;

  @NonNull
  public final GifLoadingView ivLoading;

  @NonNull
  public final LinearLayout layoutAllImages;

  @NonNull
  public final LinearLayout layoutBackLoading;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutColorAdjust;

  @NonNull
  public final LinearLayout layoutFrontLoading;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutHouseholdArrangement;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutTabContainer;

  @NonNull
  public final LinearLayout layoutTabs;

  /**
   * The three household option views are stored in the order Four, One, Two, matching the
   * alphabetical ordering of the rest of the fields rather than their numeric meaning.
   */
  @NonNull
  public final TextView optionHouseholdFour;

  @NonNull
  public final TextView optionHouseholdOne;

  @NonNull
  public final TextView optionHouseholdTwo;

  @NonNull
  public final ScrollView scrollViewAll;

  /**
   * The seek bar and tvWhiteningValue are independent references here; nothing in this class ties
   * the bar's progress to the text, so any such link must be wired by the caller.
   */
  @NonNull
  public final SeekBar seekBarWhitening;

  @NonNull
  public final TextView tabAll;

  @NonNull
  public final TextView tabBack;

  @NonNull
  public final TextView tabFront;

  @NonNull
  public final TextView tvBackTag;

  @NonNull
  public final TextView tvFrontTag;

  @NonNull
  public final TextView tvLoadingHint;

  @NonNull
  public final TextView tvPageIndicator;

  @NonNull
  public final TextView tvWhiteningValue;

  /**
   * Last of the fields and also the last id bind checks, so it is reached only after all 33
   * earlier lookups succeeded.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order must match the argument order in bind exactly; since most parameters share a
   * type (nine TextViews, eight LinearLayouts, three GifLoadingViews), swapping two of the same
   * type would still compile and silently bind the wrong view.
   */
  public ActivityIdCardPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnExport, @NonNull Button btnSaveAlbum,
      @NonNull MaterialCardView cardBack, @NonNull MaterialCardView cardFront,
      @NonNull ImageView ivBackImage, @NonNull GifLoadingView ivBackLoading,
      @NonNull ImageView ivFrontImage, @NonNull GifLoadingView ivFrontLoading,
      @NonNull GifLoadingView ivLoading, @NonNull LinearLayout layoutAllImages,
      @NonNull LinearLayout layoutBackLoading, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutColorAdjust, @NonNull LinearLayout layoutFrontLoading,
      @NonNull RelativeLayout layoutHeader, @NonNull LinearLayout layoutHouseholdArrangement,
      @NonNull FrameLayout layoutLoading, @NonNull LinearLayout layoutTabContainer,
      @NonNull LinearLayout layoutTabs, @NonNull TextView optionHouseholdFour,
      @NonNull TextView optionHouseholdOne, @NonNull TextView optionHouseholdTwo,
      @NonNull ScrollView scrollViewAll, @NonNull SeekBar seekBarWhitening,
      @NonNull TextView tabAll, @NonNull TextView tabBack, @NonNull TextView tabFront,
      @NonNull TextView tvBackTag, @NonNull TextView tvFrontTag, @NonNull TextView tvLoadingHint,
      @NonNull TextView tvPageIndicator, @NonNull TextView tvWhiteningValue,
      @NonNull ViewPager2 viewPager) {
    // Plain assignments with no checks; the non-null promise comes from bind having rejected any
    // absent view before calling this.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExport = btnExport;
    this.btnSaveAlbum = btnSaveAlbum;
    this.cardBack = cardBack;
    this.cardFront = cardFront;
    this.ivBackImage = ivBackImage;
    this.ivBackLoading = ivBackLoading;
    this.ivFrontImage = ivFrontImage;
    this.ivFrontLoading = ivFrontLoading;
    this.ivLoading = ivLoading;
    this.layoutAllImages = layoutAllImages;
    this.layoutBackLoading = layoutBackLoading;
    this.layoutBottom = layoutBottom;
    this.layoutColorAdjust = layoutColorAdjust;
    this.layoutFrontLoading = layoutFrontLoading;
    this.layoutHeader = layoutHeader;
    this.layoutHouseholdArrangement = layoutHouseholdArrangement;
    this.layoutLoading = layoutLoading;
    this.layoutTabContainer = layoutTabContainer;
    this.layoutTabs = layoutTabs;
    this.optionHouseholdFour = optionHouseholdFour;
    this.optionHouseholdOne = optionHouseholdOne;
    this.optionHouseholdTwo = optionHouseholdTwo;
    this.scrollViewAll = scrollViewAll;
    this.seekBarWhitening = seekBarWhitening;
    this.tabAll = tabAll;
    this.tabBack = tabBack;
    this.tabFront = tabFront;
    this.tvBackTag = tvBackTag;
    this.tvFrontTag = tvFrontTag;
    this.tvLoadingHint = tvLoadingHint;
    this.tvPageIndicator = tvPageIndicator;
    this.tvWhiteningValue = tvWhiteningValue;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for use as an activity content view: no parent, so the root gets no
   * parent-derived layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityIdCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the null case reaches
   * parent.addView below and throws a NullPointerException.
   */
  @NonNull
  public static ActivityIdCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when attaching: with a non-null parent, LayoutInflater uses it
    // only to build the root's layout params, and attachment is done explicitly below so that bind
    // always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_id_card_preview, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so a missing-id exception from bind leaves the root already
      // attached to parent.
      parent.addView(root);
    }
    // Binding goes through the same path as an externally inflated view, so both routes apply
    // identical checks.
    return bind(root);
  }

  /**
   * Works on a view tree inflated from this layout by anyone; each id is searched among rootView's
   * descendants and the root itself is never matched by id.
   */
  @NonNull
  public static ActivityIdCardPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id to report it.
    int id;
    // id is assigned before every lookup so that, at any break, it still holds the id that just
    // failed, which is what the code after the block reports.
    missingId: {
      // Lookup order is fixed and matters only for error reporting: if both tab_all and view_pager
      // were absent, tab_all would be named because it is checked first.
      id = R.id.btn_close;
      // Typed by assignment: the found view is cast to ImageButton, so a view with this id but of
      // another class fails with a ClassCastException instead of reaching the null check.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_save_album;
      Button btnSaveAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAlbum == null) {
        break missingId;
      }

      id = R.id.card_back;
      MaterialCardView cardBack = ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.card_front;
      MaterialCardView cardFront = ViewBindings.findChildViewById(rootView, id);
      if (cardFront == null) {
        break missingId;
      }

      id = R.id.iv_back_image;
      ImageView ivBackImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackImage == null) {
        break missingId;
      }

      id = R.id.iv_back_loading;
      GifLoadingView ivBackLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivBackLoading == null) {
        break missingId;
      }

      id = R.id.iv_front_image;
      ImageView ivFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontImage == null) {
        break missingId;
      }

      id = R.id.iv_front_loading;
      GifLoadingView ivFrontLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontLoading == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      GifLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_all_images;
      LinearLayout layoutAllImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllImages == null) {
        break missingId;
      }

      id = R.id.layout_back_loading;
      LinearLayout layoutBackLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackLoading == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_color_adjust;
      LinearLayout layoutColorAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorAdjust == null) {
        break missingId;
      }

      id = R.id.layout_front_loading;
      LinearLayout layoutFrontLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrontLoading == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_household_arrangement;
      LinearLayout layoutHouseholdArrangement = ViewBindings.findChildViewById(rootView, id);
      if (layoutHouseholdArrangement == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_tab_container;
      LinearLayout layoutTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabContainer == null) {
        break missingId;
      }

      id = R.id.layout_tabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.option_household_four;
      TextView optionHouseholdFour = ViewBindings.findChildViewById(rootView, id);
      if (optionHouseholdFour == null) {
        break missingId;
      }

      id = R.id.option_household_one;
      TextView optionHouseholdOne = ViewBindings.findChildViewById(rootView, id);
      if (optionHouseholdOne == null) {
        break missingId;
      }

      id = R.id.option_household_two;
      TextView optionHouseholdTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionHouseholdTwo == null) {
        break missingId;
      }

      id = R.id.scroll_view_all;
      ScrollView scrollViewAll = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewAll == null) {
        break missingId;
      }

      id = R.id.seek_bar_whitening;
      SeekBar seekBarWhitening = ViewBindings.findChildViewById(rootView, id);
      if (seekBarWhitening == null) {
        break missingId;
      }

      id = R.id.tab_all;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tab_back;
      TextView tabBack = ViewBindings.findChildViewById(rootView, id);
      if (tabBack == null) {
        break missingId;
      }

      id = R.id.tab_front;
      TextView tabFront = ViewBindings.findChildViewById(rootView, id);
      if (tabFront == null) {
        break missingId;
      }

      id = R.id.tv_back_tag;
      TextView tvBackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTag == null) {
        break missingId;
      }

      id = R.id.tv_front_tag;
      TextView tvFrontTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontTag == null) {
        break missingId;
      }

      id = R.id.tv_loading_hint;
      TextView tvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingHint == null) {
        break missingId;
      }

      id = R.id.tv_page_indicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_whitening_value;
      TextView tvWhiteningValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteningValue == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned a view, so every constructor argument is
      // non-null; returning here skips the error code after the block.
      return new ActivityIdCardPreviewBinding((ConstraintLayout) rootView, btnClose, btnExport,
          btnSaveAlbum, cardBack, cardFront, ivBackImage, ivBackLoading, ivFrontImage,
          ivFrontLoading, ivLoading, layoutAllImages, layoutBackLoading, layoutBottom,
          layoutColorAdjust, layoutFrontLoading, layoutHeader, layoutHouseholdArrangement,
          layoutLoading, layoutTabContainer, layoutTabs, optionHouseholdFour, optionHouseholdOne,
          optionHouseholdTwo, scrollViewAll, seekBarWhitening, tabAll, tabBack, tabFront,
          tvBackTag, tvFrontTag, tvLoadingHint, tvPageIndicator, tvWhiteningValue, viewPager);
    }
    // Turns the numeric id into its full resource name so the message shows which view is absent;
    // an id with no resource entry would make this call itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so a caller never gets a partly
    // bound object; the only way out of bind without a binding is this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
