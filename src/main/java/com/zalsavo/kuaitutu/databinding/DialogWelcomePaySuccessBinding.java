/*
 * Inflates the dialog_welcome_pay_success layout and binds its root and five children by id.
 * inflate hands the new root to bind. bind finds each child in turn and throws a
 * NullPointerException naming the first missing one instead of returning a partial binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWelcomePaySuccessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final ConstraintLayout clCard;

    @NonNull
    public final Guideline glContentTop;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final TextView tvTitle;

    public DialogWelcomePaySuccessBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnConfirm,
            @NonNull ConstraintLayout clCard, @NonNull Guideline glContentTop, @NonNull ImageView ivBg,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.clCard = clCard;
        this.glContentTop = glContentTop;
        this.ivBg = ivBg;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWelcomePaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is returned unattached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomePaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here so inflate yields the layout root itself; when
        // attachToParent is true the root is added afterward, and parent must not be null.
        View root = inflater.inflate(R.layout.dialog_welcome_pay_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWelcomePaySuccessBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A failed check breaks to the error path with id still holding the view just looked up;
        // the return runs only when all five are found.
        missingId: {
            id = R.id.btn_confirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.cl_card;
            ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
            if (clCard == null) {
                break missingId;
            }

            id = R.id.gl_content_top;
            Guideline glContentTop = ViewBindings.findChildViewById(rootView, id);
            if (glContentTop == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so bind throws ClassCastException for a view
            // with another root type.
            return new DialogWelcomePaySuccessBinding((ConstraintLayout) rootView, btnConfirm, clCard, glContentTop,
                    ivBg, tvTitle);
        }
        // Looks up the full resource name of the failing id for the message, e.g. one ending in
        // id/btn_confirm if the first lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
