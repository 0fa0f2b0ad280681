/*
 * Binds the page grid item layout to typed fields: a FrameLayout holding a page image, a
 * page-number label and two checkbox images. inflate loads the layout and passes its root to bind.
 * bind looks up the four child views in a fixed order and either constructs the binding or throws,
 * naming the first absent ID. Both checkbox images are required fields, so the layout must declare
 * both.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 页面网格项视图绑定类
 *
 * @description 用于绑定页面选择网格布局中的缩略图项，包含页面图片、复选框和页码标签
 */
public final class ItemPageGridBinding implements ViewBinding {

    /**
     * The FrameLayout root that contains the other four views; getRoot returns this same object.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * 复选框图标（已选中）
     */
    @NonNull
    public final ImageView ivCheckbox;

    /**
     * 复选框图标（未选中）
     */
    @NonNull
    public final ImageView ivCheckboxUnchecked;

    /**
     * 页面缩略图图片
     */
    @NonNull
    public final ImageView ivPage;

    /**
     * 页码标签文本
     */
    @NonNull
    public final TextView tvPageNumber;

    /**
     * 通过LayoutInflater创建ItemPageGridBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemPageGridBinding实例
     */
    @NonNull
    public static ItemPageGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemPageGridBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemPageGridBinding实例
     */
    @NonNull
    public static ItemPageGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the item root that bind expects, while a
        // non-null parent still provides layout parameters.
        View root = inflater.inflate(R.layout.item_page_grid, parent, false);
        // With attachToParent true, parent must not be null because addView is called on it.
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
    public ItemPageGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheckbox,
            @NonNull ImageView ivCheckboxUnchecked, @NonNull ImageView ivPage,
            @NonNull TextView tvPageNumber) {
        this.rootView = rootView;
        this.ivCheckbox = ivCheckbox;
        this.ivCheckboxUnchecked = ivCheckboxUnchecked;
        this.ivPage = ivPage;
        this.tvPageNumber = tvPageNumber;
    }

    /**
     * 绑定视图到ItemPageGridBinding实例
     *
     * @param rootView 根视图
     * @return ItemPageGridBinding实例
     */
    @NonNull
    public static ItemPageGridBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up. After a break it names the first missing view;
        // for example, it is iv_checkbox_unchecked when only that view is absent.
        int id;
        missingId: {
            id = R.id.iv_checkbox;
            ImageView ivCheckbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCheckbox == null) {
                break missingId;
            }

            id = R.id.iv_checkbox_unchecked;
            ImageView ivCheckboxUnchecked = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCheckboxUnchecked == null) {
                break missingId;
            }

            id = R.id.iv_page;
            ImageView ivPage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPage == null) {
                break missingId;
            }

            id = R.id.tv_page_number;
            TextView tvPageNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPageNumber == null) {
                break missingId;
            }

            // Reached only when all four lookups return non-null views. The root cast to
            // FrameLayout happens last.
            return new ItemPageGridBinding((FrameLayout) rootView, ivCheckbox, ivCheckboxUnchecked,
                    ivPage, tvPageNumber);
        }
        // The resource name, not the raw integer, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
