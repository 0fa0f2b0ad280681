/*
 * Binds the login bottom-sheet layout: two buttons, a checkbox, two text inputs, three text views
 * and a ViewFlipper, held with the root in one object. inflate builds the tree from the layout
 * resource, optionally attaches it to a parent, and always hands it to bind. bind resolves the
 * nine children in a fixed order, and the object exists only if every one is present. A missing
 * view ends binding with an exception naming the first absent id in that order.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLoginBottomSheetBinding implements ViewBinding {
  /**
   * Top-level LinearLayout; getRoot returns this same instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvPhoneDisplay;

  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * The flipper's child pages are not bound separately; the inputs and buttons above are plain
   * fields whether or not they sit inside it.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Does no validation itself; bind is the caller that guarantees each argument is a found view.
   */
  public DialogLoginBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGetCode, @NonNull Button btnLogin, @NonNull CheckBox cbProtocol,
      @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull TextView tvBack,
      @NonNull TextView tvPhoneDisplay, @NonNull TextView tvPrivacyPolicy,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.btnLogin = btnLogin;
    this.cbProtocol = cbProtocol;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.tvBack = tvBack;
    this.tvPhoneDisplay = tvPhoneDisplay;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root carries no container layout parameters
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the optional parent only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_login_bottom_sheet, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, and id is reassigned before each one; if et_code is
    // missing, for example, id holds R.id.et_code when the block is left, and et_phone and the
    // later views are never searched.
    missingId: {
      id = R.id.btn_get_code;
      // findChildViewById searches below the root at any depth, so views nested inside the
      // flipper's pages resolve as well.
      Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_phone_display;
      TextView tvPhoneDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneDisplay == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new DialogLoginBottomSheetBinding((LinearLayout) rootView, btnGetCode, btnLogin,
          cbProtocol, etCode, etPhone, tvBack, tvPhoneDisplay, tvPrivacyPolicy, viewFlipper);
    }
    // Converts the numeric id of the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
