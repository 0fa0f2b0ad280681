/*
 * Binds the views of the `activity_id_photo_export` layout to typed, final fields so callers can
 * reach each one without calling findViewById themselves. Both `inflate` overloads inflate the
 * layout and hand its root to `bind`. `bind` looks up 45 child views by resource id, one after
 * another in a fixed order, and then passes them with the root to the constructor. If any lookup
 * fails, no binding is built; a NullPointerException naming the first missing id is thrown
 * instead. Once built, the binding only hands out the references it stored and holds no other
 * state.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * An instance exists only once every required view has been found, so its fields can be used
 * without null checks when it comes from `bind` or `inflate`.
 */
public final class ActivityIdPhotoExportBinding implements ViewBinding {
  /**
   * The layout's root view. It is stored as a ConstraintLayout because `bind` casts the view it
   * receives to that type, and `getRoot` returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final LinearLayout btnAddToFolder;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final LinearLayout btnCopyLink;

  @NonNull
  public final ImageView btnDownloadHd;

  @NonNull
  public final ImageView btnDownloadLayout;

  @NonNull
  public final ImageView btnDownloadOriginal;

  @NonNull
  public final ImageView btnDownloadSd;

  @NonNull
  public final ImageView btnEditSpec;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnRetake;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout cardHd;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final LinearLayout cardOriginal;

  @NonNull
  public final CardView cardPreview;

  @NonNull
  public final LinearLayout cardSd;

  /**
   * Holds the nine image views below it (`ivLayout` plus `ivLayout1` to `ivLayout8`) only if the
   * layout file nests them there; the binding itself stores each one as a separate flat field and
   * records no parent relationship.
   */
  @NonNull
  public final GridLayout gridLayoutPreview;

  @NonNull
  public final ImageView ivHd;

  @NonNull
  public final ImageView ivLayout;

  /**
   * The eight numbered image views are found and stored one by one under ids `iv_layout_1` to
   * `iv_layout_8`; there is no array or loop, so adding a ninth means adding a field, a
   * constructor parameter, a lookup and a constructor argument.
   */
  @NonNull
  public final ImageView ivLayout1;

  @NonNull
  public final ImageView ivLayout2;

  @NonNull
  public final ImageView ivLayout3;

  @NonNull
  public final ImageView ivLayout4;

  @NonNull
  public final ImageView ivLayout5;

  @NonNull
  public final ImageView ivLayout6;

  @NonNull
  public final ImageView ivLayout7;

  @NonNull
  public final ImageView ivLayout8;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivSd;

  /**
   * Like every other field, this is the view found in the layout at bind time. Whether it is shown
   * or hidden is up to code that uses the binding; the binding never changes any view's state.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvAddToFolder;

  @NonNull
  public final TextView tvHdSize;

  @NonNull
  public final TextView tvLayoutSize;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvOriginalSize;

  @NonNull
  public final TextView tvSdSize;

  @NonNull
  public final TextView tvSizeInfo;

  @NonNull
  public final TextView tvSpecName;

  public ActivityIdPhotoExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull LinearLayout btnAddToFolder,
      @NonNull FrameLayout btnBack, @NonNull LinearLayout btnCopyLink,
      @NonNull ImageView btnDownloadHd, @NonNull ImageView btnDownloadLayout,
      @NonNull ImageView btnDownloadOriginal, @NonNull ImageView btnDownloadSd,
      @NonNull ImageView btnEditSpec, @NonNull TextView btnFinish, @NonNull TextView btnRetake,
      @NonNull LinearLayout btnSave, @NonNull LinearLayout btnShare, @NonNull LinearLayout cardHd,
      @NonNull LinearLayout cardLayout, @NonNull LinearLayout cardOriginal,
      @NonNull CardView cardPreview, @NonNull LinearLayout cardSd,
      @NonNull GridLayout gridLayoutPreview, @NonNull ImageView ivHd, @NonNull ImageView ivLayout,
      @NonNull ImageView ivLayout1, @NonNull ImageView ivLayout2, @NonNull ImageView ivLayout3,
      @NonNull ImageView ivLayout4, @NonNull ImageView ivLayout5, @NonNull ImageView ivLayout6,
      @NonNull ImageView ivLayout7, @NonNull ImageView ivLayout8, @NonNull ImageView ivOriginal,
      @NonNull ImageView ivPreview, @NonNull ImageView ivSd, @NonNull FrameLayout loadingOverlay,
      @NonNull FrameLayout previewContainer, @NonNull ProgressBar progressLoading,
      @NonNull ScrollView scrollContent, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvAddToFolder, @NonNull TextView tvHdSize, @NonNull TextView tvLayoutSize,
      @NonNull TextView tvLoadingMessage, @NonNull TextView tvOriginalSize,
      @NonNull TextView tvSdSize, @NonNull TextView tvSizeInfo, @NonNull TextView tvSpecName) {
    // Assignments follow the parameter order, which matches the argument order in `bind`; keep all
    // three lists in step when adding or removing a view.
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.btnAddToFolder = btnAddToFolder;
    this.btnBack = btnBack;
    this.btnCopyLink = btnCopyLink;
    this.btnDownloadHd = btnDownloadHd;
    this.btnDownloadLayout = btnDownloadLayout;
    this.btnDownloadOriginal = btnDownloadOriginal;
    this.btnDownloadSd = btnDownloadSd;
    this.btnEditSpec = btnEditSpec;
    this.btnFinish = btnFinish;
    this.btnRetake = btnRetake;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.cardHd = cardHd;
    this.cardLayout = cardLayout;
    this.cardOriginal = cardOriginal;
    this.cardPreview = cardPreview;
    this.cardSd = cardSd;
    this.gridLayoutPreview = gridLayoutPreview;
    this.ivHd = ivHd;
    this.ivLayout = ivLayout;
    this.ivLayout1 = ivLayout1;
    this.ivLayout2 = ivLayout2;
    this.ivLayout3 = ivLayout3;
    this.ivLayout4 = ivLayout4;
    this.ivLayout5 = ivLayout5;
    this.ivLayout6 = ivLayout6;
    this.ivLayout7 = ivLayout7;
    this.ivLayout8 = ivLayout8;
    this.ivOriginal = ivOriginal;
    this.ivPreview = ivPreview;
    this.ivSd = ivSd;
    this.loadingOverlay = loadingOverlay;
    this.previewContainer = previewContainer;
    this.progressLoading = progressLoading;
    this.scrollContent = scrollContent;
    this.topBar = topBar;
    this.tvAddToFolder = tvAddToFolder;
    this.tvHdSize = tvHdSize;
    this.tvLayoutSize = tvLayoutSize;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvOriginalSize = tvOriginalSize;
    this.tvSdSize = tvSdSize;
    this.tvSizeInfo = tvSizeInfo;
    this.tvSpecName = tvSpecName;
  }

  /**
   * Narrows the `View` return type of `ViewBinding.getRoot` to ConstraintLayout, so callers get
   * the root's concrete type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root is therefore not attached anywhere and gets no layout
   * params generated from a parent, which suits callers that set the view as the whole content
   * themselves.
   */
  @NonNull
  public static ActivityIdPhotoExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. With true,
    // `LayoutInflater.inflate` would return `parent` rather than the layout's root, and `bind`
    // would then look for ids under the wrong view. A non-null parent is still passed so the
    // root's layout attributes are turned into params for that parent.
    View root = inflater.inflate(R.layout.activity_id_photo_export, parent, false);
    // When attachToParent is true, parent must be non-null, since `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root has been added to parent. If `bind` throws here, the root has
    // already been attached.
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoExportBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a `break` it
    // still holds the id that failed and can be named in the exception.
    int id;
    // Labeled block used as a forward jump. Any failed lookup leaves it and falls through to the
    // throw; only when all 45 lookups succeed is the `return` inside reached.
    missingId: {
      // Lookups run in this fixed order, and only the first missing id is reported. For example,
      // if both `btn_back` and `tv_spec_name` were absent, the message would name `btn_back`, and
      // the later lookups would not run.
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.btn_add_to_folder;
      LinearLayout btnAddToFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToFolder == null) {
        break missingId;
      }

      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_copy_link;
      LinearLayout btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btn_download_hd;
      ImageView btnDownloadHd = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadHd == null) {
        break missingId;
      }

      id = R.id.btn_download_layout;
      ImageView btnDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadLayout == null) {
        break missingId;
      }

      id = R.id.btn_download_original;
      ImageView btnDownloadOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadOriginal == null) {
        break missingId;
      }

      id = R.id.btn_download_sd;
      ImageView btnDownloadSd = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadSd == null) {
        break missingId;
      }

      id = R.id.btn_edit_spec;
      ImageView btnEditSpec = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSpec == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      TextView btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btn_save;
      LinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_hd;
      LinearLayout cardHd = ViewBindings.findChildViewById(rootView, id);
      if (cardHd == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_original;
      LinearLayout cardOriginal = ViewBindings.findChildViewById(rootView, id);
      if (cardOriginal == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.card_sd;
      LinearLayout cardSd = ViewBindings.findChildViewById(rootView, id);
      if (cardSd == null) {
        break missingId;
      }

      id = R.id.grid_layout_preview;
      GridLayout gridLayoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutPreview == null) {
        break missingId;
      }

      id = R.id.iv_hd;
      ImageView ivHd = ViewBindings.findChildViewById(rootView, id);
      if (ivHd == null) {
        break missingId;
      }

      id = R.id.iv_layout;
      ImageView ivLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout == null) {
        break missingId;
      }

      // Each numbered id is separate in R, so a layout that drops any one of the eight makes the
      // whole binding fail.
      id = R.id.iv_layout_1;
      ImageView ivLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout1 == null) {
        break missingId;
      }

      id = R.id.iv_layout_2;
      ImageView ivLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout2 == null) {
        break missingId;
      }

      id = R.id.iv_layout_3;
      ImageView ivLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout3 == null) {
        break missingId;
      }

      id = R.id.iv_layout_4;
      ImageView ivLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout4 == null) {
        break missingId;
      }

      id = R.id.iv_layout_5;
      ImageView ivLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout5 == null) {
        break missingId;
      }

      id = R.id.iv_layout_6;
      ImageView ivLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout6 == null) {
        break missingId;
      }

      id = R.id.iv_layout_7;
      ImageView ivLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout7 == null) {
        break missingId;
      }

      id = R.id.iv_layout_8;
      ImageView ivLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout8 == null) {
        break missingId;
      }

      id = R.id.iv_original;
      ImageView ivOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_sd;
      ImageView ivSd = ViewBindings.findChildViewById(rootView, id);
      if (ivSd == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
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

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_add_to_folder;
      TextView tvAddToFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToFolder == null) {
        break missingId;
      }

      id = R.id.tv_hd_size;
      TextView tvHdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvHdSize == null) {
        break missingId;
      }

      id = R.id.tv_layout_size;
      TextView tvLayoutSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLayoutSize == null) {
        break missingId;
      }

      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tv_original_size;
      TextView tvOriginalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalSize == null) {
        break missingId;
      }

      id = R.id.tv_sd_size;
      TextView tvSdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSdSize == null) {
        break missingId;
      }

      id = R.id.tv_size_info;
      TextView tvSizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeInfo == null) {
        break missingId;
      }

      // Last lookup. Passing its check means every child field is non-null before the constructor
      // is called.
      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      // The root is cast here, after all child lookups succeed. A root that is not a
      // ConstraintLayout therefore throws ClassCastException even when every child id is present.
      return new ActivityIdPhotoExportBinding((ConstraintLayout) rootView, bottomButtons,
          btnAddToFolder, btnBack, btnCopyLink, btnDownloadHd, btnDownloadLayout,
          btnDownloadOriginal, btnDownloadSd, btnEditSpec, btnFinish, btnRetake, btnSave, btnShare,
          cardHd, cardLayout, cardOriginal, cardPreview, cardSd, gridLayoutPreview, ivHd, ivLayout,
          ivLayout1, ivLayout2, ivLayout3, ivLayout4, ivLayout5, ivLayout6, ivLayout7, ivLayout8,
          ivOriginal, ivPreview, ivSd, loadingOverlay, previewContainer, progressLoading,
          scrollContent, topBar, tvAddToFolder, tvHdSize, tvLayoutSize, tvLoadingMessage,
          tvOriginalSize, tvSdSize, tvSizeInfo, tvSpecName);
    }
    // Reached only through a `break`. `getResourceName` turns the numeric id into its full
    // "package:type/entry" name, which makes the message readable; it throws
    // `Resources.NotFoundException` if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding. For example, if `tv_size_info` is
    // missing, the message ends with the full resource name of that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
