/*
 * Holds typed references to the views of the activity_auto_renewal_management layout, so callers
 * can reach them without repeated id lookups. Callers get an instance from one of the two inflate
 * methods or from bind, and inflate always passes the new tree on to bind. bind resolves eighteen
 * child ids in a fixed order. It either builds the object from all of them or throws, naming the
 * first id it could not find. The fields are final and set once in the constructor, so each
 * binding stays tied to the one tree it was built from.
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

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Meets the ViewBinding contract by returning the root FrameLayout from getRoot.
 */
public final class ActivityAutoRenewalManagementBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it was given, so the layout's root element must be a
   * FrameLayout or that cast throws ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancelRenew;

  @NonNull
  public final TextView btnDialogConfirm;

  @NonNull
  public final TextView btnDialogKeep;

  @NonNull
  public final FrameLayout dialogMask;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast of their own.
   */
  @NonNull
  public final View dividerNextCharge;

  @NonNull
  public final LinearLayout rowExpire;

  @NonNull
  public final LinearLayout rowNextCharge;

  @NonNull
  public final TextView tvCancelNotice;

  @NonNull
  public final TextView tvCancelledTip;

  @NonNull
  public final TextView tvDialogDesc;

  @NonNull
  public final TextView tvDialogTip;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvNextCharge;

  @NonNull
  public final TextView tvNextChargeLabel;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvRenewBadge;

  /**
   * Stores each argument as given and checks none of them; only bind guarantees that every view is
   * non-null, so a direct caller must supply real views itself.
   */
  public ActivityAutoRenewalManagementBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnCancelRenew,
      @NonNull TextView btnDialogConfirm, @NonNull TextView btnDialogKeep,
      @NonNull FrameLayout dialogMask, @NonNull View dividerNextCharge,
      @NonNull LinearLayout rowExpire, @NonNull LinearLayout rowNextCharge,
      @NonNull TextView tvCancelNotice, @NonNull TextView tvCancelledTip,
      @NonNull TextView tvDialogDesc, @NonNull TextView tvDialogTip, @NonNull TextView tvExpireDate,
      @NonNull TextView tvNextCharge, @NonNull TextView tvNextChargeLabel,
      @NonNull TextView tvOrderNo, @NonNull TextView tvProductName, @NonNull TextView tvRenewBadge) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancelRenew = btnCancelRenew;
    this.btnDialogConfirm = btnDialogConfirm;
    this.btnDialogKeep = btnDialogKeep;
    this.dialogMask = dialogMask;
    this.dividerNextCharge = dividerNextCharge;
    this.rowExpire = rowExpire;
    this.rowNextCharge = rowNextCharge;
    this.tvCancelNotice = tvCancelNotice;
    this.tvCancelledTip = tvCancelledTip;
    this.tvDialogDesc = tvDialogDesc;
    this.tvDialogTip = tvDialogTip;
    this.tvExpireDate = tvExpireDate;
    this.tvNextCharge = tvNextCharge;
    this.tvNextChargeLabel = tvNextChargeLabel;
    this.tvOrderNo = tvOrderNo;
    this.tvProductName = tvProductName;
    this.tvRenewBadge = tvRenewBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root instance on every call, the one passed to the constructor.
    return rootView;
  }

  @NonNull
  public static ActivityAutoRenewalManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout_ attributes, so the
    // caller decides how the returned root is laid out once it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoRenewalManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attachToParent is true, so that inflate
    // returns the layout's own root rather than the parent; a given parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_auto_renewal_management, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was attached, so the lookups below do not depend
    // on the flag.
    return bind(root);
  }

  @NonNull
  public static ActivityAutoRenewalManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The labeled block lets every failed lookup jump to the single error path with break, while
    // id still holds the id that failed.
    missingId: {
      // Lookups run in this order, and the first absent view decides the error: with both btnBack
      // and tvOrderNo missing, the message names btnBack.
      id = R.id.btnBack;
      // findChildViewById returns null when no descendant of rootView has the id, and assigning
      // its result to an ImageView casts it; a view with this id but another type therefore fails
      // with ClassCastException, not with the missing-view error.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancelRenew;
      TextView btnCancelRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRenew == null) {
        break missingId;
      }

      id = R.id.btnDialogConfirm;
      TextView btnDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogConfirm == null) {
        break missingId;
      }

      id = R.id.btnDialogKeep;
      TextView btnDialogKeep = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogKeep == null) {
        break missingId;
      }

      id = R.id.dialogMask;
      FrameLayout dialogMask = ViewBindings.findChildViewById(rootView, id);
      if (dialogMask == null) {
        break missingId;
      }

      id = R.id.dividerNextCharge;
      View dividerNextCharge = ViewBindings.findChildViewById(rootView, id);
      if (dividerNextCharge == null) {
        break missingId;
      }

      id = R.id.rowExpire;
      LinearLayout rowExpire = ViewBindings.findChildViewById(rootView, id);
      if (rowExpire == null) {
        break missingId;
      }

      id = R.id.rowNextCharge;
      LinearLayout rowNextCharge = ViewBindings.findChildViewById(rootView, id);
      if (rowNextCharge == null) {
        break missingId;
      }

      id = R.id.tvCancelNotice;
      TextView tvCancelNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelNotice == null) {
        break missingId;
      }

      id = R.id.tvCancelledTip;
      TextView tvCancelledTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelledTip == null) {
        break missingId;
      }

      id = R.id.tvDialogDesc;
      TextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogTip;
      TextView tvDialogTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTip == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tvNextCharge;
      TextView tvNextCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvNextCharge == null) {
        break missingId;
      }

      id = R.id.tvNextChargeLabel;
      TextView tvNextChargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextChargeLabel == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvRenewBadge;
      TextView tvRenewBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewBadge == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast of rootView is where a root of
      // another type would fail.
      return new ActivityAutoRenewalManagementBinding((FrameLayout) rootView, btnBack,
          btnCancelRenew, btnDialogConfirm, btnDialogKeep, dialogMask, dividerNextCharge, rowExpire,
          rowNextCharge, tvCancelNotice, tvCancelledTip, tvDialogDesc, tvDialogTip, tvExpireDate,
          tvNextCharge, tvNextChargeLabel, tvOrderNo, tvProductName, tvRenewBadge);
    }
    // getResourceName turns the int id into its readable resource name for the message; this line
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partly filled binding means callers never see a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
