/*
 * Binds the translation result dialog: a close icon, a title, a progress bar, a content layout, a
 * copy button, and paired label, text and scroll views for the original and translated text. The
 * inflate overloads create the layout and pass its root to bind. bind resolves eleven child views
 * in order and throws naming the first one it cannot find. bind does not look contentContainer up
 * by id; it reuses the root, so two fields share one object. Which of progress bar and content
 * shows at a time is not managed here.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogTranslationResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCopy;

  /**
   * Refers to the same object as rootView and getRoot; changes made through either reference
   * affect the same view.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollOriginal;

  @NonNull
  public final ScrollView scrollTranslated;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvOriginalLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranslated;

  @NonNull
  public final TextView tvTranslatedLabel;

  public DialogTranslationResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCopy, @NonNull LinearLayout contentContainer,
      @NonNull ImageView ivClose, @NonNull LinearLayout layoutContent,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollOriginal,
      @NonNull ScrollView scrollTranslated, @NonNull TextView tvOriginal,
      @NonNull TextView tvOriginalLabel, @NonNull TextView tvTitle,
      @NonNull TextView tvTranslated, @NonNull TextView tvTranslatedLabel) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.contentContainer = contentContainer;
    this.ivClose = ivClose;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.scrollOriginal = scrollOriginal;
    this.scrollTranslated = scrollTranslated;
    this.tvOriginal = tvOriginal;
    this.tvOriginalLabel = tvOriginalLabel;
    this.tvTitle = tvTitle;
    this.tvTranslated = tvTranslated;
    this.tvTranslatedLabel = tvTranslatedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslationResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root, which bind must
    // receive for the root casts and child lookups to work.
    View root = inflater.inflate(R.layout.dialog_translation_result, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true with a null parent fails
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslationResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: if btn_copy is found but progress_bar is missing, the break leaves id as
    // progress_bar, and the scroll, text and label views after it are never looked up.
    missingId: {
      id = R.id.btn_copy;
      AppCompatButton btnCopy = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      // The root view itself serves as the content container.
      LinearLayout contentContainer = (LinearLayout) rootView;

      // id is reassigned only here, after the root cast above, so a root that is not a
      // LinearLayout fails with ClassCastException before any later child is checked.
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_original;
      ScrollView scrollOriginal = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollOriginal == null) {
        break missingId;
      }

      id = R.id.scroll_translated;
      ScrollView scrollTranslated = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollTranslated == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_original_label;
      TextView tvOriginalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalLabel == null) {
        break missingId;
      }

      // tv_title is also an id in the spec selector layout; the lookup is limited to this root's
      // views, so the shared id does not pick up the other layout's title.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translated;
      TextView tvTranslated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslated == null) {
        break missingId;
      }

      id = R.id.tv_translated_label;
      TextView tvTranslatedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatedLabel == null) {
        break missingId;
      }

      // rootView and contentContainer receive the same object here, once through the cast and once
      // through the earlier local.
      return new DialogTranslationResultBinding((LinearLayout) rootView, btnCopy, contentContainer,
          ivClose, layoutContent, progressBar, scrollOriginal, scrollTranslated, tvOriginal,
          tvOriginalLabel, tvTitle, tvTranslated, tvTranslatedLabel);
    }
    // Only ids that go through findChildViewById can reach this point; the content container is
    // never reported as missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
