/*
 * Binds the exit-offer dialog: a LinearLayout root with two TextViews under btn ids, a subtitle
 * TextView, and a CountdownTextView from the app's own widget package. A binding comes either from
 * inflate, which hands the new tree to bind, or from calling bind directly on an existing tree.
 * bind requires all four views and throws NullPointerException naming the first one missing.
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
import com.zalsavo.kuaitutu.ui.widget.CountdownTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogExitOfferRetainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnRetainGiveup;

  @NonNull
  public final TextView btnRetainPurchase;

  /**
   * Typed as CountdownTextView, so bind fails with ClassCastException if the view under
   * tv_retain_countdown is not that class or a subclass of it.
   */
  @NonNull
  public final CountdownTextView tvRetainCountdown;

  @NonNull
  public final TextView tvRetainSubtitle;

  /**
   * Assigns all five fields with no checks.
   */
  public DialogExitOfferRetainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRetainGiveup, @NonNull TextView btnRetainPurchase,
      @NonNull CountdownTextView tvRetainCountdown, @NonNull TextView tvRetainSubtitle) {
    this.rootView = rootView;
    this.btnRetainGiveup = btnRetainGiveup;
    this.btnRetainPurchase = btnRetainPurchase;
    this.tvRetainCountdown = tvRetainCountdown;
    this.tvRetainSubtitle = tvRetainSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitOfferRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitOfferRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the returned root is this
    // layout's view. The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_offer_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitOfferRetainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // The lookup order is giveup, purchase, countdown, subtitle. id is reassigned before each
    // lookup, so a break leaves the failing id for the message.
    missingId: {
      id = R.id.btn_retain_giveup;
      TextView btnRetainGiveup = ViewBindings.findChildViewById(rootView, id);
      if (btnRetainGiveup == null) {
        break missingId;
      }

      id = R.id.btn_retain_purchase;
      TextView btnRetainPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnRetainPurchase == null) {
        break missingId;
      }

      id = R.id.tv_retain_countdown;
      CountdownTextView tvRetainCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvRetainCountdown == null) {
        break missingId;
      }

      id = R.id.tv_retain_subtitle;
      TextView tvRetainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRetainSubtitle == null) {
        break missingId;
      }

      // Only reached when all four views were found; the root cast requires a LinearLayout.
      return new DialogExitOfferRetainBinding((LinearLayout) rootView, btnRetainGiveup,
          btnRetainPurchase, tvRetainCountdown, tvRetainSubtitle);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
