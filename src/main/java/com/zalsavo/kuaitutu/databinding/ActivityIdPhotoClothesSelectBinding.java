/*
 * Binds the views of the activity_id_photo_clothes_select layout to typed final fields, so callers
 * can reach them without their own findViewById calls. Either inflate overload inflates the layout
 * and hands the new root to bind. bind can also be called on a view that was inflated elsewhere.
 * It looks up every required child by id in a fixed order and passes them all to the constructor.
 * If any child is absent, bind stops at the first one and throws a NullPointerException naming its
 * resource, so any instance that is returned holds all twenty-five children plus the root.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityIdPhotoClothesSelectBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final CardView cardPreview;

  /**
   * The five colour options (blue, cyan, gray, red, white) follow the same pattern: a LinearLayout
   * container, an ImageView named with Check and a plain View named with Ring. Adding an option
   * means keeping a new id triple in step across the fields, the constructor parameters, the
   * lookups in bind and the final constructor call.
   */
  @NonNull
  public final LinearLayout colorBlue;

  @NonNull
  public final ImageView colorBlueCheck;

  @NonNull
  public final View colorBlueRing;

  @NonNull
  public final LinearLayout colorCyan;

  @NonNull
  public final ImageView colorCyanCheck;

  @NonNull
  public final View colorCyanRing;

  @NonNull
  public final LinearLayout colorGray;

  @NonNull
  public final ImageView colorGrayCheck;

  @NonNull
  public final View colorGrayRing;

  @NonNull
  public final LinearLayout colorRed;

  @NonNull
  public final ImageView colorRedCheck;

  @NonNull
  public final View colorRedRing;

  @NonNull
  public final LinearLayout colorWhite;

  @NonNull
  public final ImageView colorWhiteCheck;

  @NonNull
  public final View colorWhiteRing;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Bound only as a view: no adapter or layout manager is set here, so the activity must supply
   * both before any items appear.
   */
  @NonNull
  public final RecyclerView rvClothes;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final SeekBar seekbarRetouch;

  @NonNull
  public final SwitchCompat switchRemoveGlasses;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvTitle;

  public ActivityIdPhotoClothesSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull TextView btnStart, @NonNull CardView cardPreview,
      @NonNull LinearLayout colorBlue, @NonNull ImageView colorBlueCheck,
      @NonNull View colorBlueRing, @NonNull LinearLayout colorCyan,
      @NonNull ImageView colorCyanCheck, @NonNull View colorCyanRing, @NonNull LinearLayout colorGray,
      @NonNull ImageView colorGrayCheck, @NonNull View colorGrayRing, @NonNull LinearLayout colorRed,
      @NonNull ImageView colorRedCheck, @NonNull View colorRedRing, @NonNull LinearLayout colorWhite,
      @NonNull ImageView colorWhiteCheck, @NonNull View colorWhiteRing, @NonNull ImageView ivPreview,
      @NonNull RecyclerView rvClothes, @NonNull ScrollView scrollContent,
      @NonNull SeekBar seekbarRetouch, @NonNull SwitchCompat switchRemoveGlasses,
      @NonNull LinearLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStart = btnStart;
    this.cardPreview = cardPreview;
    this.colorBlue = colorBlue;
    this.colorBlueCheck = colorBlueCheck;
    this.colorBlueRing = colorBlueRing;
    this.colorCyan = colorCyan;
    this.colorCyanCheck = colorCyanCheck;
    this.colorCyanRing = colorCyanRing;
    this.colorGray = colorGray;
    this.colorGrayCheck = colorGrayCheck;
    this.colorGrayRing = colorGrayRing;
    this.colorRed = colorRed;
    this.colorRedCheck = colorRedCheck;
    this.colorRedRing = colorRedRing;
    this.colorWhite = colorWhite;
    this.colorWhiteCheck = colorWhiteCheck;
    this.colorWhiteRing = colorWhiteRing;
    this.ivPreview = ivPreview;
    this.rvClothes = rvClothes;
    this.scrollContent = scrollContent;
    this.seekbarRetouch = seekbarRetouch;
    this.switchRemoveGlasses = switchRemoveGlasses;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout root have nothing to resolve
   * against; the caller's container decides the root's size when the root is added, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityIdPhotoClothesSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoClothesSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, because with true the inflater would return the parent
    // instead of the layout root that bind needs. The parent is still passed so that the root's
    // layout params are built for that container type.
    View root = inflater.inflate(R.layout.activity_id_photo_clothes_select, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be
    // non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoClothesSelectBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the child that was
    // not found, and the error below can report it.
    int id;
    // A null lookup breaks out of this labelled block, which skips the constructor call. The
    // checks run in field order starting from btn_back, so when several children are absent only
    // the first one is reported.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches beneath rootView for the id, and its generic result is cast to
      // the declared type on assignment. A view with the right id but the wrong class therefore
      // fails with ClassCastException, not with the missing-view error.
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.color_blue;
      LinearLayout colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_blue_check;
      ImageView colorBlueCheck = ViewBindings.findChildViewById(rootView, id);
      if (colorBlueCheck == null) {
        break missingId;
      }

      id = R.id.color_blue_ring;
      // The ring views are typed as plain View, so a view of any class with this id passes the
      // lookup.
      View colorBlueRing = ViewBindings.findChildViewById(rootView, id);
      if (colorBlueRing == null) {
        break missingId;
      }

      id = R.id.color_cyan;
      LinearLayout colorCyan = ViewBindings.findChildViewById(rootView, id);
      if (colorCyan == null) {
        break missingId;
      }

      id = R.id.color_cyan_check;
      ImageView colorCyanCheck = ViewBindings.findChildViewById(rootView, id);
      if (colorCyanCheck == null) {
        break missingId;
      }

      id = R.id.color_cyan_ring;
      View colorCyanRing = ViewBindings.findChildViewById(rootView, id);
      if (colorCyanRing == null) {
        break missingId;
      }

      id = R.id.color_gray;
      LinearLayout colorGray = ViewBindings.findChildViewById(rootView, id);
      if (colorGray == null) {
        break missingId;
      }

      id = R.id.color_gray_check;
      ImageView colorGrayCheck = ViewBindings.findChildViewById(rootView, id);
      if (colorGrayCheck == null) {
        break missingId;
      }

      id = R.id.color_gray_ring;
      View colorGrayRing = ViewBindings.findChildViewById(rootView, id);
      if (colorGrayRing == null) {
        break missingId;
      }

      id = R.id.color_red;
      LinearLayout colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.color_red_check;
      ImageView colorRedCheck = ViewBindings.findChildViewById(rootView, id);
      if (colorRedCheck == null) {
        break missingId;
      }

      id = R.id.color_red_ring;
      View colorRedRing = ViewBindings.findChildViewById(rootView, id);
      if (colorRedRing == null) {
        break missingId;
      }

      id = R.id.color_white;
      LinearLayout colorWhite = ViewBindings.findChildViewById(rootView, id);
      if (colorWhite == null) {
        break missingId;
      }

      id = R.id.color_white_check;
      ImageView colorWhiteCheck = ViewBindings.findChildViewById(rootView, id);
      if (colorWhiteCheck == null) {
        break missingId;
      }

      id = R.id.color_white_ring;
      View colorWhiteRing = ViewBindings.findChildViewById(rootView, id);
      if (colorWhiteRing == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rv_clothes;
      RecyclerView rvClothes = ViewBindings.findChildViewById(rootView, id);
      if (rvClothes == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.seekbar_retouch;
      SeekBar seekbarRetouch = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRetouch == null) {
        break missingId;
      }

      id = R.id.switch_remove_glasses;
      // A framework Switch with this id would fail the cast, because the field requires the
      // AppCompat SwitchCompat class.
      SwitchCompat switchRemoveGlasses = ViewBindings.findChildViewById(rootView, id);
      if (switchRemoveGlasses == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The cast means bind must be given this
      // layout's ConstraintLayout root, not a child or some other container, or it throws
      // ClassCastException.
      return new ActivityIdPhotoClothesSelectBinding((ConstraintLayout) rootView, btnBack, btnStart,
          cardPreview, colorBlue, colorBlueCheck, colorBlueRing, colorCyan, colorCyanCheck,
          colorCyanRing, colorGray, colorGrayCheck, colorGrayRing, colorRed, colorRedCheck,
          colorRedRing, colorWhite, colorWhiteCheck, colorWhiteRing, ivPreview, rvClothes,
          scrollContent, seekbarRetouch, switchRemoveGlasses, topBar, tvTitle);
    }
    // Turns the numeric id into its resource name, in the form package:id/btn_back, so the message
    // says which view the layout lacks. Throwing here prevents a binding with null fields from
    // ever being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
