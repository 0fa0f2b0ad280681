/*
 * Binds the scan page item layout, a FrameLayout root with a single page ImageView, to typed
 * fields. inflate creates the view tree, and bind checks that the image view exists before
 * building the instance. A layout without that view makes bind throw with the missing ID's
 * resource name.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 扫描页面项视图绑定类
 *
 * @description 用于绑定扫描页面展示的页面项，包含页面图片视图
 */
public final class ItemScanPageBinding implements ViewBinding {

    /**
     * The FrameLayout root returned by getRoot, which contains ivPageImage.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * 页面图片视图
     */
    @NonNull
    public final ImageView ivPageImage;

    /**
     * 通过LayoutInflater创建ItemScanPageBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemScanPageBinding实例
     */
    @NonNull
    public static ItemScanPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemScanPageBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemScanPageBinding实例
     */
    @NonNull
    public static ItemScanPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the item root as the return value for bind. A
        // parent, if given, only contributes layout parameters here.
        View root = inflater.inflate(R.layout.item_scan_page, parent, false);
        // When attachToParent is true the parent must be non-null, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 获取根视图
     *
     * @return 根视图FrameLayout
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * 构造函数，通常通过bind方法创建实例
     */
    public ItemScanPageBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivPageImage) {
        this.rootView = rootView;
        this.ivPageImage = ivPageImage;
    }

    /**
     * 绑定视图到ItemScanPageBinding实例
     *
     * @param rootView 根视图
     * @return ItemScanPageBinding实例
     */
    @NonNull
    public static ItemScanPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one required view the labeled block has a single early exit: a null lookup
            // jumps straight to the exception, which then names ivPageImage.
            id = R.id.ivPageImage;
            ImageView ivPageImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPageImage == null) {
                break missingId;
            }

            return new ItemScanPageBinding((FrameLayout) rootView, ivPageImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
