/*
 * Binds a small dialog layout whose LinearLayout root holds two buttons of different classes and a
 * text view, exposing them as final fields. inflate builds the view tree and hands it to bind.
 * bind looks up the three children in order and constructs the object only when all three are
 * found; otherwise it throws, naming the first id it could not find.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWechatImportGuideBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final MaterialButton btnOpenWechat;

    @NonNull
    public final TextView tvImportHint;

    /**
     * Stores the references without checking them for null; bind is what ensures all three were
     * found.
     */
    public DialogWechatImportGuideBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
            @NonNull MaterialButton btnOpenWechat, @NonNull TextView tvImportHint) {
        this.rootLayout = rootView;
        this.btnCancel = btnCancel;
        this.btnOpenWechat = btnOpenWechat;
        this.tvImportHint = tvImportHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogWechatImportGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWechatImportGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is not left to the inflater, so root stays the layout's own root and bind
        // receives the tree it expects even when a parent is given.
        View root = inflater.inflate(R.layout.dialog_wechat_import_guide, parent, false);
        // If attachToParent is true while parent is null, this fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWechatImportGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btn_cancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_open_wechat;
            // Declared as MaterialButton while btnCancel is AppCompatButton. The element for this
            // id must be a MaterialButton or a subclass of it; otherwise the unchecked cast throws
            // ClassCastException.
            MaterialButton btnOpenWechat = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenWechat == null) {
                break missingId;
            }

            id = R.id.tv_import_hint;
            TextView tvImportHint = ViewBindings.findChildViewById(rootView, id);
            if (tvImportHint == null) {
                break missingId;
            }

            // Only reached after all three checks pass. The cast requires the layout's root to be
            // a LinearLayout.
            return new DialogWechatImportGuideBinding((LinearLayout) rootView, btnCancel, btnOpenWechat, tvImportHint);
        }
        // Converts the id of the failed lookup into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
