/*
 * Holds typed references to the views of the fragment_home layout, so callers reach them through
 * fields instead of repeated lookups. Both inflate overloads inflate the layout and hand the root
 * to bind, and bind can also be called directly on a tree that already exists. bind looks up every
 * required child id in a fixed order and passes the results to the constructor, which stores them
 * in final fields. If any required id is absent, no binding is built and a NullPointerException
 * naming that id is thrown instead.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.CountdownTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeBinding implements ViewBinding {
    /**
     * The root of the bound tree: the same object bind received, already cast to ConstraintLayout,
     * and what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnLoginNow;

    @NonNull
    public final FrameLayout flBanner;

    @NonNull
    public final ImageView ivExpiryBannerClose;

    @NonNull
    public final ImageView ivSort;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final ImageView ivViewMode;

    @NonNull
    public final LinearLayout llEmptyState;

    @NonNull
    public final LinearLayout llExpiryBanner;

    @NonNull
    public final LinearLayout llFeatureIndicator;

    @NonNull
    public final LinearLayout llFunctionButtons;

    @NonNull
    public final LinearLayout llHomeLoginBanner;

    @NonNull
    public final LinearLayout llNotLoggedIn;

    @NonNull
    public final LinearLayout llRecentHeader;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvRecentDocuments;

    @NonNull
    public final CountdownTextView tvExpiryBannerCountdown;

    @NonNull
    public final TextView tvExpiryBannerRenew;

    @NonNull
    public final TextView tvPleaseLogin;

    @NonNull
    public final TextView tvRecentTitle;

    @NonNull
    public final TextView tvStartScan;

    @NonNull
    public final ViewPager2 vpBanner;

    @NonNull
    public final ViewPager2 vpFeature;

    public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnLoginNow,
            @NonNull FrameLayout flBanner, @NonNull ImageView ivExpiryBannerClose,
            @NonNull ImageView ivSort, @NonNull ImageView ivTitle, @NonNull ImageView ivViewMode,
            @NonNull LinearLayout llEmptyState, @NonNull LinearLayout llExpiryBanner,
            @NonNull LinearLayout llFeatureIndicator, @NonNull LinearLayout llFunctionButtons,
            @NonNull LinearLayout llHomeLoginBanner, @NonNull LinearLayout llNotLoggedIn,
            @NonNull LinearLayout llRecentHeader, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvRecentDocuments, @NonNull CountdownTextView tvExpiryBannerCountdown,
            @NonNull TextView tvExpiryBannerRenew, @NonNull TextView tvPleaseLogin,
            @NonNull TextView tvRecentTitle, @NonNull TextView tvStartScan,
            @NonNull ViewPager2 vpBanner, @NonNull ViewPager2 vpFeature) {
        this.rootView = rootView;
        this.btnLoginNow = btnLoginNow;
        this.flBanner = flBanner;
        this.ivExpiryBannerClose = ivExpiryBannerClose;
        this.ivSort = ivSort;
        this.ivTitle = ivTitle;
        this.ivViewMode = ivViewMode;
        this.llEmptyState = llEmptyState;
        this.llExpiryBanner = llExpiryBanner;
        this.llFeatureIndicator = llFeatureIndicator;
        this.llFunctionButtons = llFunctionButtons;
        this.llHomeLoginBanner = llHomeLoginBanner;
        this.llNotLoggedIn = llNotLoggedIn;
        this.llRecentHeader = llRecentHeader;
        this.refreshLayout = refreshLayout;
        this.rvRecentDocuments = rvRecentDocuments;
        this.tvExpiryBannerCountdown = tvExpiryBannerCountdown;
        this.tvExpiryBannerRenew = tvExpiryBannerRenew;
        this.tvPleaseLogin = tvPleaseLogin;
        this.tvRecentTitle = tvRecentTitle;
        this.tvStartScan = tvStartScan;
        this.vpBanner = vpBanner;
        this.vpFeature = vpFeature;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the layout type
     * without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The inflater then has no parent to build layout params from, and
     * the caller must attach the returned root itself.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, so inflate returns the layout's own root rather than
        // the parent. A non-null parent is still used by the inflater to build layout params.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true, parent must
        // therefore be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both overloads end here, so freshly inflated and pre-existing trees go through the same
        // missing-view check.
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        // Each step stores its id before searching. When a lookup returns null, the break leaves
        // id holding exactly that view's id, and no later lookups run. Example: if ll_empty_state
        // is absent, the first six lookups succeed, id becomes R.id.ll_empty_state, and control
        // jumps straight to the error path.
        missingId: {
            id = R.id.btn_login_now;
            // findChildViewById is generic in its return type, so this assignment also casts. A
            // view with this id but of an unrelated class throws ClassCastException here rather
            // than taking the break.
            TextView btnLoginNow = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginNow == null) {
                break missingId;
            }

            id = R.id.fl_banner;
            FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
            if (flBanner == null) {
                break missingId;
            }

            id = R.id.iv_expiry_banner_close;
            ImageView ivExpiryBannerClose = ViewBindings.findChildViewById(rootView, id);
            if (ivExpiryBannerClose == null) {
                break missingId;
            }

            id = R.id.iv_sort;
            ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
            if (ivSort == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.iv_view_mode;
            ImageView ivViewMode = ViewBindings.findChildViewById(rootView, id);
            if (ivViewMode == null) {
                break missingId;
            }

            id = R.id.ll_empty_state;
            LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyState == null) {
                break missingId;
            }

            id = R.id.ll_expiry_banner;
            LinearLayout llExpiryBanner = ViewBindings.findChildViewById(rootView, id);
            if (llExpiryBanner == null) {
                break missingId;
            }

            id = R.id.ll_feature_indicator;
            LinearLayout llFeatureIndicator = ViewBindings.findChildViewById(rootView, id);
            if (llFeatureIndicator == null) {
                break missingId;
            }

            id = R.id.ll_function_buttons;
            LinearLayout llFunctionButtons = ViewBindings.findChildViewById(rootView, id);
            if (llFunctionButtons == null) {
                break missingId;
            }

            id = R.id.ll_home_login_banner;
            LinearLayout llHomeLoginBanner = ViewBindings.findChildViewById(rootView, id);
            if (llHomeLoginBanner == null) {
                break missingId;
            }

            id = R.id.ll_not_logged_in;
            LinearLayout llNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
            if (llNotLoggedIn == null) {
                break missingId;
            }

            id = R.id.ll_recent_header;
            LinearLayout llRecentHeader = ViewBindings.findChildViewById(rootView, id);
            if (llRecentHeader == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_recent_documents;
            RecyclerView rvRecentDocuments = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentDocuments == null) {
                break missingId;
            }

            id = R.id.tv_expiry_banner_countdown;
            // CountdownTextView is a project widget. The view with this id must be of that class
            // or a subclass, or the implicit cast fails.
            CountdownTextView tvExpiryBannerCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvExpiryBannerCountdown == null) {
                break missingId;
            }

            id = R.id.tv_expiry_banner_renew;
            TextView tvExpiryBannerRenew = ViewBindings.findChildViewById(rootView, id);
            if (tvExpiryBannerRenew == null) {
                break missingId;
            }

            id = R.id.tv_please_login;
            TextView tvPleaseLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvPleaseLogin == null) {
                break missingId;
            }

            id = R.id.tv_recent_title;
            TextView tvRecentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentTitle == null) {
                break missingId;
            }

            id = R.id.tv_start_scan;
            TextView tvStartScan = ViewBindings.findChildViewById(rootView, id);
            if (tvStartScan == null) {
                break missingId;
            }

            id = R.id.vp_banner;
            ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
            if (vpBanner == null) {
                break missingId;
            }

            id = R.id.vp_feature;
            ViewPager2 vpFeature = ViewBindings.findChildViewById(rootView, id);
            if (vpFeature == null) {
                break missingId;
            }

            // Reached only when all 22 lookups returned views. The cast assumes the layout's root
            // is a ConstraintLayout; any other root type fails here with ClassCastException.
            return new FragmentHomeBinding((ConstraintLayout) rootView, btnLoginNow, flBanner,
                    ivExpiryBannerClose, ivSort, ivTitle, ivViewMode, llEmptyState, llExpiryBanner,
                    llFeatureIndicator, llFunctionButtons, llHomeLoginBanner, llNotLoggedIn,
                    llRecentHeader, refreshLayout, rvRecentDocuments, tvExpiryBannerCountdown,
                    tvExpiryBannerRenew, tvPleaseLogin, tvRecentTitle, tvStartScan, vpBanner,
                    vpFeature);
        }
        // Reached only through a break. The numeric id is turned into its full resource name in
        // package:type/entry form, so the message names the missing view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks any required view fails at binding time, instead of later when the
        // field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
