/*
 * Binds the views of the activity_permission_manage layout into typed final fields: a LinearLayout
 * root with a toolbar, a back icon, a settings button and three SwitchButton toggles. inflate
 * builds the layout and passes its root to bind. bind resolves all seven children by ID and throws
 * with the first missing one's name before any binding object is built. The binding only holds
 * references; reading or changing the switches' state happens in other code.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;
import com.draveria.widget.view.SwitchButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the permission management layout. The three SwitchButton fields come from the
 * com.draveria library, so the layout must declare that same class for the lookups to return the
 * expected type.
 */
public final class ActivityPermissionManageBinding implements ViewBinding {
    /**
     * bind casts the root it is given to LinearLayout, so the layout's top element must be a
     * LinearLayout or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnGoToSettings;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout layoutToolbar;

    @NonNull
    public final SwitchButton switchCamera;

    @NonNull
    public final SwitchButton switchNotification;

    @NonNull
    public final SwitchButton switchPhotos;

    @NonNull
    public final TextView tvTitle;

    /**
     * Performs no null checks. Only bind guarantees that every argument is present before this
     * runs.
     */
    public ActivityPermissionManageBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnGoToSettings, @NonNull ImageView ivBack,
            @NonNull RelativeLayout layoutToolbar, @NonNull SwitchButton switchCamera,
            @NonNull SwitchButton switchNotification,
            @NonNull SwitchButton switchPhotos, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnGoToSettings = btnGoToSettings;
        this.ivBack = ivBack;
        this.layoutToolbar = layoutToolbar;
        this.switchCamera = switchCamera;
        this.switchNotification = switchNotification;
        this.switchPhotos = switchPhotos;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater so that the layout root is returned, not the parent.
        // Attaching then goes through addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_permission_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionManageBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // The order of the lookups decides which ID is reported. With both ivBack and tvTitle
        // missing, the exception names ivBack only.
        missingId: {
            id = R.id.btnGoToSettings;
            Button btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToSettings == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layoutToolbar;
            RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.switchCamera;
            SwitchButton switchCamera = ViewBindings.findChildViewById(rootView, id);
            if (switchCamera == null) {
                break missingId;
            }

            id = R.id.switchNotification;
            SwitchButton switchNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchNotification == null) {
                break missingId;
            }

            id = R.id.switchPhotos;
            SwitchButton switchPhotos = ViewBindings.findChildViewById(rootView, id);
            if (switchPhotos == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // A child declared with a different class, such as a platform switch where
            // SwitchButton is expected, fails with ClassCastException at its own assignment above,
            // before this line is reached.
            return new ActivityPermissionManageBinding((LinearLayout) rootView, btnGoToSettings,
                    ivBack, layoutToolbar, switchCamera, switchNotification, switchPhotos, tvTitle);
        }
        // Resolves the numeric ID to its resource name, so the message ends with something like
        // package:id/switchPhotos rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
