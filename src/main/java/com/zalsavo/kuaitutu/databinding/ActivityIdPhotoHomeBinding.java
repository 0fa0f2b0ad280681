/*
 * Binds the views of the activity_id_photo_home layout to typed final fields, so callers get a
 * view once instead of looking it up by id each time. Both inflate overloads end in bind, which
 * looks up every required id under the root in a fixed order. If any id is missing, bind throws an
 * exception naming the first one not found. Otherwise it passes all the views to the constructor,
 * which stores them unchanged. getRoot hands back the top view, which is what a host would install
 * as its content. Nothing here changes after construction, so a binding stays tied to the one view
 * tree it was built from.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one reference per view id plus the root. Because the fields are final and public, callers
 * read views straight from the binding; a new tree needs a new bind call, since these references
 * cannot be repointed.
 */
public final class ActivityIdPhotoHomeBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts its argument to ConstraintLayout only after all child
   * lookups succeed, so a root of another type that still holds every id fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The first of five CardViews looked up under the action_* ids. Each has a matching iv_action_*
   * ImageView field further down, and both are looked up independently rather than one through the
   * other.
   */
  @NonNull
  public final CardView actionBeauty;

  @NonNull
  public final CardView actionBg;

  @NonNull
  public final CardView actionClothes;

  @NonNull
  public final CardView actionCompress;

  @NonNull
  public final CardView actionSpec;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnGenerate;

  @NonNull
  public final TextView btnHistory;

  @NonNull
  public final MaterialCardView cardBottomNav;

  @NonNull
  public final CardView cardSpec1inch;

  @NonNull
  public final CardView cardSpec2inch;

  @NonNull
  public final CardView cardSpecMore;

  @NonNull
  public final ImageButton fabCamera;

  @NonNull
  public final ImageView ivActionBeauty;

  @NonNull
  public final ImageView ivActionBg;

  @NonNull
  public final ImageView ivActionClothes;

  @NonNull
  public final ImageView ivActionCompress;

  @NonNull
  public final ImageView ivActionSpec;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView ivHeaderPhoto;

  @NonNull
  public final ImageView ivSamplePhoto;

  @NonNull
  public final ImageView ivTabHome;

  @NonNull
  public final ImageView ivTabSpecs;

  @NonNull
  public final LinearLayout layoutBottomNavContent;

  @NonNull
  public final LinearLayout layoutCategoryHeader;

  @NonNull
  public final LinearLayout layoutCategoryTabs;

  /**
   * Typed as CardView while the neighbouring layout* fields are LinearLayout or ConstraintLayout.
   * The type here must match the type the local variable has in bind, and the view in the XML
   * under layout_feature_overlay must really be a CardView or bind fails at that lookup.
   */
  @NonNull
  public final CardView layoutFeatureOverlay;

  @NonNull
  public final LinearLayout layoutSpecsContent;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  /**
   * Only the reference is held here. Adapter and layout manager are not set anywhere in this
   * class, so whoever uses the binding must configure both RecyclerViews before they show
   * anything.
   */
  @NonNull
  public final RecyclerView rvAllSpecs;

  @NonNull
  public final RecyclerView rvHotSpecs;

  @NonNull
  public final HorizontalScrollView scrollCategoryTabs;

  /**
   * The NestedScrollView under scroll_view. It is kept separately from scrollCategoryTabs, which
   * is a HorizontalScrollView, so the two scroll independently.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tabExam;

  /**
   * Unlike most tab* fields, which are TextViews, tabHome and tabSpecs are LinearLayouts. Click
   * handling attached to them covers the whole container rather than a single label.
   */
  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final TextView tabHot;

  @NonNull
  public final TextView tabInch;

  @NonNull
  public final LinearLayout tabSpecs;

  @NonNull
  public final TextView tabStudent;

  @NonNull
  public final TextView tabVisa;

  @NonNull
  public final TextView tv1inchSize;

  @NonNull
  public final TextView tv1inchTitle;

  @NonNull
  public final TextView tv2inchSize;

  @NonNull
  public final TextView tv2inchTitle;

  @NonNull
  public final TextView tvCategoryIcon;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvMoreDesc;

  @NonNull
  public final TextView tvMoreTitle;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvSpecsTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTabHome;

  @NonNull
  public final TextView tvTabSpecs;

  @NonNull
  public final TextView tvTagFast;

  public ActivityIdPhotoHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView actionBeauty, @NonNull CardView actionBg, @NonNull CardView actionClothes,
      @NonNull CardView actionCompress, @NonNull CardView actionSpec, @NonNull ImageView btnClose,
      @NonNull TextView btnGenerate, @NonNull TextView btnHistory,
      @NonNull MaterialCardView cardBottomNav, @NonNull CardView cardSpec1inch,
      @NonNull CardView cardSpec2inch, @NonNull CardView cardSpecMore,
      @NonNull ImageButton fabCamera, @NonNull ImageView ivActionBeauty,
      @NonNull ImageView ivActionBg, @NonNull ImageView ivActionClothes,
      @NonNull ImageView ivActionCompress, @NonNull ImageView ivActionSpec,
      @NonNull ImageView ivBackground, @NonNull ImageView ivBlurBg,
      @NonNull ImageView ivHeaderPhoto, @NonNull ImageView ivSamplePhoto,
      @NonNull ImageView ivTabHome, @NonNull ImageView ivTabSpecs,
      @NonNull LinearLayout layoutBottomNavContent, @NonNull LinearLayout layoutCategoryHeader,
      @NonNull LinearLayout layoutCategoryTabs, @NonNull CardView layoutFeatureOverlay,
      @NonNull LinearLayout layoutSpecsContent, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull RecyclerView rvAllSpecs, @NonNull RecyclerView rvHotSpecs,
      @NonNull HorizontalScrollView scrollCategoryTabs, @NonNull NestedScrollView scrollView,
      @NonNull TextView tabExam, @NonNull LinearLayout tabHome, @NonNull TextView tabHot,
      @NonNull TextView tabInch, @NonNull LinearLayout tabSpecs, @NonNull TextView tabStudent,
      @NonNull TextView tabVisa, @NonNull TextView tv1inchSize, @NonNull TextView tv1inchTitle,
      @NonNull TextView tv2inchSize, @NonNull TextView tv2inchTitle,
      @NonNull TextView tvCategoryIcon, @NonNull TextView tvCategoryTitle,
      @NonNull TextView tvMainTitle, @NonNull TextView tvMoreDesc, @NonNull TextView tvMoreTitle,
      @NonNull TextView tvPageTitle, @NonNull TextView tvSpecsTitle, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTabHome, @NonNull TextView tvTabSpecs, @NonNull TextView tvTagFast) {
    this.rootView = rootView;
    this.actionBeauty = actionBeauty;
    this.actionBg = actionBg;
    this.actionClothes = actionClothes;
    this.actionCompress = actionCompress;
    this.actionSpec = actionSpec;
    this.btnClose = btnClose;
    this.btnGenerate = btnGenerate;
    this.btnHistory = btnHistory;
    this.cardBottomNav = cardBottomNav;
    this.cardSpec1inch = cardSpec1inch;
    this.cardSpec2inch = cardSpec2inch;
    this.cardSpecMore = cardSpecMore;
    this.fabCamera = fabCamera;
    this.ivActionBeauty = ivActionBeauty;
    this.ivActionBg = ivActionBg;
    this.ivActionClothes = ivActionClothes;
    this.ivActionCompress = ivActionCompress;
    this.ivActionSpec = ivActionSpec;
    this.ivBackground = ivBackground;
    this.ivBlurBg = ivBlurBg;
    this.ivHeaderPhoto = ivHeaderPhoto;
    this.ivSamplePhoto = ivSamplePhoto;
    this.ivTabHome = ivTabHome;
    this.ivTabSpecs = ivTabSpecs;
    this.layoutBottomNavContent = layoutBottomNavContent;
    this.layoutCategoryHeader = layoutCategoryHeader;
    this.layoutCategoryTabs = layoutCategoryTabs;
    this.layoutFeatureOverlay = layoutFeatureOverlay;
    this.layoutSpecsContent = layoutSpecsContent;
    this.layoutTitleBar = layoutTitleBar;
    this.rvAllSpecs = rvAllSpecs;
    this.rvHotSpecs = rvHotSpecs;
    this.scrollCategoryTabs = scrollCategoryTabs;
    this.scrollView = scrollView;
    this.tabExam = tabExam;
    this.tabHome = tabHome;
    this.tabHot = tabHot;
    this.tabInch = tabInch;
    this.tabSpecs = tabSpecs;
    this.tabStudent = tabStudent;
    this.tabVisa = tabVisa;
    this.tv1inchSize = tv1inchSize;
    this.tv1inchTitle = tv1inchTitle;
    this.tv2inchSize = tv2inchSize;
    this.tv2inchTitle = tv2inchTitle;
    this.tvCategoryIcon = tvCategoryIcon;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvMainTitle = tvMainTitle;
    this.tvMoreDesc = tvMoreDesc;
    this.tvMoreTitle = tvMoreTitle;
    this.tvPageTitle = tvPageTitle;
    this.tvSpecsTitle = tvSpecsTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTabHome = tvTabHome;
    this.tvTabSpecs = tvTabSpecs;
    this.tvTagFast = tvTagFast;
  }

  /**
   * Returns the same stored root on every call. It is typed as ConstraintLayout, narrower than the
   * View the ViewBinding interface asks for, so callers needing layout-specific methods need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. With a null parent the inflater cannot build
   * LayoutParams for the root from its layout_* attributes, so this form suits callers that set
   * the root as a whole content view.
   */
  @NonNull
  public static ActivityIdPhotoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, and then binds, always in that order. attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityIdPhotoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, even when attaching is wanted. With false, inflate returns the
    // layout's own root rather than the parent, which is what bind needs. A non-null parent is
    // still passed so that the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_id_photo_home, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent throws
    // NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the binding is returned only once the root is already
    // in the parent. A missing-view exception therefore leaves the root attached.
    return bind(root);
  }

  /**
   * Expects the root of this layout, or another view whose descendants carry all these ids.
   * Lookups run in the same order as the fields, and the first failure decides the error.
   */
  @NonNull
  public static ActivityIdPhotoHomeBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // The labelled block replaces a chain of nested ifs. Any break skips the return and falls
    // through to the throw below. id is reassigned before every lookup, so at the throw it always
    // holds the id that just failed.
    missingId: {
      // findChildViewById is generic, so its result is cast to the local variable's type at this
      // assignment. A view with this id but of another class throws ClassCastException here, not
      // the missing-view exception.
      id = R.id.action_beauty;
      CardView actionBeauty = ViewBindings.findChildViewById(rootView, id);
      if (actionBeauty == null) {
        break missingId;
      }

      id = R.id.action_bg;
      CardView actionBg = ViewBindings.findChildViewById(rootView, id);
      if (actionBg == null) {
        break missingId;
      }

      id = R.id.action_clothes;
      CardView actionClothes = ViewBindings.findChildViewById(rootView, id);
      if (actionClothes == null) {
        break missingId;
      }

      id = R.id.action_compress;
      CardView actionCompress = ViewBindings.findChildViewById(rootView, id);
      if (actionCompress == null) {
        break missingId;
      }

      id = R.id.action_spec;
      CardView actionSpec = ViewBindings.findChildViewById(rootView, id);
      if (actionSpec == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      TextView btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btn_history;
      TextView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.card_bottom_nav;
      MaterialCardView cardBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomNav == null) {
        break missingId;
      }

      id = R.id.card_spec_1inch;
      CardView cardSpec1inch = ViewBindings.findChildViewById(rootView, id);
      if (cardSpec1inch == null) {
        break missingId;
      }

      id = R.id.card_spec_2inch;
      CardView cardSpec2inch = ViewBindings.findChildViewById(rootView, id);
      if (cardSpec2inch == null) {
        break missingId;
      }

      id = R.id.card_spec_more;
      CardView cardSpecMore = ViewBindings.findChildViewById(rootView, id);
      if (cardSpecMore == null) {
        break missingId;
      }

      id = R.id.fab_camera;
      ImageButton fabCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabCamera == null) {
        break missingId;
      }

      id = R.id.iv_action_beauty;
      ImageView ivActionBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivActionBeauty == null) {
        break missingId;
      }

      id = R.id.iv_action_bg;
      ImageView ivActionBg = ViewBindings.findChildViewById(rootView, id);
      if (ivActionBg == null) {
        break missingId;
      }

      id = R.id.iv_action_clothes;
      ImageView ivActionClothes = ViewBindings.findChildViewById(rootView, id);
      if (ivActionClothes == null) {
        break missingId;
      }

      id = R.id.iv_action_compress;
      ImageView ivActionCompress = ViewBindings.findChildViewById(rootView, id);
      if (ivActionCompress == null) {
        break missingId;
      }

      id = R.id.iv_action_spec;
      ImageView ivActionSpec = ViewBindings.findChildViewById(rootView, id);
      if (ivActionSpec == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_blur_bg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.iv_header_photo;
      ImageView ivHeaderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderPhoto == null) {
        break missingId;
      }

      id = R.id.iv_sample_photo;
      ImageView ivSamplePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSamplePhoto == null) {
        break missingId;
      }

      id = R.id.iv_tab_home;
      ImageView ivTabHome = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHome == null) {
        break missingId;
      }

      id = R.id.iv_tab_specs;
      ImageView ivTabSpecs = ViewBindings.findChildViewById(rootView, id);
      if (ivTabSpecs == null) {
        break missingId;
      }

      // Lookups continue one by one with no early success path. Adding a required view means
      // adding a block like this and a constructor parameter in the same position.
      id = R.id.layout_bottom_nav_content;
      LinearLayout layoutBottomNavContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomNavContent == null) {
        break missingId;
      }

      id = R.id.layout_category_header;
      LinearLayout layoutCategoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryHeader == null) {
        break missingId;
      }

      id = R.id.layout_category_tabs;
      LinearLayout layoutCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryTabs == null) {
        break missingId;
      }

      id = R.id.layout_feature_overlay;
      CardView layoutFeatureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatureOverlay == null) {
        break missingId;
      }

      id = R.id.layout_specs_content;
      LinearLayout layoutSpecsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpecsContent == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      // Both RecyclerViews are required like every other view. A layout variant that drops either
      // list makes bind throw rather than leave the field null.
      id = R.id.rv_all_specs;
      RecyclerView rvAllSpecs = ViewBindings.findChildViewById(rootView, id);
      if (rvAllSpecs == null) {
        break missingId;
      }

      id = R.id.rv_hot_specs;
      RecyclerView rvHotSpecs = ViewBindings.findChildViewById(rootView, id);
      if (rvHotSpecs == null) {
        break missingId;
      }

      id = R.id.scroll_category_tabs;
      HorizontalScrollView scrollCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (scrollCategoryTabs == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The five text tabs and the two LinearLayout tabs share this one sequence. For example, if
      // tab_visa is absent, every lookup before it succeeds, the break at tab_visa stops the
      // search, and the later tv_* ids are never checked.
      id = R.id.tab_exam;
      TextView tabExam = ViewBindings.findChildViewById(rootView, id);
      if (tabExam == null) {
        break missingId;
      }

      id = R.id.tab_home;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_hot;
      TextView tabHot = ViewBindings.findChildViewById(rootView, id);
      if (tabHot == null) {
        break missingId;
      }

      id = R.id.tab_inch;
      TextView tabInch = ViewBindings.findChildViewById(rootView, id);
      if (tabInch == null) {
        break missingId;
      }

      id = R.id.tab_specs;
      LinearLayout tabSpecs = ViewBindings.findChildViewById(rootView, id);
      if (tabSpecs == null) {
        break missingId;
      }

      id = R.id.tab_student;
      TextView tabStudent = ViewBindings.findChildViewById(rootView, id);
      if (tabStudent == null) {
        break missingId;
      }

      id = R.id.tab_visa;
      TextView tabVisa = ViewBindings.findChildViewById(rootView, id);
      if (tabVisa == null) {
        break missingId;
      }

      // The tv_1inch_*, tv_2inch_* and tv_more_* lookups pair with the cardSpec* fields, but each
      // is checked separately. A card present without its text still fails.
      id = R.id.tv_1inch_size;
      TextView tv1inchSize = ViewBindings.findChildViewById(rootView, id);
      if (tv1inchSize == null) {
        break missingId;
      }

      id = R.id.tv_1inch_title;
      TextView tv1inchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv1inchTitle == null) {
        break missingId;
      }

      id = R.id.tv_2inch_size;
      TextView tv2inchSize = ViewBindings.findChildViewById(rootView, id);
      if (tv2inchSize == null) {
        break missingId;
      }

      id = R.id.tv_2inch_title;
      TextView tv2inchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv2inchTitle == null) {
        break missingId;
      }

      id = R.id.tv_category_icon;
      TextView tvCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_more_desc;
      TextView tvMoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDesc == null) {
        break missingId;
      }

      id = R.id.tv_more_title;
      TextView tvMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_specs_title;
      TextView tvSpecsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecsTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_home;
      TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tv_tab_specs;
      TextView tvTabSpecs = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSpecs == null) {
        break missingId;
      }

      // Last lookup. Passing this check means all fifty-four required views were found, so the
      // constructor call below receives no null.
      id = R.id.tv_tag_fast;
      TextView tvTagFast = ViewBindings.findChildViewById(rootView, id);
      if (tvTagFast == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share the
      // type TextView or ImageView, so swapping two of them would still compile but wire the wrong
      // views to the fields.
      return new ActivityIdPhotoHomeBinding((ConstraintLayout) rootView, actionBeauty, actionBg,
          actionClothes, actionCompress, actionSpec, btnClose, btnGenerate, btnHistory,
          cardBottomNav, cardSpec1inch, cardSpec2inch, cardSpecMore, fabCamera, ivActionBeauty,
          ivActionBg, ivActionClothes, ivActionCompress, ivActionSpec, ivBackground, ivBlurBg,
          ivHeaderPhoto, ivSamplePhoto, ivTabHome, ivTabSpecs, layoutBottomNavContent,
          layoutCategoryHeader, layoutCategoryTabs, layoutFeatureOverlay, layoutSpecsContent,
          layoutTitleBar, rvAllSpecs, rvHotSpecs, scrollCategoryTabs, scrollView, tabExam, tabHome,
          tabHot, tabInch, tabSpecs, tabStudent, tabVisa, tv1inchSize, tv1inchTitle, tv2inchSize,
          tv2inchTitle, tvCategoryIcon, tvCategoryTitle, tvMainTitle, tvMoreDesc, tvMoreTitle,
          tvPageTitle, tvSpecsTitle, tvSubtitle, tvTabHome, tvTabSpecs, tvTagFast);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/name form, so the message names the view by its id rather than by a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not a checked or resource-specific
    // exception. Callers that want to handle a mismatched layout have to catch that type around
    // inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
