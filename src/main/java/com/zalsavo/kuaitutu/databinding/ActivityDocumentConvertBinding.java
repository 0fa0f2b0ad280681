/*
 * Gives typed references to the views of the activity_document_convert layout. A caller either
 * inflates that layout through one of the two inflate methods, which both end in bind, or passes
 * an already inflated root straight to bind. bind finds each required child by its resource ID,
 * casts it to its declared widget type and hands all of them to the constructor, which only stores
 * them in final fields. A missing child stops binding with a NullPointerException that names the
 * resource. The root must be a FrameLayout, and the same object is exposed both by getRoot() and
 * as contentLayout.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GifLoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDocumentConvertBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot(). bind assigns this same instance to
   * contentLayout, so the two fields always refer to one view.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnStartConvert;

  /**
   * Not looked up by ID: bind casts the root itself into this field. Changing its children,
   * padding or visibility therefore changes the whole layout root.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView ivLocalImportIcon;

  @NonNull
  public final ImageView ivPageBackground;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivViewMode;

  @NonNull
  public final ImageView ivWechatImportIcon;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutImportOptions;

  @NonNull
  public final LinearLayout layoutSmartEraseTabs;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llLocalFiles;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final GifLoadingView loadingGif;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final TextView tvLoadingStatus;

  @NonNull
  public final TextView tvLocalImportLabel;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvRecentTitle;

  @NonNull
  public final TextView tvSmartEraseSelectionTip;

  @NonNull
  public final TextView tvSmartEraseTabAll;

  @NonNull
  public final TextView tvSmartEraseTabImage;

  @NonNull
  public final TextView tvSmartEraseTabPdf;

  @NonNull
  public final TextView tvSmartEraseTabWord;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvWechatImportLabel;

  /**
   * Declared as a plain View because bind applies no cast to it, so any view class under this ID
   * is accepted.
   */
  @NonNull
  public final View viewBottomGradientOverlay;

  /**
   * Arguments are matched by position only. Twelve of them are TextViews, so swapping two of those
   * in a call still compiles but binds the wrong views. No null checks happen here; bind has
   * already rejected every missing view before it calls this constructor.
   */
  public ActivityDocumentConvertBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBack, @NonNull AppCompatButton btnStartConvert,
      @NonNull FrameLayout contentLayout, @NonNull LinearLayout emptyView,
      @NonNull ImageView ivLocalImportIcon, @NonNull ImageView ivPageBackground,
      @NonNull ImageView ivSort, @NonNull ImageView ivViewMode, @NonNull ImageView ivWechatImportIcon,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutImportOptions,
      @NonNull LinearLayout layoutSmartEraseTabs, @NonNull LinearLayout llAlbum,
      @NonNull LinearLayout llCamera, @NonNull LinearLayout llLocalFiles,
      @NonNull LinearLayout llWechat, @NonNull FrameLayout loadingContainer,
      @NonNull GifLoadingView loadingGif, @NonNull LinearProgressIndicator progressBar,
      @NonNull RecyclerView rvDocuments, @NonNull TextView tvLoadingStatus,
      @NonNull TextView tvLocalImportLabel, @NonNull TextView tvMainTitle,
      @NonNull TextView tvRecentTitle, @NonNull TextView tvSmartEraseSelectionTip,
      @NonNull TextView tvSmartEraseTabAll, @NonNull TextView tvSmartEraseTabImage,
      @NonNull TextView tvSmartEraseTabPdf, @NonNull TextView tvSmartEraseTabWord,
      @NonNull TextView tvSubtitle1, @NonNull TextView tvSubtitle2,
      @NonNull TextView tvWechatImportLabel, @NonNull View viewBottomGradientOverlay) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartConvert = btnStartConvert;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.ivLocalImportIcon = ivLocalImportIcon;
    this.ivPageBackground = ivPageBackground;
    this.ivSort = ivSort;
    this.ivViewMode = ivViewMode;
    this.ivWechatImportIcon = ivWechatImportIcon;
    this.layoutHeader = layoutHeader;
    this.layoutImportOptions = layoutImportOptions;
    this.layoutSmartEraseTabs = layoutSmartEraseTabs;
    this.llAlbum = llAlbum;
    this.llCamera = llCamera;
    this.llLocalFiles = llLocalFiles;
    this.llWechat = llWechat;
    this.loadingContainer = loadingContainer;
    this.loadingGif = loadingGif;
    this.progressBar = progressBar;
    this.rvDocuments = rvDocuments;
    this.tvLoadingStatus = tvLoadingStatus;
    this.tvLocalImportLabel = tvLocalImportLabel;
    this.tvMainTitle = tvMainTitle;
    this.tvRecentTitle = tvRecentTitle;
    this.tvSmartEraseSelectionTip = tvSmartEraseSelectionTip;
    this.tvSmartEraseTabAll = tvSmartEraseTabAll;
    this.tvSmartEraseTabImage = tvSmartEraseTabImage;
    this.tvSmartEraseTabPdf = tvSmartEraseTabPdf;
    this.tvSmartEraseTabWord = tvSmartEraseTabWord;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvWechatImportLabel = tvWechatImportLabel;
    this.viewBottomGradientOverlay = viewBottomGradientOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root that bind received, typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityDocumentConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing. The caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. LayoutInflater uses parent only to
    // build layout params, and the call returns the layout's own root. With true it would return
    // the parent instead, and bind would then search the wrong tree. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_document_convert, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentConvertBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, leaving id set to
    // the ID that just failed. The success path returns from inside the block, so the code after
    // it runs only on failure.
    missingId: {
      id = R.id.btn_back;
      // A view that exists under this ID but has a different class fails at this cast with a
      // ClassCastException, not with the missing-view error. The same holds for every cast lookup
      // below.
      ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_start_convert;
      AppCompatButton btnStartConvert = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStartConvert == null) {
        break missingId;
      }

      // No ID lookup happens here; the root is reused. If the root is not a FrameLayout, this cast
      // throws a ClassCastException. It runs only after btn_back and btn_start_convert are found,
      // so with a non-FrameLayout root and no btn_back, the missing-view error for btn_back is
      // raised first.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_local_import_icon;
      ImageView ivLocalImportIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLocalImportIcon == null) {
        break missingId;
      }

      id = R.id.iv_page_background;
      ImageView ivPageBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPageBackground == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.iv_view_mode;
      ImageView ivViewMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivViewMode == null) {
        break missingId;
      }

      id = R.id.iv_wechat_import_icon;
      ImageView ivWechatImportIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWechatImportIcon == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_import_options;
      LinearLayout layoutImportOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutImportOptions == null) {
        break missingId;
      }

      id = R.id.layout_smart_erase_tabs;
      LinearLayout layoutSmartEraseTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartEraseTabs == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_local_files;
      LinearLayout llLocalFiles = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLocalFiles == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_gif;
      GifLoadingView loadingGif = (GifLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_documents;
      RecyclerView rvDocuments = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.tv_loading_status;
      TextView tvLoadingStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingStatus == null) {
        break missingId;
      }

      id = R.id.tv_local_import_label;
      TextView tvLocalImportLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocalImportLabel == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_recent_title;
      TextView tvRecentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecentTitle == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_selection_tip;
      TextView tvSmartEraseSelectionTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseSelectionTip == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_tab_all;
      TextView tvSmartEraseTabAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseTabAll == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_tab_image;
      TextView tvSmartEraseTabImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseTabImage == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_tab_pdf;
      TextView tvSmartEraseTabPdf = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseTabPdf == null) {
        break missingId;
      }

      id = R.id.tv_smart_erase_tab_word;
      TextView tvSmartEraseTabWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEraseTabWord == null) {
        break missingId;
      }

      id = R.id.tv_subtitle1;
      TextView tvSubtitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle2;
      TextView tvSubtitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_wechat_import_label;
      TextView tvWechatImportLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWechatImportLabel == null) {
        break missingId;
      }

      id = R.id.view_bottom_gradient_overlay;
      // Unlike the lookups above, the result is not cast, so this step can only fail by returning
      // null.
      View viewBottomGradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomGradientOverlay == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The root cast cannot fail
      // here, because the same cast already succeeded when contentLayout was set.
      return new ActivityDocumentConvertBinding((FrameLayout) rootView, btnBack, btnStartConvert,
          contentLayout, emptyView, ivLocalImportIcon, ivPageBackground, ivSort, ivViewMode,
          ivWechatImportIcon, layoutHeader, layoutImportOptions, layoutSmartEraseTabs, llAlbum,
          llCamera, llLocalFiles, llWechat, loadingContainer, loadingGif, progressBar, rvDocuments,
          tvLoadingStatus, tvLocalImportLabel, tvMainTitle, tvRecentTitle, tvSmartEraseSelectionTip,
          tvSmartEraseTabAll, tvSmartEraseTabImage, tvSmartEraseTabPdf, tvSmartEraseTabWord,
          tvSubtitle1, tvSubtitle2, tvWechatImportLabel, viewBottomGradientOverlay);
    }
    // getResourceName returns the full resource name in the form package:type/entry. For example,
    // if the iv_sort lookup returned null, id still holds R.id.iv_sort and the message ends in
    // ":id/iv_sort".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported. If both ll_camera and tv_main_title
    // are absent, the message names ll_camera, because it is checked earlier, and tv_main_title is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
