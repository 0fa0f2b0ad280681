/*
 * Binds a bottom-sheet layout whose ConstraintLayout root holds a header, a WebView with a
 * progress bar, and a bottom container with agree and cancel controls, exposing each as a final
 * field. Both inflate overloads end in bind. bind resolves the seven children in a fixed order,
 * and only a complete set reaches the constructor. A missing id stops the lookups at once and is
 * reported by resource name in a NullPointerException.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWelcomeAgreementBottomSheetBinding implements ViewBinding {
    /**
     * The root element must be a ConstraintLayout, because bind casts the root it receives to that
     * type.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final AppCompatButton btnAgree;

    /**
     * A second ConstraintLayout, separate from the root. It must be a descendant carrying
     * header_layout, because bind never matches the root itself against a child id.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tabUserTerms;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final WebView webview;

    /**
     * Stores the references without null checks; the two ConstraintLayout parameters share a type,
     * so mixing them up would still compile.
     */
    public DialogWelcomeAgreementBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bottomContainer, @NonNull AppCompatButton btnAgree,
            @NonNull ConstraintLayout headerLayout, @NonNull ProgressBar progressBar, @NonNull TextView tabUserTerms,
            @NonNull TextView tvCancel, @NonNull WebView webview) {
        this.rootLayout = rootView;
        this.bottomContainer = bottomContainer;
        this.btnAgree = btnAgree;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.tabUserTerms = tabUserTerms;
        this.tvCancel = tvCancel;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogWelcomeAgreementBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomeAgreementBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout parameters suited to the parent, without
        // attaching it and without making inflate return the parent in place of the layout's root.
        View root = inflater.inflate(R.layout.dialog_welcome_agreement_bottom_sheet, parent, false);
        // Attaching with a null parent fails here, so attachToParent true needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a failed lookup throws with the root already
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static DialogWelcomeAgreementBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottom_container;
            // Lookups cover only the root's children and their descendants; if the root is not a
            // ViewGroup this first lookup returns null, and bottom_container is the id reported.
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.btn_agree;
            AppCompatButton btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tab_user_terms;
            TextView tabUserTerms = ViewBindings.findChildViewById(rootView, id);
            if (tabUserTerms == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.webview;
            // The unchecked cast requires a WebView or a subclass under this id; any other class
            // throws ClassCastException rather than returning null.
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeeded; the cast to ConstraintLayout
            // requires the layout's root to be that type.
            return new DialogWelcomeAgreementBottomSheetBinding((ConstraintLayout) rootView, bottomContainer, btnAgree,
                    headerLayout, progressBar, tabUserTerms, tvCancel, webview);
        }
        // id holds the first lookup that failed; it is converted to its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only one id is ever reported, even if several views are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
