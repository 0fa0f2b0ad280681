/*
 * Binds the item_id_photo_spec_simple layout, a LinearLayout row holding a check icon, a spec name
 * and a spec size. Both inflate methods route to bind, which finds the three children by id,
 * throws on the first missing one, and exposes the root under two field names.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemIdPhotoSpecSimpleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Always the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutSpecItem;

  @NonNull
  public final TextView tvSpecName;

  @NonNull
  public final TextView tvSpecSize;

  public ItemIdPhotoSpecSimpleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout layoutSpecItem, @NonNull TextView tvSpecName,
      @NonNull TextView tvSpecSize) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.layoutSpecItem = layoutSpecItem;
    this.tvSpecName = tvSpecName;
    this.tvSpecSize = tvSpecSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdPhotoSpecSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdPhotoSpecSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView and only when
    // requested.
    View root = inflater.inflate(R.layout.item_id_photo_spec_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdPhotoSpecSimpleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath the root, so the root itself is taken by a cast below
      // rather than looked up by id.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // The spec item layout is the root view itself.
      LinearLayout layoutSpecItem = (LinearLayout) rootView;

      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      id = R.id.tv_spec_size;
      TextView tvSpecSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecSize == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a LinearLayout has already
      // failed at the earlier cast, once iv_check was found.
      return new ItemIdPhotoSpecSimpleBinding((LinearLayout) rootView, ivCheck, layoutSpecItem,
          tvSpecName, tvSpecSize);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
