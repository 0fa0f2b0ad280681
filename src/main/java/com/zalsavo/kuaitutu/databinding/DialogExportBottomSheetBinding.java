/*
 * Binds the export bottom-sheet layout: a LinearLayout root, a cancel TextView, and two
 * LinearLayouts with btn ids for saving to the album and sharing. inflate builds the tree and
 * calls bind. bind resolves the three children by id and constructs the binding only when none is
 * missing; otherwise it throws NullPointerException with the missing view's resource name.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogExportBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Held as LinearLayout, not a Button. bind throws ClassCastException if this id belongs to a
   * view that is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout btnSaveAlbum;

  @NonNull
  public final LinearLayout btnShareImage;

  public DialogExportBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout btnSaveAlbum,
      @NonNull LinearLayout btnShareImage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSaveAlbum = btnSaveAlbum;
    this.btnShareImage = btnShareImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params; attaching happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.dialog_export_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Checks btn_cancel, btn_save_album and btn_share_image in that order and breaks out at the
    // first null.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save_album;
      LinearLayout btnSaveAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAlbum == null) {
        break missingId;
      }

      id = R.id.btn_share_image;
      LinearLayout btnShareImage = ViewBindings.findChildViewById(rootView, id);
      if (btnShareImage == null) {
        break missingId;
      }

      return new DialogExportBottomSheetBinding((LinearLayout) rootView, btnCancel, btnSaveAlbum,
          btnShareImage);
    }
    // Reached only through a break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
