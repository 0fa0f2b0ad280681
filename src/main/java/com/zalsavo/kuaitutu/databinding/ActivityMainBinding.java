/*
 * Binds the main layout to typed view references. inflate builds the tree from
 * R.layout.activity_main and passes its root to bind, which looks up seventeen child views by id
 * and wraps them with the root in one immutable ActivityMainBinding. The lookups run in a fixed
 * order and stop at the first id that is not found, which is reported by name in a
 * NullPointerException. As a result, a binding instance exists only when every view was found, and
 * instances share no state.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Top view of the inflated layout. bind casts the view it receives to ConstraintLayout, so a
     * layout whose root has another type fails with ClassCastException, and only after all child
     * lookups have succeeded.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView bottomNavigation;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivTabDocument;

    @NonNull
    public final ImageView ivTabHome;

    @NonNull
    public final ImageView ivTabProfile;

    @NonNull
    public final ImageView ivTabTool;

    @NonNull
    public final LinearLayout navButtonsContainer;

    @NonNull
    public final LinearLayout tabDocument;

    @NonNull
    public final LinearLayout tabHome;

    @NonNull
    public final LinearLayout tabProfile;

    /**
     * This is the only tab* reference typed as ImageButton; the other four tab* fields are
     * LinearLayout, so code handling the tabs uniformly cannot treat this one the same way.
     */
    @NonNull
    public final ImageButton tabScan;

    @NonNull
    public final LinearLayout tabTool;

    @NonNull
    public final TextView tvTabDocument;

    @NonNull
    public final TextView tvTabHome;

    @NonNull
    public final TextView tvTabProfile;

    @NonNull
    public final TextView tvTabTool;

    /**
     * Only assigns fields and performs no checks. The non-null guarantee on every field comes from
     * bind, which calls this constructor only after each lookup returned a view.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView bottomNavigation, @NonNull FrameLayout fragmentContainer,
            @NonNull ImageView imageView, @NonNull ImageView ivTabDocument,
            @NonNull ImageView ivTabHome, @NonNull ImageView ivTabProfile,
            @NonNull ImageView ivTabTool, @NonNull LinearLayout navButtonsContainer,
            @NonNull LinearLayout tabDocument, @NonNull LinearLayout tabHome,
            @NonNull LinearLayout tabProfile, @NonNull ImageButton tabScan,
            @NonNull LinearLayout tabTool, @NonNull TextView tvTabDocument,
            @NonNull TextView tvTabHome, @NonNull TextView tvTabProfile,
            @NonNull TextView tvTabTool) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
        this.imageView = imageView;
        this.ivTabDocument = ivTabDocument;
        this.ivTabHome = ivTabHome;
        this.ivTabProfile = ivTabProfile;
        this.ivTabTool = ivTabTool;
        this.navButtonsContainer = navButtonsContainer;
        this.tabDocument = tabDocument;
        this.tabHome = tabHome;
        this.tabProfile = tabProfile;
        this.tabScan = tabScan;
        this.tabTool = tabTool;
        this.tvTabDocument = tvTabDocument;
        this.tvTabHome = tvTabHome;
        this.tvTabProfile = tvTabProfile;
        this.tvTabTool = tvTabTool;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
     * the layout type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, exactly as inflate(inflater, null, false). The root gets no layout params
     * from a parent and is not attached anywhere until the caller adds it.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater derive layout params from
        // parent, and leaves attachment to the explicit addView below. When attachToParent is
        // true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so the binding wraps the same root whether or not it was
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Any failed lookup breaks out of this labeled block straight to the error path after it,
        // so reaching the return means all seventeen views were found. Because the checks run in
        // this order, if both tab_home and tv_tab_tool are absent, the exception names tab_home.
        missingId: {
            id = R.id.bottom_navigation;
            // findChildViewById returns null when no view with this id is found under rootView.
            // That null is what each check in this block tests.
            MaterialCardView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_tab_document;
            ImageView ivTabDocument = ViewBindings.findChildViewById(rootView, id);
            if (ivTabDocument == null) {
                break missingId;
            }

            id = R.id.iv_tab_home;
            ImageView ivTabHome = ViewBindings.findChildViewById(rootView, id);
            if (ivTabHome == null) {
                break missingId;
            }

            id = R.id.iv_tab_profile;
            ImageView ivTabProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivTabProfile == null) {
                break missingId;
            }

            id = R.id.iv_tab_tool;
            ImageView ivTabTool = ViewBindings.findChildViewById(rootView, id);
            if (ivTabTool == null) {
                break missingId;
            }

            id = R.id.nav_buttons_container;
            LinearLayout navButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (navButtonsContainer == null) {
                break missingId;
            }

            id = R.id.tab_document;
            LinearLayout tabDocument = ViewBindings.findChildViewById(rootView, id);
            if (tabDocument == null) {
                break missingId;
            }

            id = R.id.tab_home;
            LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
            if (tabHome == null) {
                break missingId;
            }

            id = R.id.tab_profile;
            LinearLayout tabProfile = ViewBindings.findChildViewById(rootView, id);
            if (tabProfile == null) {
                break missingId;
            }

            id = R.id.tab_scan;
            ImageButton tabScan = ViewBindings.findChildViewById(rootView, id);
            if (tabScan == null) {
                break missingId;
            }

            id = R.id.tab_tool;
            LinearLayout tabTool = ViewBindings.findChildViewById(rootView, id);
            if (tabTool == null) {
                break missingId;
            }

            id = R.id.tv_tab_document;
            TextView tvTabDocument = ViewBindings.findChildViewById(rootView, id);
            if (tvTabDocument == null) {
                break missingId;
            }

            id = R.id.tv_tab_home;
            TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
            if (tvTabHome == null) {
                break missingId;
            }

            id = R.id.tv_tab_profile;
            TextView tvTabProfile = ViewBindings.findChildViewById(rootView, id);
            if (tvTabProfile == null) {
                break missingId;
            }

            id = R.id.tv_tab_tool;
            TextView tvTabTool = ViewBindings.findChildViewById(rootView, id);
            if (tvTabTool == null) {
                break missingId;
            }

            // The root is cast only here, after every child lookup succeeded. A missing child is
            // therefore always reported before a wrong root type would be.
            return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation,
                    fragmentContainer, imageView, ivTabDocument, ivTabHome, ivTabProfile, ivTabTool,
                    navButtonsContainer, tabDocument, tabHome, tabProfile, tabScan, tabTool,
                    tvTabDocument, tvTabHome, tvTabProfile, tvTabTool);
        }
        // Reached only through a break, with id still holding the id of the lookup that failed.
        // getResourceName turns that number into its package-qualified type/entry name, such as
        // id/fragment_container, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is an exception rather than a null return, so bind never yields a
        // partially filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
