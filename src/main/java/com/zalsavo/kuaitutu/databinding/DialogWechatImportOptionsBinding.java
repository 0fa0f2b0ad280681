/*
 * Binds a dialog layout made of a close control and three LinearLayout rows under a LinearLayout
 * root, exposing each as a final field. Both inflate overloads end in bind. bind looks the four
 * children up in a fixed order and builds the object only if every lookup succeeds. The first id
 * not found is turned into its resource name and thrown inside a NullPointerException, so a
 * returned binding never holds a null view.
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

public final class DialogWechatImportOptionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final LinearLayout llChooseWechatChat;

    @NonNull
    public final LinearLayout llOpenWechat;

    @NonNull
    public final LinearLayout llWechatImportHelp;

    /**
     * The three LinearLayout parameters share a type, so swapping them would compile but attach
     * the wrong rows. The constructor performs no null checks.
     */
    public DialogWechatImportOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
            @NonNull LinearLayout llChooseWechatChat, @NonNull LinearLayout llOpenWechat,
            @NonNull LinearLayout llWechatImportHelp) {
        this.rootLayout = rootView;
        this.btnClose = btnClose;
        this.llChooseWechatChat = llChooseWechatChat;
        this.llOpenWechat = llOpenWechat;
        this.llWechatImportHelp = llWechatImportHelp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogWechatImportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWechatImportOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false flag keeps attaching out of the inflater, so the returned root is the layout's
        // own root even when a parent is supplied for layout parameters.
        View root = inflater.inflate(R.layout.dialog_wechat_import_options, parent, false);
        // Requires a non-null parent when attachToParent is true; a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWechatImportOptionsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btn_close;
            // Looked up as a TextView, so a Button in the XML would also pass because Button
            // extends TextView, while an ImageView would throw ClassCastException.
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.ll_choose_wechat_chat;
            LinearLayout llChooseWechatChat = ViewBindings.findChildViewById(rootView, id);
            if (llChooseWechatChat == null) {
                break missingId;
            }

            id = R.id.ll_open_wechat;
            LinearLayout llOpenWechat = ViewBindings.findChildViewById(rootView, id);
            if (llOpenWechat == null) {
                break missingId;
            }

            // Because the lookups run in a fixed order, if both this id and ll_open_wechat were
            // missing, only ll_open_wechat would be reported.
            id = R.id.ll_wechat_import_help;
            LinearLayout llWechatImportHelp = ViewBindings.findChildViewById(rootView, id);
            if (llWechatImportHelp == null) {
                break missingId;
            }

            // Runs only when all four lookups found their view, and requires the layout's root to
            // be a LinearLayout.
            return new DialogWechatImportOptionsBinding((LinearLayout) rootView, btnClose, llChooseWechatChat,
                    llOpenWechat, llWechatImportHelp);
        }
        // id still holds the lookup that failed, which makes it the single id named in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
