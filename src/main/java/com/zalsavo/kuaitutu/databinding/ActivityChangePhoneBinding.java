/*
 * Holds typed references to two MaterialButtons, two TextInputEditTexts, an ImageView, a
 * FrameLayout, a ProgressBar and a TextView of the activity_change_phone layout, under a
 * FrameLayout root. inflate creates the tree and passes it to bind. bind looks up the eight ids in
 * order and either builds the binding or throws, naming the first one missing. Once built, the
 * fields are final, so the binding stays tied to the one inflated tree.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnSendCode;

  /**
   * Typed as TextInputEditText, so the layout must declare this id on that class or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final ImageView ivBack;

  /**
   * A FrameLayout distinct from rootView: rootView comes from casting the view bind receives, and
   * this one from an id lookup beneath it.
   */
  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCurrentPhone;

  /**
   * Assigns the arguments without checks; only bind guarantees they are non-null.
   */
  public ActivityChangePhoneBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnSendCode,
      @NonNull TextInputEditText etCode, @NonNull TextInputEditText etPhone,
      @NonNull ImageView ivBack, @NonNull FrameLayout loadingLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCurrentPhone) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.tvCurrentPhone = tvCurrentPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root rather than the
    // parent; attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.etCode;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // ivBack is looked up fifth, so if it and btnConfirm are both missing, the message names
      // btnConfirm, which is checked first.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentPhone;
      TextView tvCurrentPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPhone == null) {
        break missingId;
      }

      // Reached only once all eight lookups returned non-null; the cast makes a root that is not a
      // FrameLayout fail here.
      return new ActivityChangePhoneBinding((FrameLayout) rootView, btnConfirm, btnSendCode, etCode,
          etPhone, ivBack, loadingLayout, progressBar, tvCurrentPhone);
    }
    // Runs only after a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
