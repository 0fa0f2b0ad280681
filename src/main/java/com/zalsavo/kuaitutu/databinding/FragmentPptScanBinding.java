/*
 * Binds the PPT scan layout, whose root is a FrameLayout, to typed references for sixteen of its
 * child views. Inflation through either inflate overload feeds into bind. Bind checks the views
 * one at a time in alphabetical order by ID and stops at the first absent one, throwing a
 * NullPointerException with its resource name. A successful bind passes all sixteen views and the
 * root to the constructor, which only stores them; the binding keeps no other state.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPptScanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each field's declared type is the type bind assigns the lookup result to. The layout element
   * with the matching ID must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView btnFloatingDone;

  @NonNull
  public final LinearLayout btnMultiPage;

  @NonNull
  public final LinearLayout btnSinglePage;

  @NonNull
  public final CardView cardStack2;

  @NonNull
  public final CardView cardStack3;

  @NonNull
  public final CardView cardStackTop;

  @NonNull
  public final LinearLayout floatingThumbnailContainer;

  @NonNull
  public final ImageView ivFloatingThumbnail;

  @NonNull
  public final ImageView ivMultiPageIcon;

  @NonNull
  public final ImageView ivSinglePageIcon;

  /**
   * Declared as plain View, so any view class in the layout satisfies this lookup; the same holds
   * for pptGuideFrame.
   */
  @NonNull
  public final View pageModeIndicator;

  @NonNull
  public final FrameLayout pageModeToggle;

  @NonNull
  public final View pptGuideFrame;

  @NonNull
  public final TextView tvFloatingPhotoCount;

  @NonNull
  public final TextView tvMultiPage;

  @NonNull
  public final TextView tvSinglePage;

  public FragmentPptScanBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFloatingDone,
      @NonNull LinearLayout btnMultiPage, @NonNull LinearLayout btnSinglePage,
      @NonNull CardView cardStack2, @NonNull CardView cardStack3, @NonNull CardView cardStackTop,
      @NonNull LinearLayout floatingThumbnailContainer, @NonNull ImageView ivFloatingThumbnail,
      @NonNull ImageView ivMultiPageIcon, @NonNull ImageView ivSinglePageIcon,
      @NonNull View pageModeIndicator, @NonNull FrameLayout pageModeToggle,
      @NonNull View pptGuideFrame, @NonNull TextView tvFloatingPhotoCount,
      @NonNull TextView tvMultiPage, @NonNull TextView tvSinglePage) {
    this.rootView = rootView;
    this.btnFloatingDone = btnFloatingDone;
    this.btnMultiPage = btnMultiPage;
    this.btnSinglePage = btnSinglePage;
    this.cardStack2 = cardStack2;
    this.cardStack3 = cardStack3;
    this.cardStackTop = cardStackTop;
    this.floatingThumbnailContainer = floatingThumbnailContainer;
    this.ivFloatingThumbnail = ivFloatingThumbnail;
    this.ivMultiPageIcon = ivMultiPageIcon;
    this.ivSinglePageIcon = ivSinglePageIcon;
    this.pageModeIndicator = pageModeIndicator;
    this.pageModeToggle = pageModeToggle;
    this.pptGuideFrame = pptGuideFrame;
    this.tvFloatingPhotoCount = tvFloatingPhotoCount;
    this.tvMultiPage = tvMultiPage;
    this.tvSinglePage = tvSinglePage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that was passed to the constructor, narrowed from the View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FragmentPptScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, and LayoutInflater has no parent
    // from which to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPptScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params, and attaching is deferred to
    // addView. A null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_ppt_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPptScanBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // Every break jumps past the return to the throw below, with id still set to the lookup that
    // came back null. The local String declared there shares the label's name without conflict,
    // since labels and variables have separate namespaces.
    missingId: {
      id = R.id.btnFloatingDone;
      // findChildViewById searches beneath rootView, so a match on the root view itself does not
      // count.
      TextView btnFloatingDone = ViewBindings.findChildViewById(rootView, id);
      if (btnFloatingDone == null) {
        break missingId;
      }

      id = R.id.btnMultiPage;
      LinearLayout btnMultiPage = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiPage == null) {
        break missingId;
      }

      id = R.id.btnSinglePage;
      LinearLayout btnSinglePage = ViewBindings.findChildViewById(rootView, id);
      if (btnSinglePage == null) {
        break missingId;
      }

      id = R.id.cardStack2;
      CardView cardStack2 = ViewBindings.findChildViewById(rootView, id);
      if (cardStack2 == null) {
        break missingId;
      }

      id = R.id.cardStack3;
      CardView cardStack3 = ViewBindings.findChildViewById(rootView, id);
      if (cardStack3 == null) {
        break missingId;
      }

      id = R.id.cardStackTop;
      CardView cardStackTop = ViewBindings.findChildViewById(rootView, id);
      if (cardStackTop == null) {
        break missingId;
      }

      id = R.id.floatingThumbnailContainer;
      LinearLayout floatingThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.ivFloatingThumbnail;
      ImageView ivFloatingThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingThumbnail == null) {
        break missingId;
      }

      id = R.id.ivMultiPageIcon;
      ImageView ivMultiPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiPageIcon == null) {
        break missingId;
      }

      id = R.id.ivSinglePageIcon;
      ImageView ivSinglePageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSinglePageIcon == null) {
        break missingId;
      }

      id = R.id.pageModeIndicator;
      View pageModeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageModeIndicator == null) {
        break missingId;
      }

      id = R.id.pageModeToggle;
      FrameLayout pageModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (pageModeToggle == null) {
        break missingId;
      }

      id = R.id.pptGuideFrame;
      View pptGuideFrame = ViewBindings.findChildViewById(rootView, id);
      if (pptGuideFrame == null) {
        break missingId;
      }

      id = R.id.tvFloatingPhotoCount;
      TextView tvFloatingPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingPhotoCount == null) {
        break missingId;
      }

      id = R.id.tvMultiPage;
      TextView tvMultiPage = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiPage == null) {
        break missingId;
      }

      id = R.id.tvSinglePage;
      TextView tvSinglePage = ViewBindings.findChildViewById(rootView, id);
      if (tvSinglePage == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the layout root to be a
      // FrameLayout.
      return new FragmentPptScanBinding((FrameLayout) rootView, btnFloatingDone, btnMultiPage,
          btnSinglePage, cardStack2, cardStack3, cardStackTop, floatingThumbnailContainer,
          ivFloatingThumbnail, ivMultiPageIcon, ivSinglePageIcon, pageModeIndicator, pageModeToggle,
          pptGuideFrame, tvFloatingPhotoCount, tvMultiPage, tvSinglePage);
    }
    // For example, if every view through cardStack3 is found but cardStackTop is missing, id holds
    // R.id.cardStackTop and the message ends with a name of the form package:id/cardStackTop.
    // Views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
