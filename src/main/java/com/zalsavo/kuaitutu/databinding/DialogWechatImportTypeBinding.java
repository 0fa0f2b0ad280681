/*
 * Binds a dialog layout of three TextViews under a LinearLayout root and exposes them as final
 * fields. inflate creates the tree and passes its root to bind. bind resolves the children in a
 * fixed order and throws, naming the first id it cannot find, before any object is built.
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

public final class DialogWechatImportTypeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvImportChatImages;

    @NonNull
    public final TextView tvImportFile;

    /**
     * All three parameters are TextView, so an argument-order mistake would compile unnoticed. The
     * constructor performs no null checks.
     */
    public DialogWechatImportTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
            @NonNull TextView tvImportChatImages, @NonNull TextView tvImportFile) {
        this.rootLayout = rootView;
        this.tvCancel = tvCancel;
        this.tvImportChatImages = tvImportChatImages;
        this.tvImportFile = tvImportFile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogWechatImportTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWechatImportTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so root stays the layout's own root; attaching, if
        // requested, happens next.
        View root = inflater.inflate(R.layout.dialog_wechat_import_type, parent, false);
        // attachToParent true with a null parent fails here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWechatImportTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookup order (tv_cancel, then tv_import_chat_images, then tv_import_file)
            // decides which id is reported when several are missing.
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_import_chat_images;
            TextView tvImportChatImages = ViewBindings.findChildViewById(rootView, id);
            if (tvImportChatImages == null) {
                break missingId;
            }

            id = R.id.tv_import_file;
            TextView tvImportFile = ViewBindings.findChildViewById(rootView, id);
            if (tvImportFile == null) {
                break missingId;
            }

            // All three lookups succeeded at this point; the cast requires a LinearLayout root.
            return new DialogWechatImportTypeBinding((LinearLayout) rootView, tvCancel, tvImportChatImages, tvImportFile);
        }
        // Maps the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
