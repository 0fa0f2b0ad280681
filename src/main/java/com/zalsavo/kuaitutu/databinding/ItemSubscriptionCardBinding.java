/*
 * Binds the subscription product card layout to typed fields. Its root is a MaterialCardView that
 * also serves as the card container. It holds a FrameLayout, a background image and seven
 * TextViews for the title, the prices, the period unit, the promotion tag and the ID-photo count.
 * inflate loads the layout and passes its root to bind, which casts the root to the card and looks
 * up the nine child views in a fixed order. The instance is built only when all nine are present;
 * any absent ID stops binding with an exception naming the first one missing, so the layout and
 * this class must keep the same set of IDs.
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

import com.google.android.material.card.MaterialCardView;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * 订阅卡片项视图绑定类
 *
 * @description 用于绑定订阅产品列表项的视图，包含产品信息、价格、特价标签等
 */
public final class ItemSubscriptionCardBinding implements ViewBinding {

    /**
     * The card at the root of the item. It is the same object as cardContainer when created by
     * bind.
     */
    @NonNull
    public final MaterialCardView rootView;

    /**
     * 卡片容器
     */
    @NonNull
    public final MaterialCardView cardContainer;

    /**
     * 卡片内容容器
     */
    @NonNull
    public final FrameLayout flCardContainer;

    /**
     * 卡片背景图
     */
    @NonNull
    public final ImageView ivCardBg;

    /**
     * 证件照次数文本
     */
    @NonNull
    public final TextView tvIdPhotoTimes;

    /**
     * 原价文本
     */
    @NonNull
    public final TextView tvOriginalPrice;

    /**
     * 周期单位文本
     */
    @NonNull
    public final TextView tvPeriodUnit;

    /**
     * 当前价格文本
     */
    @NonNull
    public final TextView tvPrice;

    /**
     * 价格符号文本
     */
    @NonNull
    public final TextView tvPriceSymbol;

    /**
     * 产品标题文本
     */
    @NonNull
    public final TextView tvProductTitle;

    /**
     * 特价标签文本
     */
    @NonNull
    public final TextView tvPromoTag;

    /**
     * 通过LayoutInflater创建ItemSubscriptionCardBinding实例
     *
     * @param inflater LayoutInflater实例
     * @return ItemSubscriptionCardBinding实例
     */
    @NonNull
    public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated card gets no parent layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * 通过LayoutInflater和ViewGroup创建ItemSubscriptionCardBinding实例
     *
     * @param inflater LayoutInflater实例
     * @param parent ViewGroup父容器
     * @param attachToParent 是否附加到父容器
     * @return ItemSubscriptionCardBinding实例
     */
    @NonNull
    public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the card itself is returned for bind. With true, the parent
        // would be returned and the cast in bind would not match.
        View root = inflater.inflate(R.layout.item_subscription_card, parent, false);
        // The parent is required when attachToParent is true, since addView is called on it.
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
    public ItemSubscriptionCardBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardContainer, @NonNull FrameLayout flCardContainer,
            @NonNull ImageView ivCardBg, @NonNull TextView tvIdPhotoTimes,
            @NonNull TextView tvOriginalPrice, @NonNull TextView tvPeriodUnit,
            @NonNull TextView tvPrice, @NonNull TextView tvPriceSymbol,
            @NonNull TextView tvProductTitle, @NonNull TextView tvPromoTag) {
        // Assigns references only. The @NonNull annotations are not enforced at runtime, so
        // callers other than bind must supply non-null views themselves.
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.flCardContainer = flCardContainer;
        this.ivCardBg = ivCardBg;
        this.tvIdPhotoTimes = tvIdPhotoTimes;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPeriodUnit = tvPeriodUnit;
        this.tvPrice = tvPrice;
        this.tvPriceSymbol = tvPriceSymbol;
        this.tvProductTitle = tvProductTitle;
        this.tvPromoTag = tvPromoTag;
    }

    /**
     * 绑定视图到ItemSubscriptionCardBinding实例
     *
     * @param rootView 根视图
     * @return ItemSubscriptionCardBinding实例
     */
    @NonNull
    public static ItemSubscriptionCardBinding bind(@NonNull View rootView) {
        // 根视图本身即为卡片容器
        MaterialCardView cardContainer = (MaterialCardView) rootView;
        // The root cast above runs before this block, so a root that is not a MaterialCardView
        // fails with ClassCastException before any missing-ID check. id then tracks each lookup.
        int id;
        missingId: {
            // Order matters only for the message: if fl_card_container and tv_promo_tag were both
            // missing, the exception would name fl_card_container.
            id = R.id.fl_card_container;
            // Each cast assumes the layout gives the ID to a view of this type. A mismatch throws
            // ClassCastException rather than the missing-view error.
            FrameLayout flCardContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flCardContainer == null) {
                break missingId;
            }

            id = R.id.iv_card_bg;
            ImageView ivCardBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCardBg == null) {
                break missingId;
            }

            id = R.id.tv_id_photo_times;
            TextView tvIdPhotoTimes = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIdPhotoTimes == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_period_unit;
            TextView tvPeriodUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodUnit == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_price_symbol;
            TextView tvPriceSymbol = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPriceSymbol == null) {
                break missingId;
            }

            id = R.id.tv_product_title;
            TextView tvProductTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProductTitle == null) {
                break missingId;
            }

            id = R.id.tv_promo_tag;
            TextView tvPromoTag = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPromoTag == null) {
                break missingId;
            }

            // The card is passed as both rootView and cardContainer, so the two fields refer to
            // one view.
            return new ItemSubscriptionCardBinding(cardContainer, cardContainer,
                    flCardContainer, ivCardBg, tvIdPhotoTimes, tvOriginalPrice, tvPeriodUnit,
                    tvPrice, tvPriceSymbol, tvProductTitle, tvPromoTag);
        }
        // The resource name of the first missing ID is put into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
