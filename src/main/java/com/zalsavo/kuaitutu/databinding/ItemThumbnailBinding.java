/*
 * Binds the thumbnail list item layout to typed fields: a MaterialCardView root used as the card,
 * a thumbnail image, a loading overlay FrameLayout and a ProgressBar. inflate loads the layout and
 * passes its root to bind. bind takes the root as the card and looks up the three child views by
 * ID before building the instance. A missing child stops binding with an exception naming its ID.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 缩略图项视图绑定类
 *
 * @description 用于绑定缩略图列表中的单个项目视图，包含缩略图图片和加载指示器
 */
public final class ItemThumbnailBinding implements ViewBinding {

    /**
     * Same card object as cardView when built by bind; getRoot returns it.
     */
    @NonNull
    public final MaterialCardView rootView;

    /**
     * 卡片容器
     */
    @NonNull
    public final MaterialCardView cardView;

    /**
     * 缩略图图片视图
     */
    @NonNull
    public final ImageView ivThumbnail;

    /**
     * 加载覆盖层容器
     */
    @NonNull
    public final FrameLayout loadingOverlay;

    /**
     * 加载进度条
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * 通过LayoutInflater创建ItemThumbnailBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemThumbnailBinding实例
     */
    @NonNull
    public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemThumbnailBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemThumbnailBinding实例
     */
    @NonNull
    public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the card itself for bind. A non-null parent only lends its
        // layout parameters.
        View root = inflater.inflate(R.layout.item_thumbnail, parent, false);
        // If attachToParent is true, parent must be non-null since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 获取根视图
     *
     * @return 根视图MaterialCardView
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * 构造函数，通常通过bind方法创建实例
     */
    public ItemThumbnailBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull ImageView ivThumbnail,
            @NonNull FrameLayout loadingOverlay, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivThumbnail = ivThumbnail;
        this.loadingOverlay = loadingOverlay;
        this.progressBar = progressBar;
    }

    /**
     * 绑定视图到ItemThumbnailBinding实例
     *
     * @param rootView 根视图
     * @return ItemThumbnailBinding实例
     */
    @NonNull
    public static ItemThumbnailBinding bind(@NonNull View rootView) {
        // 根视图本身即为卡片容器
        MaterialCardView cardView = (MaterialCardView) rootView;
        // The root cast above happens before this block, so a root that is not a card throws
        // ClassCastException before any ID is checked. id then records the lookup in progress.
        int id;
        missingId: {
            // Lookups go iv_thumbnail, loading_overlay, progress_bar, and only the first missing
            // one is reported.
            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.loading_overlay;
            FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // cardView is passed as both root and card, so rootView and cardView are the same view
            // in every instance returned by bind.
            return new ItemThumbnailBinding(cardView, cardView, ivThumbnail,
                    loadingOverlay, progressBar);
        }
        // The message carries the resource name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
