/*
 * Binds the location list item layout to typed fields: a LinearLayout holding a check image and
 * three TextViews for name, tag and address. inflate loads the layout and passes its root to bind.
 * bind looks up the four child views by ID and constructs the binding only when all are found;
 * otherwise it throws, naming the first missing ID. The check image is a required field like the
 * texts, so the layout must always contain it.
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

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 水印位置项视图绑定类
 *
 * @description 用于绑定位置列表项的视图，包含位置名称、标签和地址信息
 */
public final class ItemWatermarkLocationBinding implements ViewBinding {

    /**
     * Root of the item layout, returned by getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * 位置选中标记图标
     */
    @NonNull
    public final ImageView ivPoiCheck;

    /**
     * 位置详细地址文本
     */
    @NonNull
    public final TextView tvPoiAddress;

    /**
     * 位置名称文本
     */
    @NonNull
    public final TextView tvPoiName;

    /**
     * 位置标签文本
     */
    @NonNull
    public final TextView tvPoiTag;

    /**
     * 通过LayoutInflater创建ItemWatermarkLocationBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemWatermarkLocationBinding实例
     */
    @NonNull
    public static ItemWatermarkLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemWatermarkLocationBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemWatermarkLocationBinding实例
     */
    @NonNull
    public static ItemWatermarkLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the item root as the returned view that bind casts. A given
        // parent still provides layout parameters.
        View root = inflater.inflate(R.layout.item_watermark_location, parent, false);
        // A null parent with attachToParent true would make the addView call fail, so that flag
        // needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 获取根视图
     *
     * @return 根视图LinearLayout
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 构造函数，通常通过bind方法创建实例
     */
    public ItemWatermarkLocationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivPoiCheck, @NonNull TextView tvPoiAddress,
            @NonNull TextView tvPoiName, @NonNull TextView tvPoiTag) {
        this.rootView = rootView;
        this.ivPoiCheck = ivPoiCheck;
        this.tvPoiAddress = tvPoiAddress;
        this.tvPoiName = tvPoiName;
        this.tvPoiTag = tvPoiTag;
    }

    /**
     * 绑定视图到ItemWatermarkLocationBinding实例
     *
     * @param rootView 根视图
     * @return ItemWatermarkLocationBinding实例
     */
    @NonNull
    public static ItemWatermarkLocationBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a break leaves it on the first missing view. For
        // example, with only tvPoiTag absent, the message names tvPoiTag.
        int id;
        missingId: {
            id = R.id.ivPoiCheck;
            ImageView ivPoiCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPoiCheck == null) {
                break missingId;
            }

            id = R.id.tvPoiAddress;
            TextView tvPoiAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPoiAddress == null) {
                break missingId;
            }

            id = R.id.tvPoiName;
            TextView tvPoiName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPoiName == null) {
                break missingId;
            }

            id = R.id.tvPoiTag;
            TextView tvPoiTag = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPoiTag == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four children are found.
            return new ItemWatermarkLocationBinding((LinearLayout) rootView, ivPoiCheck,
                    tvPoiAddress, tvPoiName, tvPoiTag);
        }
        // The resource name, rather than the integer ID, is placed in the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
