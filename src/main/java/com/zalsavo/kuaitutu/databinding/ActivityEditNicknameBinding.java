/*
 * Binds the activity_edit_nickname layout, rooted at a LinearLayout, to typed references for a
 * save button, a nickname text field, a back image, a toolbar and a character count text. inflate
 * creates the view tree, and bind finds each of the five children by id, failing on the first one
 * that is missing.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditNicknameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutToolbar;

  @NonNull
  public final TextView tvCharCount;

  /**
   * Stores the views as passed; null checks happen only in bind, before this is called.
   */
  public ActivityEditNicknameBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull EditText etNickname, @NonNull ImageView ivBack,
      @NonNull RelativeLayout layoutToolbar, @NonNull TextView tvCharCount) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etNickname = etNickname;
    this.ivBack = ivBack;
    this.layoutToolbar = layoutToolbar;
    this.tvCharCount = tvCharCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is handled here with addView rather than by the inflater, and a true value
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up btnSave, etNickname, ivBack, layoutToolbar and tvCharCount in that order; if
   * etNickname and tvCharCount are both absent, only etNickname is named in the error.
   */
  @NonNull
  public static ActivityEditNicknameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etNickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tvCharCount;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the layout's root is another type.
      return new ActivityEditNicknameBinding((LinearLayout) rootView, btnSave, etNickname, ivBack,
          layoutToolbar, tvCharCount);
    }
    // Resolves the failing id to its resource name, so the message shows a name instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
