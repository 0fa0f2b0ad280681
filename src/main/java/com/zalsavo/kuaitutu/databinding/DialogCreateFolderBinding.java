/*
 * Holds typed references to the views of the create-folder dialog: a LinearLayout root, two text
 * buttons, a folder-name EditText, and five color FrameLayouts, each with a matching check
 * ImageView. Callers either use one of the two inflate overloads, which both end in bind, or pass
 * an existing view tree straight to bind. bind resolves every child by id before it builds the
 * object, so an instance from bind always has all thirteen views set. The constructor itself only
 * assigns what it is given.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. All fields are
 * public, final and set once in the constructor.
 */
public final class DialogCreateFolderBinding implements ViewBinding {
  /**
   * The layout's top view is not looked up by id. bind casts the view it receives to LinearLayout,
   * so a root of another type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView checkBlue;

  @NonNull
  public final ImageView checkGray;

  @NonNull
  public final ImageView checkGreen;

  @NonNull
  public final ImageView checkOrange;

  @NonNull
  public final ImageView checkPurple;

  /**
   * Each of the five color names appears twice, once among these FrameLayouts and once among the
   * check ImageViews above, and bind requires all ten.
   */
  @NonNull
  public final FrameLayout colorBlue;

  @NonNull
  public final FrameLayout colorGray;

  @NonNull
  public final FrameLayout colorGreen;

  @NonNull
  public final FrameLayout colorOrange;

  @NonNull
  public final FrameLayout colorPurple;

  /**
   * The binding only holds this reference; it never reads or sets the folder name text.
   */
  @NonNull
  public final EditText etFolderName;

  /**
   * Stores the views without checking them; bind is the path that ensures none is null.
   */
  public DialogCreateFolderBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull ImageView checkBlue, @NonNull ImageView checkGray,
      @NonNull ImageView checkGreen, @NonNull ImageView checkOrange,
      @NonNull ImageView checkPurple, @NonNull FrameLayout colorBlue,
      @NonNull FrameLayout colorGray, @NonNull FrameLayout colorGreen,
      @NonNull FrameLayout colorOrange, @NonNull FrameLayout colorPurple,
      @NonNull EditText etFolderName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.checkBlue = checkBlue;
    this.checkGray = checkGray;
    this.checkGreen = checkGreen;
    this.checkOrange = checkOrange;
    this.checkPurple = checkPurple;
    this.colorBlue = colorBlue;
    this.colorGray = colorGray;
    this.colorGreen = colorGreen;
    this.colorOrange = colorOrange;
    this.colorPurple = colorPurple;
    this.etFolderName = etFolderName;
  }

  /**
   * Returns the narrower LinearLayout type instead of View, which Java allows for an overriding
   * method, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and passes parent only so its layout params apply to the
    // root. This makes inflate return the layout's own root rather than the parent, and the
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_create_folder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateFolderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break leaves the labeled block at the first lookup that returns null. Because id was set
    // just before that lookup, it then names the missing view. For example, if btn_cancel is found
    // but btn_confirm is not, id is R.id.btn_confirm at the break.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.check_blue;
      ImageView checkBlue = ViewBindings.findChildViewById(rootView, id);
      if (checkBlue == null) {
        break missingId;
      }

      id = R.id.check_gray;
      ImageView checkGray = ViewBindings.findChildViewById(rootView, id);
      if (checkGray == null) {
        break missingId;
      }

      id = R.id.check_green;
      ImageView checkGreen = ViewBindings.findChildViewById(rootView, id);
      if (checkGreen == null) {
        break missingId;
      }

      id = R.id.check_orange;
      ImageView checkOrange = ViewBindings.findChildViewById(rootView, id);
      if (checkOrange == null) {
        break missingId;
      }

      id = R.id.check_purple;
      ImageView checkPurple = ViewBindings.findChildViewById(rootView, id);
      if (checkPurple == null) {
        break missingId;
      }

      id = R.id.color_blue;
      FrameLayout colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_gray;
      FrameLayout colorGray = ViewBindings.findChildViewById(rootView, id);
      if (colorGray == null) {
        break missingId;
      }

      id = R.id.color_green;
      FrameLayout colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.color_orange;
      FrameLayout colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.color_purple;
      FrameLayout colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.et_folder_name;
      EditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the passed view itself
      // to be a LinearLayout.
      return new DialogCreateFolderBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          checkBlue, checkGray, checkGreen, checkOrange, checkPurple, colorBlue, colorGray,
          colorGreen, colorOrange, colorPurple, etFolderName);
    }
    // getResourceName turns the numeric id into its resource name, so the exception text
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
