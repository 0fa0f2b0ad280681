/*
 * Binds the ps_fragment_selector_left_cancel layout, whose root is a ConstraintLayout, to seven
 * typed child fields. These mix a plain TextView, the app's GalleryCountBottomNavBar and widget
 * classes from com.luck.picture.lib. Snake_case ids such as tv_left_cancel map to camelCase fields
 * such as tvLeftCancel. Both inflate overloads end in bind, which fails with a
 * NullPointerException naming the first missing id, so a returned binding has no empty field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.GalleryCountBottomNavBar;
import com.luck.picture.lib.widget.CompleteSelectView;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.luck.picture.lib.widget.RecyclerPreloadView;
import com.luck.picture.lib.widget.TitleBar;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * It contains references to the Android views declared in the layout file
 * and binds them to the fields.
 */
public final class PsFragmentSelectorLeftCancelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from R.id.bottom_nar_bar, whose spelling the field name follows; the view with that id
   * must be a GalleryCountBottomNavBar.
   */
  @NonNull
  public final GalleryCountBottomNavBar bottomNarBar;

  @NonNull
  public final CompleteSelectView psCompleteSelect;

  @NonNull
  public final RecyclerPreloadView recycler;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final MediumBoldTextView tvCurrentDataTime;

  @NonNull
  public final MediumBoldTextView tvDataEmpty;

  @NonNull
  public final TextView tvLeftCancel;

  public PsFragmentSelectorLeftCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleryCountBottomNavBar bottomNarBar,
      @NonNull CompleteSelectView psCompleteSelect, @NonNull RecyclerPreloadView recycler,
      @NonNull TitleBar titleBar, @NonNull MediumBoldTextView tvCurrentDataTime,
      @NonNull MediumBoldTextView tvDataEmpty, @NonNull TextView tvLeftCancel) {
    this.root = rootView;
    this.bottomNarBar = bottomNarBar;
    this.psCompleteSelect = psCompleteSelect;
    this.recycler = recycler;
    this.titleBar = titleBar;
    this.tvCurrentDataTime = tvCurrentDataTime;
    this.tvDataEmpty = tvDataEmpty;
    this.tvLeftCancel = tvLeftCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PsFragmentSelectorLeftCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsFragmentSelectorLeftCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; if attachToParent is true, parent must not be
    // null, or the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.ps_fragment_selector_left_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsFragmentSelectorLeftCancelBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after any break out of this labeled block it still
    // identifies the missing view.
    missingId: {
      id = R.id.bottom_nar_bar;
      // The lookup's result is assigned with the declared type, so a view of the wrong class under
      // this id throws a ClassCastException here rather than the missing-view error.
      GalleryCountBottomNavBar bottomNarBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNarBar == null) {
        break missingId;
      }

      id = R.id.ps_complete_select;
      CompleteSelectView psCompleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (psCompleteSelect == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerPreloadView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_current_data_time;
      MediumBoldTextView tvCurrentDataTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDataTime == null) {
        break missingId;
      }

      id = R.id.tv_data_empty;
      MediumBoldTextView tvDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDataEmpty == null) {
        break missingId;
      }

      id = R.id.tv_left_cancel;
      TextView tvLeftCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCancel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven children are found, so a layout
      // with another root type fails here with a ClassCastException.
      return new PsFragmentSelectorLeftCancelBinding((ConstraintLayout) rootView, bottomNarBar,
          psCompleteSelect, recycler, titleBar, tvCurrentDataTime, tvDataEmpty, tvLeftCancel);
    }
    // getResourceName gives "package:id/entry", so a layout without tv_left_cancel produces a
    // message ending in ":id/tv_left_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
