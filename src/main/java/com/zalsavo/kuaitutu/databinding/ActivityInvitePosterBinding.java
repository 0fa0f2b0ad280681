/*
 * Binds the nine named views of the activity_invite_poster layout, plus its root, to typed final
 * fields. Either inflate overload inflates the layout and calls bind; bind can also take a tree
 * inflated elsewhere. bind looks up each view by id in a fixed order and throws a
 * NullPointerException naming the first one absent. Otherwise it passes the views to the
 * constructor, which only stores them, and getRoot returns the root.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityInvitePosterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * A TextView rather than a Button type, so button-specific methods are unavailable without a
   * cast.
   */
  @NonNull
  public final TextView btnSavePoster;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInviteQr;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final FrameLayout layoutPosterPanel;

  @NonNull
  public final RelativeLayout layoutToolbar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhone;

  /**
   * Stores each view unchecked. The pairs and triples of ImageViews, FrameLayouts and TextViews
   * are distinguished only by argument position.
   */
  public ActivityInvitePosterBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSavePoster,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivInviteQr,
      @NonNull FrameLayout layoutContent, @NonNull FrameLayout layoutPosterPanel,
      @NonNull RelativeLayout layoutToolbar, @NonNull TextView tvNickname,
      @NonNull TextView tvPhone) {
    this.root = rootView;
    this.btnSavePoster = btnSavePoster;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivInviteQr = ivInviteQr;
    this.layoutContent = layoutContent;
    this.layoutPosterPanel = layoutPosterPanel;
    this.layoutToolbar = layoutToolbar;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityInvitePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and never lets the inflater attach. The manual
    // addView below throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_invite_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitePosterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the message after a break names the view that was not
    // found.
    int id;
    // A break from any check skips the return and lands on the throw after this block.
    missingId: {
      id = R.id.btnSavePoster;
      TextView btnSavePoster = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePoster == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivInviteQr;
      ImageView ivInviteQr = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteQr == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutPosterPanel;
      FrameLayout layoutPosterPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosterPanel == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to FrameLayout here, so a
      // different root type throws ClassCastException at this point.
      return new ActivityInvitePosterBinding((FrameLayout) rootView, btnSavePoster, ivAvatar,
          ivBack, ivInviteQr, layoutContent, layoutPosterPanel, layoutToolbar, tvNickname, tvPhone);
    }
    // Resolves the numeric id to its resource name, for example one ending in id/tvPhone, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
