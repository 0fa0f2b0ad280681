/*
 * Binds the twenty-one named views of the activity_invite_friends layout, plus its root, to typed
 * final fields. inflate creates the tree and always delegates to bind; bind can also be called on
 * a tree inflated elsewhere. bind looks up each view by its camelCase id in a fixed order, stops
 * at the first one absent, and throws a NullPointerException naming it. Otherwise it casts the
 * root and passes everything to the constructor, which only stores the views. Five slot
 * containers, five user images and five text labels are held as numbered fields rather than
 * arrays.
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

public final class ActivityInviteFriendsBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to FrameLayout; unlike the image-process binding, no other
   * field refers to the same object.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Declared as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnInvite;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInviteHeroReward;

  /**
   * ivInvitedUser1 to ivInvitedUser5 are five separate fields rather than an array, so code that
   * walks them must name each one. Their numbers match the slotInvite and tvInvitePlus fields of
   * the same index.
   */
  @NonNull
  public final ImageView ivInvitedUser1;

  @NonNull
  public final ImageView ivInvitedUser2;

  @NonNull
  public final ImageView ivInvitedUser3;

  @NonNull
  public final ImageView ivInvitedUser4;

  @NonNull
  public final ImageView ivInvitedUser5;

  @NonNull
  public final FrameLayout layoutCard;

  @NonNull
  public final RelativeLayout layoutToolbar;

  /**
   * slotInvite1 to slotInvite5 are FrameLayouts found by id under the root, each bound separately
   * in the same numbered order as the images.
   */
  @NonNull
  public final FrameLayout slotInvite1;

  @NonNull
  public final FrameLayout slotInvite2;

  @NonNull
  public final FrameLayout slotInvite3;

  @NonNull
  public final FrameLayout slotInvite4;

  @NonNull
  public final FrameLayout slotInvite5;

  /**
   * Required like every other view: if the layout lacks this id, bind throws. Removing it from the
   * XML therefore also means removing this field, its constructor parameter and its lookup.
   */
  @NonNull
  public final TextView tvHelpBoostDebugEntry;

  /**
   * tvInvitePlus1 to tvInvitePlus5 complete the three numbered sets; each is looked up and checked
   * individually.
   */
  @NonNull
  public final TextView tvInvitePlus1;

  @NonNull
  public final TextView tvInvitePlus2;

  @NonNull
  public final TextView tvInvitePlus3;

  @NonNull
  public final TextView tvInvitePlus4;

  @NonNull
  public final TextView tvInvitePlus5;

  /**
   * Stores the root and twenty-one views without checks. Seven ImageViews, six FrameLayouts and
   * seven TextViews share types among the parameters, so only their position keeps them from being
   * swapped silently.
   */
  public ActivityInviteFriendsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnInvite,
      @NonNull ImageView ivBack, @NonNull ImageView ivInviteHeroReward,
      @NonNull ImageView ivInvitedUser1, @NonNull ImageView ivInvitedUser2,
      @NonNull ImageView ivInvitedUser3, @NonNull ImageView ivInvitedUser4,
      @NonNull ImageView ivInvitedUser5, @NonNull FrameLayout layoutCard,
      @NonNull RelativeLayout layoutToolbar, @NonNull FrameLayout slotInvite1,
      @NonNull FrameLayout slotInvite2, @NonNull FrameLayout slotInvite3,
      @NonNull FrameLayout slotInvite4, @NonNull FrameLayout slotInvite5,
      @NonNull TextView tvHelpBoostDebugEntry, @NonNull TextView tvInvitePlus1,
      @NonNull TextView tvInvitePlus2, @NonNull TextView tvInvitePlus3,
      @NonNull TextView tvInvitePlus4, @NonNull TextView tvInvitePlus5) {
    this.root = rootView;
    this.btnInvite = btnInvite;
    this.ivBack = ivBack;
    this.ivInviteHeroReward = ivInviteHeroReward;
    this.ivInvitedUser1 = ivInvitedUser1;
    this.ivInvitedUser2 = ivInvitedUser2;
    this.ivInvitedUser3 = ivInvitedUser3;
    this.ivInvitedUser4 = ivInvitedUser4;
    this.ivInvitedUser5 = ivInvitedUser5;
    this.layoutCard = layoutCard;
    this.layoutToolbar = layoutToolbar;
    this.slotInvite1 = slotInvite1;
    this.slotInvite2 = slotInvite2;
    this.slotInvite3 = slotInvite3;
    this.slotInvite4 = slotInvite4;
    this.slotInvite5 = slotInvite5;
    this.tvHelpBoostDebugEntry = tvHelpBoostDebugEntry;
    this.tvInvitePlus1 = tvInvitePlus1;
    this.tvInvitePlus2 = tvInvitePlus2;
    this.tvInvitePlus3 = tvInvitePlus3;
    this.tvInvitePlus4 = tvInvitePlus4;
    this.tvInvitePlus5 = tvInvitePlus5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false; when attachToParent is true, the root is added to the
    // parent manually, which throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it still holds the id that failed.
    int id;
    // Any break jumps past the return to the throw below; only a full set of twenty-one views
    // leaves through the return.
    missingId: {
      id = R.id.btnInvite;
      TextView btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivInviteHeroReward;
      ImageView ivInviteHeroReward = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteHeroReward == null) {
        break missingId;
      }

      id = R.id.ivInvitedUser1;
      ImageView ivInvitedUser1 = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitedUser1 == null) {
        break missingId;
      }

      id = R.id.ivInvitedUser2;
      ImageView ivInvitedUser2 = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitedUser2 == null) {
        break missingId;
      }

      id = R.id.ivInvitedUser3;
      ImageView ivInvitedUser3 = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitedUser3 == null) {
        break missingId;
      }

      id = R.id.ivInvitedUser4;
      ImageView ivInvitedUser4 = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitedUser4 == null) {
        break missingId;
      }

      id = R.id.ivInvitedUser5;
      ImageView ivInvitedUser5 = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitedUser5 == null) {
        break missingId;
      }

      id = R.id.layoutCard;
      FrameLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.slotInvite1;
      FrameLayout slotInvite1 = ViewBindings.findChildViewById(rootView, id);
      if (slotInvite1 == null) {
        break missingId;
      }

      id = R.id.slotInvite2;
      FrameLayout slotInvite2 = ViewBindings.findChildViewById(rootView, id);
      if (slotInvite2 == null) {
        break missingId;
      }

      id = R.id.slotInvite3;
      FrameLayout slotInvite3 = ViewBindings.findChildViewById(rootView, id);
      if (slotInvite3 == null) {
        break missingId;
      }

      id = R.id.slotInvite4;
      FrameLayout slotInvite4 = ViewBindings.findChildViewById(rootView, id);
      if (slotInvite4 == null) {
        break missingId;
      }

      id = R.id.slotInvite5;
      FrameLayout slotInvite5 = ViewBindings.findChildViewById(rootView, id);
      if (slotInvite5 == null) {
        break missingId;
      }

      id = R.id.tvHelpBoostDebugEntry;
      TextView tvHelpBoostDebugEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpBoostDebugEntry == null) {
        break missingId;
      }

      id = R.id.tvInvitePlus1;
      TextView tvInvitePlus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitePlus1 == null) {
        break missingId;
      }

      id = R.id.tvInvitePlus2;
      TextView tvInvitePlus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitePlus2 == null) {
        break missingId;
      }

      id = R.id.tvInvitePlus3;
      TextView tvInvitePlus3 = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitePlus3 == null) {
        break missingId;
      }

      id = R.id.tvInvitePlus4;
      TextView tvInvitePlus4 = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitePlus4 == null) {
        break missingId;
      }

      id = R.id.tvInvitePlus5;
      TextView tvInvitePlus5 = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitePlus5 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all twenty-one lookups, so a root of
      // another type passes every lookup and then throws ClassCastException.
      return new ActivityInviteFriendsBinding((FrameLayout) rootView, btnInvite, ivBack,
          ivInviteHeroReward, ivInvitedUser1, ivInvitedUser2, ivInvitedUser3, ivInvitedUser4,
          ivInvitedUser5, layoutCard, layoutToolbar, slotInvite1, slotInvite2, slotInvite3,
          slotInvite4, slotInvite5, tvHelpBoostDebugEntry, tvInvitePlus1, tvInvitePlus2,
          tvInvitePlus3, tvInvitePlus4, tvInvitePlus5);
    }
    // Converts the failed numeric id into its resource name, for example one ending in id/ivBack,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a null in a field declared NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
