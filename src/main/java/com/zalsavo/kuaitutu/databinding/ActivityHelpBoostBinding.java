/*
 * Holds typed references to the views of the activity_help_boost layout, whose top view is a
 * FrameLayout. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing view straight to bind. Every path ends in bind, which resolves each required child by
 * id in a fixed order and builds the object only when none is missing, so no field is ever null.
 * The layout ids use the same camelCase spelling as the fields they fill.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityHelpBoostBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to FrameLayout. getRoot hands back this same object,
   * which is the view to attach or display.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnHelpBoost;

  /**
   * A Guideline is required like any other child, so bind fails if it is absent from the layout,
   * even though it draws nothing itself.
   */
  @NonNull
  public final Guideline guideProgressEnd;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHands;

  @NonNull
  public final ImageView ivTicket;

  @NonNull
  public final ImageView ivTitle1;

  @NonNull
  public final LinearLayout layoutBottomSection;

  @NonNull
  public final FrameLayout layoutCapsule;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutToolbar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Typed as plain View, so whatever view class carries this id in the layout satisfies the
   * lookup. The same holds for vProgressTrack.
   */
  @NonNull
  public final View vProgressFill;

  @NonNull
  public final View vProgressTrack;

  /**
   * Assigns each view as given without any null check; enforcing that every view exists is left to
   * bind, the only caller shown.
   */
  public ActivityHelpBoostBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnHelpBoost, @NonNull Guideline guideProgressEnd,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivHands,
      @NonNull ImageView ivTicket, @NonNull ImageView ivTitle1,
      @NonNull LinearLayout layoutBottomSection, @NonNull FrameLayout layoutCapsule,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutToolbar,
      @NonNull TextView tvNickname, @NonNull TextView tvTitle2, @NonNull View vProgressFill,
      @NonNull View vProgressTrack) {
    this.rootView = rootView;
    this.btnHelpBoost = btnHelpBoost;
    this.guideProgressEnd = guideProgressEnd;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivHands = ivHands;
    this.ivTicket = ivTicket;
    this.ivTitle1 = ivTitle1;
    this.layoutBottomSection = layoutBottomSection;
    this.layoutCapsule = layoutCapsule;
    this.layoutContent = layoutContent;
    this.layoutToolbar = layoutToolbar;
    this.tvNickname = tvNickname;
    this.tvTitle2 = tvTitle2;
    this.vProgressFill = vProgressFill;
    this.vProgressTrack = vProgressTrack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent: the root keeps no parent-derived
    // layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through to the inflater. That way the returned view is always
    // the layout's own root, and bind searches the right tree.
    View root = inflater.inflate(R.layout.activity_help_boost, parent, false);
    // When this is true, parent must be non-null, because addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBoostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw, leaving id set to that lookup's id.
    // For example, if ivHands is absent, ivTicket and every later id are never searched, and the
    // message names ivHands.
    missingId: {
      id = R.id.btnHelpBoost;
      TextView btnHelpBoost = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpBoost == null) {
        break missingId;
      }

      id = R.id.guideProgressEnd;
      Guideline guideProgressEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideProgressEnd == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHands;
      ImageView ivHands = ViewBindings.findChildViewById(rootView, id);
      if (ivHands == null) {
        break missingId;
      }

      id = R.id.ivTicket;
      ImageView ivTicket = ViewBindings.findChildViewById(rootView, id);
      if (ivTicket == null) {
        break missingId;
      }

      id = R.id.ivTitle1;
      ImageView ivTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle1 == null) {
        break missingId;
      }

      id = R.id.layoutBottomSection;
      LinearLayout layoutBottomSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSection == null) {
        break missingId;
      }

      id = R.id.layoutCapsule;
      FrameLayout layoutCapsule = ViewBindings.findChildViewById(rootView, id);
      if (layoutCapsule == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.vProgressFill;
      View vProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (vProgressFill == null) {
        break missingId;
      }

      id = R.id.vProgressTrack;
      View vProgressTrack = ViewBindings.findChildViewById(rootView, id);
      if (vProgressTrack == null) {
        break missingId;
      }

      // Runs only after all lookups have succeeded. A rootView that is not a FrameLayout fails
      // here with a ClassCastException instead of the missing-view exception.
      return new ActivityHelpBoostBinding((FrameLayout) rootView, btnHelpBoost, guideProgressEnd,
          ivAvatar, ivBack, ivHands, ivTicket, ivTitle1, layoutBottomSection, layoutCapsule,
          layoutContent, layoutToolbar, tvNickname, tvTitle2, vProgressFill, vProgressTrack);
    }
    // Resolves the failing id into its full resource name so the message says which view is
    // missing rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
