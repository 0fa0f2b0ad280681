/*
 * Wires the item_folder_document layout's checkbox, two images and two text views into final
 * fields, with a LinearLayout as the root. The inflate overloads create the view tree and pass it
 * to bind, and bind is also the entry point for a view inflated elsewhere. Children are looked up
 * in a fixed order, from cb_select to tv_title. The first absent one aborts construction with a
 * NullPointerException that names its ID.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemFolderDocumentBinding implements ViewBinding {
    /**
     * Top of the item tree. bind casts the incoming view to LinearLayout to fill this.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final ImageView ivDocType;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvTitle;

    /**
     * Accepts views as given. Field completeness is enforced by bind, not by this constructor.
     */
    public ItemFolderDocumentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
            @NonNull ImageView ivDocType, @NonNull ImageView ivThumbnail, @NonNull TextView tvInfo,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.ivDocType = ivDocType;
        this.ivThumbnail = ivThumbnail;
        this.tvInfo = tvInfo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFolderDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFolderDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached so that bind receives the item view itself. It is
        // then added to parent only when attachToParent is true, and parent must not be null in
        // that case.
        View root = inflater.inflate(R.layout.item_folder_document, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderDocumentBinding bind(@NonNull View rootView) {
        // Updated before every findChildViewById call, so it always names the view whose check
        // failed last.
        int id;
        missingId: {
            id = R.id.cb_select;
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.iv_doc_type;
            ImageView ivDocType = ViewBindings.findChildViewById(rootView, id);
            if (ivDocType == null) {
                break missingId;
            }

            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All five lookups succeeded. The cast to LinearLayout throws ClassCastException if
            // the layout root has another type.
            return new ItemFolderDocumentBinding((LinearLayout) rootView, cbSelect, ivDocType,
                    ivThumbnail, tvInfo, tvTitle);
        }
        // The message uses the readable resource name rather than the raw integer. For example, if
        // iv_thumbnail is missing, the third check breaks and the message names iv_thumbnail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
