/*
 * Gives typed access to the views of the dialog_privacy_policy_bottom_sheet layout: a close icon,
 * two tab labels, a title and a WebView. inflate builds the tree, and bind checks that all five
 * ids are present before wrapping them, otherwise throwing with the first missing id's resource
 * name. Which page the WebView shows and how the tabs switch are decided by the code holding this
 * binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogPrivacyPolicyBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tabPrivacyPolicy;

  @NonNull
  public final TextView tabUserTerms;

  @NonNull
  public final TextView tvTitle;

  /**
   * The WebView is only located here. This class applies no settings, client or URL to it.
   */
  @NonNull
  public final WebView webview;

  public DialogPrivacyPolicyBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tabPrivacyPolicy,
      @NonNull TextView tabUserTerms, @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tabPrivacyPolicy = tabPrivacyPolicy;
    this.tabUserTerms = tabUserTerms;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching, if requested, is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy_policy_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is iv_close, the two tabs, tv_title, then webview. The first id absent from
      // the tree is the one reported.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tab_privacy_policy;
      TextView tabPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tabPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tab_user_terms;
      TextView tabUserTerms = ViewBindings.findChildViewById(rootView, id);
      if (tabUserTerms == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, so a wrong root type surfaces as a
      // ClassCastException, not as the missing-view error.
      return new DialogPrivacyPolicyBottomSheetBinding((LinearLayout) rootView, ivClose,
          tabPrivacyPolicy, tabUserTerms, tvTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
