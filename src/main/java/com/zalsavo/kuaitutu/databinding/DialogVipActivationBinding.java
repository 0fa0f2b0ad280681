/*
 * Binds the dialog_vip_activation layout, which has a LinearLayout root holding four text views
 * and one progress bar. Callers get an instance from either inflate overload, which inflates the
 * layout and delegates to bind, or from bind on a view they inflated themselves. bind resolves all
 * five children by id before constructing, so the final fields always point at views found under
 * this root. A missing child makes bind throw a NullPointerException that names it by resource
 * name.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogVipActivationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnActivationDecline;

  @NonNull
  public final TextView btnActivationUpgrade;

  @NonNull
  public final ProgressBar pbActivationRemaining;

  @NonNull
  public final TextView tvActivationRemaining;

  @NonNull
  public final TextView tvActivationSubtitle;

  public DialogVipActivationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnActivationDecline, @NonNull TextView btnActivationUpgrade,
      @NonNull ProgressBar pbActivationRemaining, @NonNull TextView tvActivationRemaining,
      @NonNull TextView tvActivationSubtitle) {
    this.rootView = rootView;
    this.btnActivationDecline = btnActivationDecline;
    this.btnActivationUpgrade = btnActivationUpgrade;
    this.pbActivationRemaining = pbActivationRemaining;
    this.tvActivationRemaining = tvActivationRemaining;
    this.tvActivationSubtitle = tvActivationSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the returned root is detached, and any layout params on
    // its root element are not applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value equal to the inflated root. Attaching, when asked, happens on
    // the next lines, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_vip_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipActivationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow field order. At a break, id holds the first id whose view was missing. For
    // example, if pb_activation_remaining is absent, the two button lookups have already succeeded
    // and the two text lookups are skipped.
    missingId: {
      id = R.id.btn_activation_decline;
      TextView btnActivationDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnActivationDecline == null) {
        break missingId;
      }

      id = R.id.btn_activation_upgrade;
      TextView btnActivationUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnActivationUpgrade == null) {
        break missingId;
      }

      id = R.id.pb_activation_remaining;
      // The view under this id must really be a ProgressBar, or the assignment fails with a
      // ClassCastException.
      ProgressBar pbActivationRemaining = ViewBindings.findChildViewById(rootView, id);
      if (pbActivationRemaining == null) {
        break missingId;
      }

      id = R.id.tv_activation_remaining;
      TextView tvActivationRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationRemaining == null) {
        break missingId;
      }

      id = R.id.tv_activation_subtitle;
      TextView tvActivationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationSubtitle == null) {
        break missingId;
      }

      // Reached only when all five views exist. The cast requires the inflated root to be a
      // LinearLayout.
      return new DialogVipActivationBinding((LinearLayout) rootView, btnActivationDecline,
          btnActivationUpgrade, pbActivationRemaining, tvActivationRemaining,
          tvActivationSubtitle);
    }
    // The id is converted to its full resource name so the exception message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
