/*
 * Binds the scan page thumbnail layout to typed fields: a MaterialCardView root holding a
 * thumbnail image and a page-number label. inflate loads the layout and passes its root to bind.
 * bind uses the root itself as the card and looks up the two child views by ID. rootView and
 * cardThumbnail therefore refer to the same card object after bind.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 扫描页面缩略图视图绑定类
 *
 * @description 用于绑定扫描页面的缩略图列表项，包含图片预览、页码和卡片容器
 */
public final class ItemScanPageThumbnailBinding implements ViewBinding {

    /**
     * Same card object as cardThumbnail when built by bind; getRoot returns it.
     */
    @NonNull
    public final MaterialCardView rootView;

    /**
     * 缩略图卡片容器
     */
    @NonNull
    public final MaterialCardView cardThumbnail;

    /**
     * 缩略图图片视图
     */
    @NonNull
    public final ImageView ivThumbnail;

    /**
     * 页码文本视图
     */
    @NonNull
    public final TextView tvPageNumber;

    /**
     * 通过LayoutInflater创建ItemScanPageThumbnailBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemScanPageThumbnailBinding实例
     */
    @NonNull
    public static ItemScanPageThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemScanPageThumbnailBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemScanPageThumbnailBinding实例
     */
    @NonNull
    public static ItemScanPageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the result the card itself, which bind casts. A given parent
        // still supplies layout parameters.
        View root = inflater.inflate(R.layout.item_scan_page_thumbnail, parent, false);
        // attachToParent true requires a non-null parent because addView is called on it directly.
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
    public ItemScanPageThumbnailBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardThumbnail, @NonNull ImageView ivThumbnail,
            @NonNull TextView tvPageNumber) {
        this.rootView = rootView;
        this.cardThumbnail = cardThumbnail;
        this.ivThumbnail = ivThumbnail;
        this.tvPageNumber = tvPageNumber;
    }

    /**
     * 绑定视图到ItemScanPageThumbnailBinding实例
     *
     * @param rootView 根视图
     * @return ItemScanPageThumbnailBinding实例
     */
    @NonNull
    public static ItemScanPageThumbnailBinding bind(@NonNull View rootView) {
        // 根视图本身即为缩略图卡片容器
        MaterialCardView cardThumbnail = (MaterialCardView) rootView;
        int id;
        missingId: {
            // Lookups run ivThumbnail, then tvPageNumber. If both are missing, the exception names
            // ivThumbnail.
            id = R.id.ivThumbnail;
            ImageView ivThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tvPageNumber;
            TextView tvPageNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPageNumber == null) {
                break missingId;
            }

            // Passes the one card object twice, so rootView and cardThumbnail are the same view.
            // The cast above runs before any lookup, so a root that is not a MaterialCardView
            // fails with ClassCastException ahead of any missing-ID check.
            return new ItemScanPageThumbnailBinding(cardThumbnail, cardThumbnail,
                    ivThumbnail, tvPageNumber);
        }
        // Converts the stored ID into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
