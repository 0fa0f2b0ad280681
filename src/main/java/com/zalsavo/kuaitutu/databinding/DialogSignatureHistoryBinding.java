/*
 * Gives typed access to the signature history dialog: a LinearLayout, a HorizontalScrollView, and
 * a TextView for the empty state, all of which must be present. The inflate overloads create the
 * layout and send its root to bind. bind resolves the three views in order and returns a binding
 * only if every lookup succeeds, and throws otherwise. This class does not choose between the list
 * and the empty-state text; it only supplies the references.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogSignatureHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSignatureHistory;

  @NonNull
  public final HorizontalScrollView scrollSignatureHistory;

  @NonNull
  public final TextView tvSignatureHistoryEmpty;

  public DialogSignatureHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSignatureHistory,
      @NonNull HorizontalScrollView scrollSignatureHistory,
      @NonNull TextView tvSignatureHistoryEmpty) {
    this.rootView = rootView;
    this.layoutSignatureHistory = layoutSignatureHistory;
    this.scrollSignatureHistory = scrollSignatureHistory;
    this.tvSignatureHistoryEmpty = tvSignatureHistoryEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignatureHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignatureHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off means the inflater returns the dialog's own root, which bind
    // expects, and not the parent.
    View root = inflater.inflate(R.layout.dialog_signature_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignatureHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: if scroll_signature_history is absent, the block exits with id set to it, and
    // tv_signature_history_empty is never checked.
    missingId: {
      id = R.id.layout_signature_history;
      LinearLayout layoutSignatureHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSignatureHistory == null) {
        break missingId;
      }

      id = R.id.scroll_signature_history;
      HorizontalScrollView scrollSignatureHistory = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollSignatureHistory == null) {
        break missingId;
      }

      id = R.id.tv_signature_history_empty;
      TextView tvSignatureHistoryEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureHistoryEmpty == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException before a binding exists.
      return new DialogSignatureHistoryBinding((LinearLayout) rootView, layoutSignatureHistory,
          scrollSignatureHistory, tvSignatureHistoryEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
