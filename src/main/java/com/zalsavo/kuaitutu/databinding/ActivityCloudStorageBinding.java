/*
 * Keeps typed references to the views of the activity_cloud_storage layout, so callers reach them
 * without repeated lookups. A caller either calls an inflate method, which builds the view tree
 * from the layout and passes its root to bind, or calls bind directly on a tree it already has.
 * bind looks up the sixteen child views by ID in a fixed order and builds the binding only when
 * all of them are found. The first absent view stops the lookup and raises a NullPointerException
 * naming that ID, so a caller never gets a partly filled binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityCloudStorageBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the passed root to LinearLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnClearCache;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDocumentFiles;

  @NonNull
  public final LinearLayout llImageCache;

  @NonNull
  public final LinearLayout llTempCache;

  @NonNull
  public final ProgressBar pbStorageBackground;

  @NonNull
  public final ProgressBar pbStorageProgress;

  @NonNull
  public final TextView tvAvailableStorage;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvDocumentCount;

  @NonNull
  public final TextView tvDocumentSize;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvImageSize;

  @NonNull
  public final TextView tvTotalStorage;

  @NonNull
  public final TextView tvUsedPercent;

  @NonNull
  public final TextView tvUsedStorage;

  /**
   * Stores the references exactly as given, with no checks; only the bind path makes sure each one
   * was actually found in the tree.
   */
  public ActivityCloudStorageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClearCache, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDocumentFiles, @NonNull LinearLayout llImageCache,
      @NonNull LinearLayout llTempCache, @NonNull ProgressBar pbStorageBackground,
      @NonNull ProgressBar pbStorageProgress, @NonNull TextView tvAvailableStorage,
      @NonNull TextView tvCacheSize, @NonNull TextView tvDocumentCount,
      @NonNull TextView tvDocumentSize, @NonNull TextView tvImageCount,
      @NonNull TextView tvImageSize, @NonNull TextView tvTotalStorage,
      @NonNull TextView tvUsedPercent, @NonNull TextView tvUsedStorage) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.ivBack = ivBack;
    this.llDocumentFiles = llDocumentFiles;
    this.llImageCache = llImageCache;
    this.llTempCache = llTempCache;
    this.pbStorageBackground = pbStorageBackground;
    this.pbStorageProgress = pbStorageProgress;
    this.tvAvailableStorage = tvAvailableStorage;
    this.tvCacheSize = tvCacheSize;
    this.tvDocumentCount = tvDocumentCount;
    this.tvDocumentSize = tvDocumentSize;
    this.tvImageCount = tvImageCount;
    this.tvImageSize = tvImageSize;
    this.tvTotalStorage = tvTotalStorage;
    this.tvUsedPercent = tvUsedPercent;
    this.tvUsedStorage = tvUsedStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root has no parent to resolve its layout parameters
   * against and is left unattached.
   */
  @NonNull
  public static ActivityCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; attachToRoot
    // stays false so inflate returns the new root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_cloud_storage, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudStorageBinding bind(@NonNull View rootView) {
    // Holds the ID most recently tried, so after a break it still names the view that was missing.
    int id;
    // Any break out of this labeled block skips the return below and falls through to the
    // exception.
    missingId: {
      id = R.id.btnClearCache;
      // Searches the views below rootView for the ID and yields null when no match exists; a match
      // on rootView itself is not counted.
      TextView btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llDocumentFiles;
      LinearLayout llDocumentFiles = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentFiles == null) {
        break missingId;
      }

      id = R.id.llImageCache;
      LinearLayout llImageCache = ViewBindings.findChildViewById(rootView, id);
      if (llImageCache == null) {
        break missingId;
      }

      id = R.id.llTempCache;
      LinearLayout llTempCache = ViewBindings.findChildViewById(rootView, id);
      if (llTempCache == null) {
        break missingId;
      }

      id = R.id.pbStorageBackground;
      ProgressBar pbStorageBackground = ViewBindings.findChildViewById(rootView, id);
      if (pbStorageBackground == null) {
        break missingId;
      }

      id = R.id.pbStorageProgress;
      ProgressBar pbStorageProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbStorageProgress == null) {
        break missingId;
      }

      id = R.id.tvAvailableStorage;
      TextView tvAvailableStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableStorage == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvDocumentCount;
      TextView tvDocumentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCount == null) {
        break missingId;
      }

      id = R.id.tvDocumentSize;
      TextView tvDocumentSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentSize == null) {
        break missingId;
      }

      id = R.id.tvImageCount;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tvImageSize;
      TextView tvImageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvImageSize == null) {
        break missingId;
      }

      id = R.id.tvTotalStorage;
      TextView tvTotalStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStorage == null) {
        break missingId;
      }

      id = R.id.tvUsedPercent;
      TextView tvUsedPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedPercent == null) {
        break missingId;
      }

      id = R.id.tvUsedStorage;
      TextView tvUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedStorage == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; the cast still throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityCloudStorageBinding((LinearLayout) rootView, btnClearCache, ivBack,
          llDocumentFiles, llImageCache, llTempCache, pbStorageBackground, pbStorageProgress,
          tvAvailableStorage, tvCacheSize, tvDocumentCount, tvDocumentSize, tvImageCount,
          tvImageSize, tvTotalStorage, tvUsedPercent, tvUsedStorage);
    }
    // Turns the numeric ID of the first missing view into its resource name, for example
    // "com.zalsavo.kuaitutu:id/tvCacheSize", so the exception names the view to restore in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so an incomplete layout fails at bind time rather than later at
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
