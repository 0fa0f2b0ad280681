/*
 * Wraps the FrameLayout root of R.layout.activity_one_click_login_empty with no child views bound,
 * so bind has only a null check and a cast to perform, and getRoot is the binding's only output.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityOneClickLoginEmptyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public ActivityOneClickLoginEmptyBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOneClickLoginEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOneClickLoginEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, parent only supplies layout params and is attached by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_one_click_login_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOneClickLoginEmptyBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, this check and the cast are the only error paths;
        // a root that is not a FrameLayout throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityOneClickLoginEmptyBinding((FrameLayout) rootView);
    }
}
