/*
 * Shows a non-cancelable campaign image popup whose size comes from the item's configured image
 * width, capped at 85% of the screen width. Only newInstance sets popup, repository and scene, and
 * they are plain fields rather than arguments, so an instance recreated by the system has no popup
 * and dismisses itself. onViewCreated sizes the spacer and image container, then loads the image
 * with Glide. Only when the image is ready does it reveal the close button and record one exposure
 * through the repository. A tap on the image routes through InternalRouter, and dismissing in the
 * "home" scene advances DialogQueue.
 */
package com.zalsavo.kuaitutu.ui.dialog

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.InternalRouter
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 活动弹窗（使用 layout/dialog_activity_popup.xml）
 *
 * 弹窗不可取消；分享场景下顶部按图片宽度留出间距。
 */
class ActivityPopupDialog : DialogFragment() {

    /**
     * Read in onViewCreated, onResourceReady and the tap handlers; if it is still null when the
     * view is created, the dialog dismisses at once.
     */
    private var popup: ActivityPopupDto.PopupItem? = null
    private var repository: ActivityPopupRepository? = null
    /**
     * "share" enlarges the top spacing and fixes the image width, and "home" makes onDismiss
     * advance the dialog queue; any other value, including null, gets neither.
     */
    private var scene: String? = null
    /**
     * Reset in each onViewCreated, so a recreated view can record one more exposure.
     */
    private var hasRecordedShown = false

    /**
     * Scales every size and offset from the image width, e.g. 900px gives a 57.6px symbol, a 108px
     * price, a group offset of 23.4px down and 45px right, and the price raised 27px.
     */
    private fun applyPricePlaceholderStyle(
        imageWidthPx: Int,
        placeholderLayout: LinearLayout,
        priceSymbolView: TextView,
        priceValueView: TextView
    ) {
        priceSymbolView.typeface = Typeface.DEFAULT_BOLD
        priceValueView.typeface = Typeface.DEFAULT_BOLD
        priceSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PLACEHOLDER_SYMBOL_TEXT_SIZE_RATIO * imageWidthPx)
        priceValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PLACEHOLDER_PRICE_TEXT_SIZE_RATIO * imageWidthPx)
        placeholderLayout.translationY = PLACEHOLDER_GROUP_OFFSET_Y_RATIO * imageWidthPx
        placeholderLayout.translationX = PLACEHOLDER_GROUP_OFFSET_X_RATIO * imageWidthPx
        priceValueView.translationY = PLACEHOLDER_PRICE_OFFSET_Y_RATIO * imageWidthPx
    }

    /**
     * 是否显示价格占位层（图片上叠加的价格 View），当前始终为 false。
     */
    private fun shouldShowPricePlaceholder(@Suppress("UNUSED_PARAMETER") popup: ActivityPopupDto.PopupItem): Boolean = false

    /**
     * Without a host activity the tap is dropped. Both pay link types get trace logging plus a
     * warning for an empty payment-config override before the router call, which receives the
     * resolved payment config.
     */
    private fun handlePopupTap(popup: ActivityPopupDto.PopupItem) {
        val ctx = activity ?: return
        if (popup.linkType == "pay_with_agreement" || popup.linkType == "pay_without_agreement") {
            Log.d(TAG, "PopupPayTrace/tap: ${popup.paymentTraceSummary()}")
            if (popup.hasSuspiciousEmptyPaymentConfigOverride()) {
                Log.w(TAG, "PopupPayTrace/tap suspicious: 空 paymentConfig 覆盖了 actionConfig, popupId=${popup.id}")
            }
        }
        InternalRouter.navigate(ctx, popup.linkType, popup.linkValue, popup.actionConfig, popup.resolvePaymentConfig())
    }

    /**
     * The flag is set even when repository is null, so no exposure is recorded later for this view
     * either.
     */
    private fun recordShownIfNeeded(popup: ActivityPopupDto.PopupItem) {
        if (hasRecordedShown) return
        repository?.recordShown(popup)
        hasRecordedShown = true
    }

    /**
     * Non-internal links always close the dialog. Internal links keep it open for root value
     * welcomePayment or agreement, or a confirm action pointing to welcomePayment; e.g.
     * internal/agreement returns false.
     */
    private fun shouldDismissAfterTap(popup: ActivityPopupDto.PopupItem): Boolean {
        if (popup.linkType != "internal") {
            return true
        }

        val rootValue = popup.linkValue
        val nestedValue = popup.actionConfig?.confirmAction?.linkValue
        return !(rootValue == "welcomePayment" ||
            rootValue == "agreement" ||
            nestedValue == "welcomePayment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks both back-press and outside-touch dismissal, so only the close button or a tap
        // can close it.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_activity_popup, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, so the window wraps the inflated content
        // instead of keeping a default size.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a popup item, nothing can be shown or routed.
        val popup = popup ?: run { dismiss(); return }

        val topSpacerView = view.findViewById<View>(R.id.view_popup_top_spacer)
        val contentLayout = view.findViewById<View>(R.id.layout_popup_content)
        hasRecordedShown = false

        val imageView = view.findViewById<ImageView>(R.id.iv_popup_image)
        val imageContainer = view.findViewById<View>(R.id.image_container)
        val placeholderLayout = view.findViewById<LinearLayout>(R.id.layout_price_placeholder)
        val priceSymbolView = view.findViewById<TextView>(R.id.tv_price_symbol)
        val priceValueView = view.findViewById<TextView>(R.id.tv_price_placeholder)
        val closeView = view.findViewById<View>(R.id.iv_close)

        // Worked example: density 3 and 1080px width give a 918px cap; a missing imageWidth gives
        // 300*3=900px, while imageWidth 400 gives 1200px, capped to 918.
        val density = resources.displayMetrics.density
        val maxWidthPx = (resources.displayMetrics.widthPixels * 0.85).toInt()
        val configWidthPx = ((popup.imageWidth ?: 300) * density).toInt()
        val imageWidthPx = configWidthPx.coerceAtMost(maxWidthPx)
        // In the share scene with a 918px image, this gives (918*0.15).toInt()=137px; other scenes
        // use 0.
        val topSpacing = if (scene == "share") {
            (imageWidthPx * SHARE_DIALOG_OFFSET_Y_RATIO).toInt()
        } else {
            0
        }
        topSpacerView.layoutParams = (topSpacerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = topSpacing
        }
        // Raises the content by exactly the spacer height; with 0 spacing both steps have no
        // effect.
        contentLayout.translationY = -topSpacing.toFloat()

        val containerParams = imageContainer.layoutParams
        containerParams.width = imageWidthPx
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val imageH = popup.imageHeight
        val imageW = popup.imageWidth
        // Reserves the image's aspect height before loading, e.g. 900px wide with configured
        // 300x400 gives 1200px; a missing or non-positive dimension falls back to 300dp.
        imageContainer.minimumHeight = if (imageW != null && imageW > 0 && imageH != null && imageH > 0) {
            (imageWidthPx.toFloat() * imageH / imageW).toInt()
        } else {
            (300 * density).toInt()
        }
        imageContainer.layoutParams = containerParams

        val fillWidth = scene == "share"
        // 分享场景图片与容器等宽，其余场景铺满父布局
        val imageParams = imageView.layoutParams as FrameLayout.LayoutParams
        imageParams.width = if (fillWidth) imageWidthPx else FrameLayout.LayoutParams.MATCH_PARENT
        imageParams.gravity = Gravity.START
        imageView.layoutParams = imageParams
        // Clears any horizontal offset so the image sits at the start edge.
        imageView.translationX = 0f

        // The placeholder starts hidden and is styled only when this check passes; it can become
        // visible only in onResourceReady.
        val showPricePlaceholder = shouldShowPricePlaceholder(popup)
        placeholderLayout.visibility = View.GONE
        if (showPricePlaceholder) {
            applyPricePlaceholderStyle(
                imageWidthPx,
                placeholderLayout,
                priceSymbolView,
                priceValueView
            )
        }
        Log.d(TAG, "开始加载弹窗图片: ${popup.imageUrl}")
        // Decoding is bounded to 2048x2048, and corners are rounded with a 12dp radius converted
        // to pixels.
        Glide.with(this)
            .load(popup.imageUrl)
            .override(2048, 2048)
            .transform(RoundedCorners((12 * resources.displayMetrics.density).toInt()))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.w(TAG, "弹窗图片加载失败: ${popup.imageUrl}", e)
                    // Returning false leaves failure handling to Glide; the close button is
                    // revealed only in onResourceReady, so this path does not show it.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 图片就绪后再展示占位层与关闭按钮，并记录曝光
                    placeholderLayout.visibility = if (showPricePlaceholder) View.VISIBLE else View.GONE
                    closeView.visibility = View.VISIBLE
                    recordShownIfNeeded(popup)
                    // Returning false lets Glide place the drawable into imageView as usual.
                    return false
                }
            })
            .into(imageView)

        imageView.setOnClickListener {
            // The dismiss decision comes before routing, and the route call happens whether or not
            // the dialog closes.
            if (shouldDismissAfterTap(popup)) {
                dismiss()
            }
            handlePopupTap(popup)
        }
        closeView.setOnClickListener { dismiss() }
    }

    companion object {
        private const val TAG = "ActivityPopupDialog"
        private const val PLACEHOLDER_SYMBOL_TEXT_SIZE_RATIO = 0.064f
        private const val PLACEHOLDER_PRICE_TEXT_SIZE_RATIO = 0.12f
        private const val PLACEHOLDER_GROUP_OFFSET_Y_RATIO = 0.026f
        private const val PLACEHOLDER_GROUP_OFFSET_X_RATIO = 0.05f
        // 分享场景顶部间距占图片宽度的比例
        private const val SHARE_DIALOG_OFFSET_Y_RATIO = 0.15f
        // 价格数字纵向偏移占图片宽度的比例（负值为上移）
        private const val PLACEHOLDER_PRICE_OFFSET_Y_RATIO = -0.03f

        /**
         * The only place the three fields are assigned; scene defaults to null, which selects the
         * non-share layout and no queue advance.
         */
        fun newInstance(
            popup: ActivityPopupDto.PopupItem,
            repository: ActivityPopupRepository,
            scene: String? = null
        ): ActivityPopupDialog {
            return ActivityPopupDialog().apply {
                this.popup = popup
                this.repository = repository
                this.scene = scene
            }
        }

        /** Waits until [earliestShowTime] (elapsedRealtime) so the popup never shows earlier. */
        suspend fun prepare(earliestShowTime: Long, popup: ActivityPopupDto.PopupItem) {
            // Example: an earliest time of 5000 with the clock at 3200 waits 1800ms; a time
            // already passed logs 0 and returns without suspending.
            val waitMs = earliestShowTime - android.os.SystemClock.elapsedRealtime()
            Log.d(TAG, "prepare popup ${popup.id}: wait ${waitMs.coerceAtLeast(0)}ms")
            if (waitMs > 0) kotlinx.coroutines.delay(waitMs)
        }

        /**
         * 若当前已展示弹窗则关闭。
         */
        fun dismissIfShowing(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? ActivityPopupDialog)?.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the home scene hands control back to the dialog queue, whichever way the dialog was
        // closed.
        if (scene == "home") {
            DialogQueue.showNext(DialogQueue.DialogType.ACTIVITY)
        }
    }

}
