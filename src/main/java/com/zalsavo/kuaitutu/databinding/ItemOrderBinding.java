/*
 * Holds typed references to the views of the order list item layout, whose root is a LinearLayout
 * holding ten TextViews. Either inflate overload loads the layout and hands its root to bind,
 * which finds every required child by ID and builds the instance through the constructor. bind can
 * also be called directly on a view inflated elsewhere. All fields are final and set once, so an
 * instance stays tied to the one view tree it was bound to. A layout lacking any of the ten IDs
 * makes bind throw rather than return a partial binding.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 订单项视图绑定类
 *
 * @description 用于绑定订单列表项的视图，包含产品信息、订单号、购买日期等
 */
public final class ItemOrderBinding implements ViewBinding {

    /**
     * Root of the inflated item layout. getRoot returns this same object, so callers can reach it
     * through either.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * 复制按钮
     */
    @NonNull
    public final TextView btnCopy;

    /**
     * 已复制提示文本
     */
    @NonNull
    public final TextView tvCopied;

    /**
     * 到期日期文本
     */
    @NonNull
    public final TextView tvExpireDate;

    /**
     * 到期日期标签文本
     */
    @NonNull
    public final TextView tvExpireLabel;

    /**
     * 订单号文本
     */
    @NonNull
    public final TextView tvOrderNo;

    /**
     * 订单状态文本
     */
    @NonNull
    public final TextView tvOrderState;

    /**
     * 支付时间文本
     */
    @NonNull
    public final TextView tvPayTime;

    /**
     * 订单价格文本
     */
    @NonNull
    public final TextView tvPrice;

    /**
     * 产品名称文本
     */
    @NonNull
    public final TextView tvProductName;

    /**
     * 购买日期文本
     */
    @NonNull
    public final TextView tvPurchaseDate;

    /**
     * 通过LayoutInflater创建ItemOrderBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemOrderBinding实例
     */
    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view is built without parent layout parameters
        // and is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemOrderBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemOrderBinding实例
     */
    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is the layout's own root,
        // which bind needs; with true, LayoutInflater would return the parent instead. A non-null
        // parent still supplies the layout parameters for the root.
        View root = inflater.inflate(R.layout.item_order, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true the parent must
        // be non-null, since addView is called on it directly.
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
    public ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopy,
            @NonNull TextView tvCopied, @NonNull TextView tvExpireDate,
            @NonNull TextView tvExpireLabel, @NonNull TextView tvOrderNo,
            @NonNull TextView tvOrderState, @NonNull TextView tvPayTime,
            @NonNull TextView tvPrice, @NonNull TextView tvProductName,
            @NonNull TextView tvPurchaseDate) {
        // Only assigns references. The @NonNull annotations are not enforced at runtime, so
        // non-null fields rely on callers such as bind.
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.tvCopied = tvCopied;
        this.tvExpireDate = tvExpireDate;
        this.tvExpireLabel = tvExpireLabel;
        this.tvOrderNo = tvOrderNo;
        this.tvOrderState = tvOrderState;
        this.tvPayTime = tvPayTime;
        this.tvPrice = tvPrice;
        this.tvProductName = tvProductName;
        this.tvPurchaseDate = tvPurchaseDate;
    }

    /**
     * 绑定视图到ItemOrderBinding实例
     *
     * @param rootView 根视图
     * @return ItemOrderBinding实例
     */
    @NonNull
    public static ItemOrderBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when the block is left early it holds the ID of
        // the first view that was not found.
        int id;
        // Leaving this labeled block with break skips the constructor call and falls through to
        // the error path; reaching its end means every lookup succeeded. The checks run in a fixed
        // order, so if both btnCopy and tvOrderNo are missing, only btnCopy is reported.
        missingId: {
            id = R.id.btnCopy;
            // The cast assumes the layout gives this ID to a TextView. A view of another type
            // raises ClassCastException instead of the missing-ID error.
            TextView btnCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }

            id = R.id.tvCopied;
            TextView tvCopied = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCopied == null) {
                break missingId;
            }

            id = R.id.tvExpireDate;
            TextView tvExpireDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpireDate == null) {
                break missingId;
            }

            id = R.id.tvExpireLabel;
            TextView tvExpireLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpireLabel == null) {
                break missingId;
            }

            id = R.id.tvOrderNo;
            TextView tvOrderNo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNo == null) {
                break missingId;
            }

            id = R.id.tvOrderState;
            TextView tvOrderState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderState == null) {
                break missingId;
            }

            id = R.id.tvPayTime;
            TextView tvPayTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPayTime == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvPurchaseDate;
            TextView tvPurchaseDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPurchaseDate == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all ten lookups pass, so a missing child
            // is reported before a wrong root type.
            return new ItemOrderBinding((LinearLayout) rootView, btnCopy, tvCopied, tvExpireDate,
                    tvExpireLabel, tvOrderNo, tvOrderState, tvPayTime, tvPrice, tvProductName,
                    tvPurchaseDate);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the message
        // names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
