/*
 * Inflates the dialog_welcome_exit layout and holds typed references to its root and ten child
 * views, so callers avoid repeated lookups. Both inflate overloads funnel into bind. bind looks up
 * each child by resource id, checks it for null, and only then builds the binding through the
 * constructor. A failed lookup stops the chain at that view and turns its id into a
 * NullPointerException naming the resource, so a binding never exists with a missing field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogWelcomeExitBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnStay;

    @NonNull
    public final ConstraintLayout clCard;

    @NonNull
    public final Guideline glContentTop;

    @NonNull
    public final ImageView ivBgExit;

    @NonNull
    public final ImageView ivCloseExit;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final TextView tvExitSubtitle;

    @NonNull
    public final TextView tvExitTitle;

    @NonNull
    public final TextView tvPayTag;

    @NonNull
    public final TextView tvPrice;

    /**
     * The constructor stores the views as given and checks nothing; going through bind is what
     * guarantees each field was found under the root.
     */
    public DialogWelcomeExitBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnStay,
            @NonNull ConstraintLayout clCard, @NonNull Guideline glContentTop, @NonNull ImageView ivBgExit,
            @NonNull ImageView ivCloseExit, @NonNull LinearLayout llPrice, @NonNull TextView tvExitSubtitle,
            @NonNull TextView tvExitTitle, @NonNull TextView tvPayTag, @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.btnStay = btnStay;
        this.clCard = clCard;
        this.glContentTop = glContentTop;
        this.ivBgExit = ivBgExit;
        this.ivCloseExit = ivCloseExit;
        this.llPrice = llPrice;
        this.tvExitSubtitle = tvExitSubtitle;
        this.tvExitTitle = tvExitTitle;
        this.tvPayTag = tvPayTag;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWelcomeExitBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left for the
        // caller, such as a dialog, to attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWelcomeExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here so that inflate returns the layout root that bind needs;
        // parent still supplies layout params. When attachToParent is true, parent must be
        // non-null or addView fails.
        View root = inflater.inflate(R.layout.dialog_welcome_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWelcomeExitBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each failed check jumps out of this labeled block to the error path with id still set to
        // the missing view; reaching the return means every lookup succeeded.
        missingId: {
            // Lookups run in this fixed order, so if several views are absent the exception names
            // the first one, e.g. btn_stay before cl_card; findChildViewById searches the
            // descendants of rootView.
            id = R.id.btn_stay;
            AppCompatButton btnStay = ViewBindings.findChildViewById(rootView, id);
            if (btnStay == null) {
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

            id = R.id.iv_bg_exit;
            ImageView ivBgExit = ViewBindings.findChildViewById(rootView, id);
            if (ivBgExit == null) {
                break missingId;
            }

            id = R.id.iv_close_exit;
            ImageView ivCloseExit = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseExit == null) {
                break missingId;
            }

            id = R.id.ll_price;
            LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
            if (llPrice == null) {
                break missingId;
            }

            id = R.id.tv_exit_subtitle;
            TextView tvExitSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvExitSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_exit_title;
            TextView tvExitTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvExitTitle == null) {
                break missingId;
            }

            id = R.id.tv_pay_tag;
            TextView tvPayTag = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTag == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout; any other root
            // passed to bind raises ClassCastException here.
            return new DialogWelcomeExitBinding((ConstraintLayout) rootView, btnStay, clCard, glContentTop, ivBgExit,
                    ivCloseExit, llPrice, tvExitSubtitle, tvExitTitle, tvPayTag, tvPrice);
        }
        // getResourceName turns the numeric id into its full package:id/entry name, e.g. one
        // ending in id/tv_price when the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
