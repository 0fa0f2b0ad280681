/*
 * Inflates the dialog_welcome_pay_failure layout and exposes its root and seven children as typed
 * fields. Callers inflate with or without a parent, and both paths end in bind. bind resolves the
 * children in a fixed order and fails fast with a NullPointerException naming the first absent id.
 * The constructor does no checking of its own, so going through bind is what guarantees the
 * non-null fields.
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

public final class DialogWelcomePayFailureBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnRetry;

    @NonNull
    public final ConstraintLayout clCard;

    @NonNull
    public final Guideline glContentTop;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    public DialogWelcomePayFailureBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnRetry,
            @NonNull ConstraintLayout clCard, @NonNull Guideline glContentTop, @NonNull ImageView ivBg,
            @NonNull ImageView ivClose, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.clCard = clCard;
        this.glContentTop = glContentTop;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWelcomePayFailureBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root carries no container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomePayFailureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false keeps the return value as the layout root for bind; adding
        // it to parent afterwards gives the same attached result, but parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_welcome_pay_failure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWelcomePayFailureBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each null check breaks out of this block to the error path with id naming the view that
        // failed; the return inside is reached only when all seven lookups succeed.
        missingId: {
            // The order of lookups decides which id is reported: if both btn_retry and tv_title
            // were missing, the message names btn_retry.
            id = R.id.btn_retry;
            AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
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

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This requires the root element to be a ConstraintLayout; another root type passed to
            // bind throws ClassCastException.
            return new DialogWelcomePayFailureBinding((ConstraintLayout) rootView, btnRetry, clCard, glContentTop,
                    ivBg, ivClose, tvSubtitle, tvTitle);
        }
        // Converts the failing numeric id to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
