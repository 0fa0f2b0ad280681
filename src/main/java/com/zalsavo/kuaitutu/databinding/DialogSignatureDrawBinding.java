/*
 * Binds the signature drawing dialog: a SignaturePadView, four colour swatch views, and cancel,
 * clear and confirm text buttons. Callers inflate the layout through either inflate overload,
 * which hands the root to bind. bind resolves all eight children in a fixed order and builds the
 * binding only when every one exists. All fields are final, so a binding keeps pointing at the
 * same views for as long as it lives.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.SignaturePadView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogSignatureDrawBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelSignature;

  @NonNull
  public final TextView btnClearSignature;

  @NonNull
  public final TextView btnConfirmSignature;

  /**
   * The four swatches are typed as plain View, so bind takes whatever widget carries each id
   * without a cast and cannot fail on its type.
   */
  @NonNull
  public final View signatureColorBlack;

  @NonNull
  public final View signatureColorBlue;

  @NonNull
  public final View signatureColorOrange;

  @NonNull
  public final View signatureColorRed;

  /**
   * bind casts to this class, so the view with the signature_pad id must be a SignaturePadView or
   * a subclass, or a ClassCastException is thrown.
   */
  @NonNull
  public final SignaturePadView signaturePad;

  public DialogSignatureDrawBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelSignature, @NonNull TextView btnClearSignature,
      @NonNull TextView btnConfirmSignature, @NonNull View signatureColorBlack,
      @NonNull View signatureColorBlue, @NonNull View signatureColorOrange,
      @NonNull View signatureColorRed, @NonNull SignaturePadView signaturePad) {
    this.rootView = rootView;
    this.btnCancelSignature = btnCancelSignature;
    this.btnClearSignature = btnClearSignature;
    this.btnConfirmSignature = btnConfirmSignature;
    this.signatureColorBlack = signatureColorBlack;
    this.signatureColorBlue = signatureColorBlue;
    this.signatureColorOrange = signatureColorOrange;
    this.signatureColorRed = signatureColorRed;
    this.signaturePad = signaturePad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignatureDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller gets a detached root to place in a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignatureDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the dialog root even when a parent is
    // given, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_signature_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignatureDrawBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run buttons first, then swatches black, blue, orange and red, then the pad. For
    // example, a layout missing both signature_color_orange and signature_pad reports only
    // signature_color_orange, because the block exits at the first null.
    missingId: {
      id = R.id.btn_cancel_signature;
      TextView btnCancelSignature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSignature == null) {
        break missingId;
      }

      id = R.id.btn_clear_signature;
      TextView btnClearSignature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnClearSignature == null) {
        break missingId;
      }

      id = R.id.btn_confirm_signature;
      TextView btnConfirmSignature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSignature == null) {
        break missingId;
      }

      id = R.id.signature_color_black;
      // No cast here: a swatch only has to exist, not be of any particular widget type.
      View signatureColorBlack = ViewBindings.findChildViewById(rootView, id);
      if (signatureColorBlack == null) {
        break missingId;
      }

      id = R.id.signature_color_blue;
      View signatureColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (signatureColorBlue == null) {
        break missingId;
      }

      id = R.id.signature_color_orange;
      View signatureColorOrange = ViewBindings.findChildViewById(rootView, id);
      if (signatureColorOrange == null) {
        break missingId;
      }

      id = R.id.signature_color_red;
      View signatureColorRed = ViewBindings.findChildViewById(rootView, id);
      if (signatureColorRed == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePadView signaturePad = (SignaturePadView) ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      return new DialogSignatureDrawBinding((LinearLayout) rootView, btnCancelSignature,
          btnClearSignature, btnConfirmSignature, signatureColorBlack, signatureColorBlue,
          signatureColorOrange, signatureColorRed, signaturePad);
    }
    // The thrown message carries the resource name of the last id assigned, which is always the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
