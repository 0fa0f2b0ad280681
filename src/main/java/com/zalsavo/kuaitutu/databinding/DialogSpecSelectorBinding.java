/*
 * Binds the spec selector sheet, whose root is a ConstraintLayout holding a drag handle, a title,
 * a RecyclerView and a horizontal scroll strip of four category tab text views inside a
 * LinearLayout. The inflate overloads build the layout and pass the root to bind. bind then checks
 * all nine children in a fixed order and throws on the first absent one. Filling the list and
 * reacting to tab taps are left to the caller, since this class only holds references.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogSpecSelectorBinding implements ViewBinding {
  /**
   * Unlike the other dialog bindings here, the root is a ConstraintLayout, so bind casts to that
   * type and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  /**
   * Held as plain View, so the handle can be any widget with the drag_handle id.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final LinearLayout layoutCategories;

  /**
   * bind only checks that the list exists; no adapter or layout manager is set in this class, so
   * the caller must attach them before items appear.
   */
  @NonNull
  public final RecyclerView rvSpecs;

  @NonNull
  public final TextView tabCommon;

  @NonNull
  public final TextView tabExam;

  @NonNull
  public final TextView tabStudent;

  @NonNull
  public final TextView tabVisa;

  @NonNull
  public final TextView tvTitle;

  public DialogSpecSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView categoryScroll, @NonNull View dragHandle,
      @NonNull LinearLayout layoutCategories, @NonNull RecyclerView rvSpecs,
      @NonNull TextView tabCommon, @NonNull TextView tabExam, @NonNull TextView tabStudent,
      @NonNull TextView tabVisa, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.categoryScroll = categoryScroll;
    this.dragHandle = dragHandle;
    this.layoutCategories = layoutCategories;
    this.rvSpecs = rvSpecs;
    this.tabCommon = tabCommon;
    this.tabExam = tabExam;
    this.tabStudent = tabStudent;
    this.tabVisa = tabVisa;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns a detached root whose layout params are not tied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the sheet's root and not the parent, keeping
    // bind's root cast valid.
    View root = inflater.inflate(R.layout.dialog_spec_selector, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups go category scroll, handle, category layout, list, the four tabs in the order
    // common, exam, student, visa, and then the title. For example, if tab_student were missing,
    // id would hold tab_student at the break, and tab_visa and tv_title would not be searched.
    missingId: {
      id = R.id.category_scroll;
      HorizontalScrollView categoryScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.layout_categories;
      LinearLayout layoutCategories = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCategories == null) {
        break missingId;
      }

      id = R.id.rv_specs;
      RecyclerView rvSpecs = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSpecs == null) {
        break missingId;
      }

      id = R.id.tab_common;
      TextView tabCommon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabCommon == null) {
        break missingId;
      }

      id = R.id.tab_exam;
      TextView tabExam = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabExam == null) {
        break missingId;
      }

      id = R.id.tab_student;
      TextView tabStudent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabStudent == null) {
        break missingId;
      }

      id = R.id.tab_visa;
      TextView tabVisa = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabVisa == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child is found, so a wrong root type
      // surfaces as ClassCastException here.
      return new DialogSpecSelectorBinding((ConstraintLayout) rootView, categoryScroll, dragHandle,
          layoutCategories, rvSpecs, tabCommon, tabExam, tabStudent, tabVisa, tvTitle);
    }
    // The id is resolved to its resource name only on failure, so successful binds never pay for a
    // resources lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
