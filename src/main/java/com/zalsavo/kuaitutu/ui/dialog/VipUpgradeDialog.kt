/*
 * Shows a bottom-sheet paywall where the user picks a subscription plan and a payment channel,
 * creates a server order, pays through WeChat Pay or Alipay, and then polls the order until the
 * server confirms it. Products come from loadPaywallConfig, or from a local fallback list, and go
 * to displayProducts, which preselects one. startSubscription then branches into
 * createWechatPayOrder or createAlipayOrder, and each stores currentOrderId before calling the
 * payment SDK. WeChat results arrive as an in-app broadcast and Alipay results as a helper
 * callback, and both lead to onPaymentSuccess, which drives pollOrderStatus on a main-thread
 * Handler. Network callbacks check canUpdateUi first, because a reply can land after the view is
 * gone, and onDestroyView cancels pending polls and unregisters the receiver.
 */
package com.zalsavo.kuaitutu.ui.dialog

import analytics.events.PayEvents
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.zalsavo.kuaitutu.R
import analytics.enums.OpenTrigger
import analytics.enums.PaymentMethod
import analytics.enums.PlanType
import com.zalsavo.kuaitutu.core.manager.ConversionTouchpointManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.ui.activity.NotWechatAutoRenewFilter
import com.zalsavo.kuaitutu.ui.adapter.SubscriptionProductAdapter
import com.zalsavo.kuaitutu.util.AlipayHelper
import com.zalsavo.kuaitutu.util.ConversionFrequencyStore
import com.zalsavo.kuaitutu.util.FloatingToast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Create it through newInstance so the entry source travels in the fragment arguments and survives
 * recreation.
 */
class VipUpgradeDialog : BottomSheetDialogFragment() {
    /**
     * Counts order-status requests in the current confirmation cycle. onPaymentSuccess resets it,
     * pollOrderStatus increments it, and the callbacks compare it with maxPollCount.
     */
    private var pollCount = 0

    private lateinit var tvAgreement: TextView
    private lateinit var btnSubscribe: Button
    private lateinit var cbAgreement: CheckBox
    /**
     * Set from the order-creation response just before the payment SDK is called. Polling and
     * analytics read it, and while it is null pollOrderStatus goes straight to the unconfirmed
     * path without a request.
     */
    private var currentOrderId: Long? = null

    /**
     * Created in onCreate. Because it is lateinit, touching it earlier throws.
     */
    private lateinit var wxApi: IWXAPI
    private lateinit var productAdapter: SubscriptionProductAdapter

    private lateinit var rvProducts: RecyclerView
    private lateinit var layoutProductsSkeleton: LinearLayout
    private lateinit var ivWechatCheck: ImageView
    private lateinit var rlPayWechat: RelativeLayout
    private lateinit var ivAlipayCheck: ImageView
    private lateinit var llMoreFeatures: LinearLayout
    private lateinit var ivClose: ImageView
    private lateinit var tvRenewalInfo: TextView
    private lateinit var rlPayAlipay: RelativeLayout
    private lateinit var llExpandTrigger: LinearLayout
    private lateinit var tvExpandHint: TextView
    /**
     * Stays null until displayProducts or a card tap sets it. The subscribe button is only enabled
     * while it is non-null.
     */
    private var selectedProduct: SubscriptionDto.Product? = null
    private val subscriptionApi = RetrofitClient.getInstance().subscriptionApi
    private val paymentApi = RetrofitClient.getInstance().paymentApi
    private var products: List<SubscriptionDto.Product> = emptyList()
    /**
     * Holds the exact strings "wechat" or "alipay". startSubscription compares against these
     * literals, and any other value makes the user choose a channel.
     */
    private var paymentMethod: String = "wechat"
    /**
     * Bound to the main looper so delayed polls run on the UI thread, where they may touch views.
     * onDestroyView clears it.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())
    private var isPaywallLoading: Boolean = true
    /**
     * Receives the WeChat payment result that is broadcast inside the app. A missing result code
     * defaults to -1, which handleWechatPayResult treats as a failure.
     */
    private val payResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!canUpdateUi()) return
            if (intent?.action == "com.zalsavo.kuaitutu.WECHAT_PAY_RESULT") {
                val resultCode = intent.getIntExtra("pay_result_code", -1)
                val errorStr = intent.getStringExtra("pay_error_str")
                handleWechatPayResult(resultCode, errorStr)
            }
        }
    }

    /**
     * Ten requests with nine 2000 ms gaps between them, so confirmation gives up after roughly 18
     * seconds plus request time.
     */
    private val maxPollCount = 10
    private val pollInterval = 2000L

    companion object {

        const val TAG = "VipUpgradeDialog"
        private const val ARG_ENTRY_SOURCE = "arg_entry_source"
        /**
         * Sent scoped to this package once a purchase is confirmed, so other screens can reload
         * the user's VIP state.
         */
        const val ACTION_VIP_STATUS_CHANGED = "com.zalsavo.kuaitutu.VIP_STATUS_CHANGED"

        /**
         * The entry source is read back in onViewCreated for paywall-view analytics and defaults
         * to "home_vip_card" when absent.
         */
        @JvmStatic
        fun newInstance(entrySource: String = "home_vip_card"): VipUpgradeDialog = VipUpgradeDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_ENTRY_SOURCE, entrySource)
            }
        }
    }

    /**
     * Subscribing needs both the agreement box checked and a product selected. Unchecking the box
     * disables the button even mid-flow.
     */
    private fun updateSubscribeEnabled(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        btnSubscribe.isEnabled = isChecked && selectedProduct != null
    }

    /**
     * Toggles the extra feature list and switches the hint label between its expand and collapse
     * texts.
     */
    private fun onMoreFeaturesToggle(view: View) {
        if (llMoreFeatures.visibility == View.VISIBLE) {
            llMoreFeatures.visibility = View.GONE
            tvExpandHint.text = "点击查看更多"
        } else {
            llMoreFeatures.visibility = View.VISIBLE
            tvExpandHint.text = "收起"
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onAgreementClick(view: View) {
        // Opened on the parent fragment manager rather than this fragment's child manager.
        AgreementDialog.show(parentFragmentManager)
    }

    private fun onSubscribeClick(view: View) {
        // Does nothing when no product is selected yet.
        selectedProduct?.let { startSubscription(it) }
    }

    private fun onAlipayClick(view: View) {
        updatePaymentMethod("alipay")
    }

    private fun onWechatClick(view: View) {
        updatePaymentMethod("wechat")
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so other apps cannot
     * deliver to it. Older releases use the overload without the flag, which does not exist there.
     */
    private fun registerPayResultReceiver() {
        val filter = IntentFilter("com.zalsavo.kuaitutu.WECHAT_PAY_RESULT")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(payResultReceiver, filter)
        }
    }

    /**
     * Resetting the counter gives a second payment in the same dialog a fresh budget of
     * maxPollCount queries.
     */
    private fun onPaymentSuccess() {
        pollCount = 0
        btnSubscribe.text = "正在确认支付结果..."
        pollOrderStatus()
    }

    /**
     * Fetches the user's detail with the stored bearer token and persists it off the main thread.
     * It returns quietly with no context or no token, and failures are only logged.
     */
    private fun refreshUserVipStatus() {
        val ctx = context ?: return
        val token = AuthTokenStore.getToken(ctx) ?: return
        val bearerToken = "Bearer $token"
        val userApi = RetrofitClient.getInstance().userApi

        userApi.getUserDetail(bearerToken).enqueue(object : Callback<ApiResponse<UserDto.UserDetailResponse>> {
            override fun onFailure(call: Call<ApiResponse<UserDto.UserDetailResponse>>, t: Throwable) {
                // Only isAdded is checked here, because this callback touches no views.
                if (!isAdded) return
                android.util.Log.e(TAG, "Refresh user detail failed", t)
            }

            override fun onResponse(
                call: Call<ApiResponse<UserDto.UserDetailResponse>>,
                response: Response<ApiResponse<UserDto.UserDetailResponse>>
            ) {
                if (!isAdded) return
                val body = response.body()
                // A refresh counts as successful only with an HTTP success, a body code of 0 and
                // non-null data.
                if (response.isSuccessful && body?.code == 0 && body.data != null) {
                    val user = body.data
                    android.util.Log.d(TAG, "User detail refreshed, vipLevel: ${user.vipLevel}, vipExpireAt: ${user.vipExpireAt}")
                    // Writing the user detail runs on the IO dispatcher inside the fragment's
                    // lifecycle scope.
                    context?.let { context ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            saveUserDetail(context, user)
                        }
                    }
                } else {
                    android.util.Log.w(TAG, "Refresh user detail failed: code=${body?.code}, message=${body?.message}")
                }
            }
        })
    }

    /**
     * Must run after initViews, since every listener target is a lateinit view bound there.
     */
    private fun setupListeners() {
        ivClose.setOnClickListener { onCloseClick(it) }
        cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSubscribeEnabled(buttonView, isChecked)
        }
        tvAgreement.setOnClickListener { onAgreementClick(it) }
        btnSubscribe.setOnClickListener { onSubscribeClick(it) }
        rlPayAlipay.setOnClickListener { onAlipayClick(it) }
        rlPayWechat.setOnClickListener { onWechatClick(it) }
        llExpandTrigger.setOnClickListener { onMoreFeaturesToggle(it) }
    }

    /**
     * Restores the button label, with the price when a product is selected, and recomputes enabled
     * from the agreement box. Every failure, cancel and unconfirmed path uses this to undo the
     * in-progress labels.
     */
    private fun resetButtonState() {
        val product = selectedProduct
        if (product != null) {
            btnSubscribe.text = "${product.getDisplayPrice()} 开通会员"
        } else {
            btnSubscribe.text = "开通会员"
        }
        btnSubscribe.isEnabled = cbAgreement.isChecked && selectedProduct != null
    }

    /**
     * setPackage limits delivery to receivers inside this app.
     */
    private fun sendVipStatusChangedBroadcast() {
        context?.let {
            val intent = Intent(ACTION_VIP_STATUS_CHANGED)
            intent.setPackage(it.packageName)
            it.sendBroadcast(intent)
            android.util.Log.d(TAG, "VIP status changed broadcast sent")
        }
    }

    /**
     * Whole values drop the decimals, and others keep at most two places without trailing zeros.
     * For example, 18.0 gives "18", 18.5 formats as "18.50" and becomes "18.5", and 18.05 stays
     * "18.05".
     */
    private fun formatPrice(price: Double): String {
        return if (price % 1.0 == 0.0) {
            price.toInt().toString()
        } else {
            String.format("%.2f", price).trimEnd('0').trimEnd('.')
        }
    }

    /**
     * Creates a server-side WeChat order and, once valid pay parameters come back, opens WeChat.
     * If the WeChat app is missing it stops before any request.
     */
    private fun createWechatPayOrder(product: SubscriptionDto.Product, token: String) {
        if (!wxApi.isWXAppInstalled) {
            FloatingToast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            resetButtonState()
            return
        }

        // A missing offer and an offer id of 0 both send a null offerId.
        val offerId = product.activeOffer?.id.takeIf { it != 0 }
        val request = PaymentDto.CreateOrderRequest(
            productId = product.id,
            paymentChannel = "wechat",
            paymentScene = "app",
            offerId = offerId,
            subject = product.name
        )

        android.util.Log.d(TAG, "Creating wechat pay order for product: ${product.id}, offerId: ${request.offerId}")

        paymentApi.createWechatPay("Bearer $token", request).enqueue(object : Callback<ApiResponse<PaymentDto.WechatPayData>> {
            override fun onFailure(call: Call<ApiResponse<PaymentDto.WechatPayData>>, t: Throwable) {
                if (!canUpdateUi()) return
                android.util.Log.e(TAG, "Create order error", t)
                FloatingToast.makeText(context, "网络错误：${t.message}", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }

            override fun onResponse(
                call: Call<ApiResponse<PaymentDto.WechatPayData>>,
                response: Response<ApiResponse<PaymentDto.WechatPayData>>
            ) {
                if (!canUpdateUi()) return
                val body = response.body()
                android.util.Log.d(TAG, "Create order response: code=${body?.code}, message=${body?.message}")

                // Needs an HTTP success, code 0 and data, and then hasWechatPayParams must also
                // pass. The order id is stored before invoking WeChat so that polling can find it
                // later.
                if (response.isSuccessful && body?.code == 0 && body.data != null) {
                    val payData = body.data
                    if (payData.hasWechatPayParams()) {
                        currentOrderId = payData.orderId
                        invokeWechatPay(payData)
                    } else {
                        android.util.Log.e(TAG, "payData is null or incomplete: $payData")
                        FloatingToast.makeText(context, "支付参数错误", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                    }
                } else {
                    // The server's message is shown when present, otherwise a generic
                    // creation-failed text.
                    val errorMsg = body?.message ?: "创建订单失败"
                    android.util.Log.e(TAG, "Create order failed: $errorMsg")
                    FloatingToast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    resetButtonState()
                }
            }
        })
    }

    /**
     * Sorts by priceCents ascending and preselects the last, most expensive entry. With the
     * fallback list at 1800, 3800 and 8800 cents, the yearly plan at 8800 starts selected.
     */
    private fun displayProducts() {
        if (!canUpdateUi()) return
        val sorted = products
            .sortedBy { it.priceCents }

        productAdapter.submitList(sorted)

        if (sorted.isNotEmpty()) {
            selectedProduct = sorted.last()
            updateSubscribeButton(SubscriptionProductAdapter.SubscriptionCardItem(sorted.last()))
        }

        // Ending the loading state calls resetButtonState, so the button shows the selected price.
        updateProductLoadingState(loading = false)
    }

    /**
     * Insets the payment divider from both sides, using the parent's measured width, so it must
     * run after layout. It returns early while the width is still 0.
     */
    private fun adjustPaymentDividerWidth(rootView: View) {
        val divider = rootView.findViewById<View>(R.id.view_payment_divider) ?: return
        val parentView = divider.parent as? View ?: return
        val parentWidth = parentView.width
        if (parentWidth <= 0) return
        // At a density of 3 with a 1080 px parent, the inset is 48 + 27 = 75 px on each side.
        val sideMargin = (16 * resources.displayMetrics.density).toInt()
        val horizontalPadding = sideMargin + (parentWidth * 0.025F).toInt()
        val params = divider.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = horizontalPadding
        params.marginEnd = horizontalPadding
        divider.layoutParams = params
    }

    /**
     * Builds a local plan for when the paywall cannot be loaded. Its id is 0, and amounts become
     * cents, so 18.0 gives priceCents 1800 and the price label "¥18".
     */
    private fun createDefaultProduct(
        period: String,
        price: Double,
        original: Double,
        name: String
    ): SubscriptionDto.Product {
        return SubscriptionDto.Product(
            id = 0,
            productCode = "com.zalsavo.kuaitutu.$period",
            period = period,
            tier = "standard",
            priceCents = (price * 100).toInt(),
            currency = "CNY",
            price = "¥${formatPrice(price)}",
            originalPriceCents = (original * 100).toInt(),
            originalPrice = "¥${formatPrice(original)}",
            name = name
        )
    }

    /**
     * Retrofit callbacks can arrive after the view is destroyed while the fragment is still added,
     * and the lateinit views would then point at a dead layout, so all three conditions are
     * checked.
     */
    private fun canUpdateUi(): Boolean {
        return isAdded && view != null && context != null
    }

    /**
     * Unlike the WeChat path, the Alipay response is taken as a raw JsonObject and parsed by hand.
     * This lets it accept a second nested "data" level and either a snake_case or camelCase order
     * string key.
     */
    private fun createAlipayOrder(product: SubscriptionDto.Product, token: String) {
        val request = PaymentDto.CreateOrderRequest(
            productId = product.id,
            paymentChannel = "alipay",
            paymentScene = "app",
            offerId = product.activeOffer?.id?.takeIf { it != 0 },
            subject = product.name
        )

        android.util.Log.d(TAG, "Creating alipay order for product: ${product.id}, offerId: ${request.offerId}")

        paymentApi.createAlipay("Bearer $token", request).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!canUpdateUi()) return
                android.util.Log.e(TAG, "Create alipay order error", t)
                FloatingToast.makeText(context, "网络错误：${t.message}", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (!canUpdateUi()) return
                val json = response.body()
                android.util.Log.d(TAG, "Create alipay order response: $json")

                if (response.isSuccessful && json != null) {
                    try {
                        // A missing code is treated as -1, which is a failure. A non-numeric code
                        // throws and lands in the catch below.
                        val code = json.get("code")?.asInt ?: -1

                        if (code == 0) {
                            val dataObj = json.getAsJsonObject("data")
                            // Prefers data.data when it exists, otherwise data. For
                            // {"code":0,"data":{"data":{"orderId":5}}}, the inner object supplies
                            // orderId 5.
                            val nestedDataObj = dataObj?.getAsJsonObject("data")
                            val finalData = nestedDataObj ?: dataObj

                            val orderId = finalData?.get("orderId")?.asLong

                            val orderString = finalData?.get("order_string")?.asString
                                ?: finalData?.get("orderString")?.asString

                            android.util.Log.d(TAG, "Parsed orderId=$orderId, orderString length=${orderString?.length}")

                            // Only the order string is required. A missing orderId still opens
                            // Alipay, but polling will then report the payment as unconfirmed.
                            if (!orderString.isNullOrBlank()) {
                                currentOrderId = orderId
                                invokeAlipay(orderString)
                            } else {
                                android.util.Log.e(TAG, "Alipay orderString is null or empty")
                                FloatingToast.makeText(context, "支付参数错误", Toast.LENGTH_SHORT).show()
                                resetButtonState()
                            }
                        } else {
                            val errorMsg = json.get("message")?.asString ?: "创建订单失败"
                            android.util.Log.e(TAG, "Create alipay order failed: code=$code, message=$errorMsg")
                            FloatingToast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            resetButtonState()
                        }
                    } catch (e: Exception) {
                        android.util.Log.e(TAG, "Parse alipay response error", e)
                        FloatingToast.makeText(context, "解析响应失败", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                    }
                } else {
                    android.util.Log.e(TAG, "Create alipay order failed: response not successful")
                    FloatingToast.makeText(context, "创建订单失败", Toast.LENGTH_SHORT).show()
                    resetButtonState()
                }
            }
        })
    }

    /**
     * Sends one status query per call and reschedules itself through countdownHandler until the
     * order reaches a final state or the count limit is hit.
     */
    private fun pollOrderStatus() {
        val orderId = currentOrderId
        val ctx = context ?: return
        val token = AuthTokenStore.getToken(ctx)
        // Without an order id or a token there is nothing to query, so it falls straight to the
        // unconfirmed message.
        if (orderId == null || token.isNullOrBlank()) {
            onPaymentUnconfirmed()
            return
        }

        // Incremented before the request is sent, so when the tenth reply arrives pollCount equals
        // maxPollCount and no further poll is scheduled.
        pollCount++
        android.util.Log.d(TAG, "Polling order status, attempt: $pollCount")

        paymentApi.getOrderStatus("Bearer $token", orderId).enqueue(object : Callback<ApiResponse<PaymentDto.OrderStatusResponse>> {
            override fun onFailure(call: Call<ApiResponse<PaymentDto.OrderStatusResponse>>, t: Throwable) {
                android.util.Log.e(TAG, "Query order error", t)
                // The error is logged before the UI check. Network errors are retried on the same
                // budget as an in-progress order.
                if (!canUpdateUi()) return
                if (pollCount < maxPollCount) {
                    countdownHandler.postDelayed({ pollOrderStatus() }, pollInterval)
                } else {
                    onPaymentUnconfirmed()
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<PaymentDto.OrderStatusResponse>>,
                response: Response<ApiResponse<PaymentDto.OrderStatusResponse>>
            ) {
                if (!canUpdateUi()) return
                val body = response.body()
                val data = body?.data
                val orderState = data?.orderState
                android.util.Log.d(TAG, "Order state: $orderState")

                // "succeeded" finishes the purchase, while "failed" and "cancelled" stop polling
                // and restore the button. "in_progress", null and unknown states retry until the
                // limit.
                when (orderState) {
                    "succeeded" -> {
                        // The VIP level and expiry from the order response are saved right away,
                        // so local state reflects VIP before the later user refresh finishes.
                        data?.user?.let { user ->
                            android.util.Log.d(TAG, "Updating VIP status from order response: level=${user.vipLevel}, expire=${user.vipExpireTime}")
                            context?.let { ctx ->
                                AuthTokenStore.saveVipInfo(ctx, user.vipLevel, user.vipExpireTime)
                            }
                        }
                        queryOrderAndFinish()
                    }
                    "failed" -> {
                        FloatingToast.makeText(context, "支付未完成，请重试", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                    }
                    "in_progress" -> {
                        if (pollCount < maxPollCount) {
                            countdownHandler.postDelayed({ pollOrderStatus() }, pollInterval)
                        } else {
                            android.util.Log.d(TAG, "Max poll reached, order not yet confirmed")
                            onPaymentUnconfirmed()
                        }
                    }
                    "cancelled" -> {
                        FloatingToast.makeText(context, "支付未完成，请重试", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                    }
                    else -> {
                        if (pollCount < maxPollCount) {
                            countdownHandler.postDelayed({ pollOrderStatus() }, pollInterval)
                        } else {
                            onPaymentUnconfirmed()
                        }
                    }
                }
            }
        })
    }

    /**
     * Reached when polling cannot confirm the order. It shows a pending notice rather than a
     * failure, refreshes the user's VIP state in case the server already granted it, and restores
     * the button.
     */
    private fun onPaymentUnconfirmed() {
        if (!canUpdateUi()) return
        FloatingToast.makeText(context, "支付结果确认中，请稍后查看会员状态", Toast.LENGTH_SHORT).show()
        refreshUserVipStatus()
        resetButtonState()
    }

    /**
     * Makes no request of its own. It records the verification and purchase events, sets the
     * purchased flag, invalidates the touchpoint cache, refreshes the user, broadcasts the VIP
     * change and closes the dialog last.
     */
    private fun queryOrderAndFinish() {
        if (!canUpdateUi()) return

        currentOrderId?.let { orderId ->
            context?.let { ctx ->
                PayEvents.trackReceiptVerifySuccess(ctx, orderId)
            }
        }
        selectedProduct?.let { product ->
            val method = if (paymentMethod == "wechat") PaymentMethod.WECHAT else PaymentMethod.ALIPAY
            context?.let { ctx ->
                PayEvents.trackPurchaseSuccess(
                    context = ctx,
                    productId = product.productId ?: "unknown",
                    orderId = currentOrderId?.toString() ?: "",
                    amount = product.priceCents,
                    paymentMethod = method
                )
            }
        }
        // Marks the user as a purchaser and drops cached touchpoint decisions so later prompts
        // reflect the purchase.
        context?.let { ctx ->
            ConversionFrequencyStore.setFlag(ctx, "has_purchased")
        }
        ConversionTouchpointManager.invalidateCache()

        FloatingToast.makeText(context, "VIP开通成功", Toast.LENGTH_SHORT).show()
        refreshUserVipStatus()
        sendVipStatusChangedBroadcast()
        dismiss()
    }

    /**
     * Alipay needs the hosting Activity. Without one, the button is restored and nothing is
     * tracked.
     */
    private fun invokeAlipay(orderInfo: String) {
        val activity = getActivity() ?: run {
            android.util.Log.e(TAG, "Activity is null, cannot invoke Alipay")
            resetButtonState()
            return
        }

        selectedProduct?.let { product ->
            context?.let { ctx ->
                PayEvents.trackPurchaseStart(
                    context = ctx,
                    productId = product.productId ?: "unknown",
                    paymentMethod = PaymentMethod.ALIPAY
                )
            }
        }

        android.util.Log.d(TAG, "Invoking Alipay with orderInfo length: ${orderInfo.length}")
        btnSubscribe.text = "正在调起支付宝..."

        // The outcome arrives through AlipayHelper's callback. Success goes into the same polling
        // path as WeChat, and failure and cancel each record an event and restore the button.
        AlipayHelper.pay(activity, orderInfo, object : AlipayHelper.AlipayCallback {
            override fun onSuccess(resultCode: String?) {
                android.util.Log.d(TAG, "Alipay payment success")
                // Each callback logs first and checks the UI afterwards, so results that arrive
                // after dismissal still reach the log.
                if (!canUpdateUi()) return
                currentOrderId?.let { orderId ->
                    context?.let { ctx ->
                        PayEvents.trackReceiptVerifyStart(ctx, orderId)
                    }
                }
                FloatingToast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                onPaymentSuccess()
            }

            override fun onFailure(resultCode: String?, resultMsg: String?) {
                android.util.Log.e(TAG, "Alipay payment failed: code=$resultCode, msg=$resultMsg")
                if (!canUpdateUi()) return
                selectedProduct?.let { product ->
                    context?.let { ctx ->
                        PayEvents.trackPurchaseFail(
                            context = ctx,
                            productId = product.productId ?: "unknown",
                            errorCode = resultCode,
                            errorMessage = resultMsg,
                            paymentMethod = PaymentMethod.ALIPAY
                        )
                    }
                }
                FloatingToast.makeText(context, resultMsg ?: "支付失败", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }

            override fun onCancel() {
                android.util.Log.d(TAG, "Alipay payment cancelled")
                if (!canUpdateUi()) return
                selectedProduct?.let { product ->
                    context?.let { ctx ->
                        PayEvents.trackPurchaseCancel(
                            context = ctx,
                            productId = product.productId ?: "unknown",
                            paymentMethod = PaymentMethod.ALIPAY
                        )
                    }
                }
                FloatingToast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
        })
    }

    /**
     * Uses the WeChat SDK result codes: 0 is success and -2 is a user cancel. Anything else,
     * including the receiver's -1 default, is a failure whose error string is shown when present.
     */
    private fun handleWechatPayResult(resultCode: Int, errorStr: String?) {
        if (!canUpdateUi()) return
        android.util.Log.d(TAG, "handleWechatPayResult: resultCode=$resultCode, errorStr=$errorStr")

        when (resultCode) {
            0 -> {
                currentOrderId?.let { orderId ->
                    context?.let { ctx ->
                        PayEvents.trackReceiptVerifyStart(ctx, orderId)
                    }
                }
                FloatingToast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                onPaymentSuccess()
            }
            -2 -> {
                selectedProduct?.let { product ->
                    context?.let { ctx ->
                        PayEvents.trackPurchaseCancel(
                            context = ctx,
                            productId = product.productId ?: "unknown",
                            paymentMethod = PaymentMethod.WECHAT
                        )
                    }
                }
                FloatingToast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
            else -> {
                selectedProduct?.let { product ->
                    context?.let { ctx ->
                        PayEvents.trackPurchaseFail(
                            context = ctx,
                            productId = product.productId ?: "unknown",
                            errorCode = resultCode.toString(),
                            errorMessage = errorStr,
                            paymentMethod = PaymentMethod.WECHAT
                        )
                    }
                }
                FloatingToast.makeText(context, errorStr ?: "支付失败", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
        }
    }

    /**
     * Binds every lateinit view and the product adapter. The initial state has the agreement box
     * checked, WeChat selected, and the button disabled with a loading label until products
     * arrive.
     */
    private fun initViews(view: View) {
        rvProducts = view.findViewById(R.id.rv_products)
        layoutProductsSkeleton = view.findViewById(R.id.layout_products_skeleton)
        btnSubscribe = view.findViewById(R.id.btn_subscribe)
        cbAgreement = view.findViewById(R.id.cb_agreement)
        tvAgreement = view.findViewById(R.id.tv_agreement)
        ivClose = view.findViewById(R.id.iv_close)
        tvRenewalInfo = view.findViewById(R.id.tv_renewal_info)
        llMoreFeatures = view.findViewById(R.id.ll_more_features)
        llExpandTrigger = view.findViewById(R.id.ll_expand_trigger)
        tvExpandHint = view.findViewById(R.id.tv_expand_hint)
        rlPayAlipay = view.findViewById(R.id.rl_pay_alipay)
        rlPayWechat = view.findViewById(R.id.rl_pay_wechat)
        ivAlipayCheck = view.findViewById(R.id.iv_alipay_check)
        ivWechatCheck = view.findViewById(R.id.iv_wechat_check)

        // A card tap replaces the selection, updates the button and renewal text, and tracks the
        // plan choice with its mapped plan type.
        productAdapter = SubscriptionProductAdapter { item ->
            selectedProduct = item.product
            updateSubscribeButton(item)
            val planType = mapPeriodToPlanType(item.product.period)
            context?.let {
                PayEvents.trackPlanSelect(
                    context = it,
                    productId = item.product.productId ?: "unknown",
                    planType = planType,
                    amount = item.product.priceCents
                )
            }
        }

        rvProducts.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvProducts.adapter = productAdapter

        cbAgreement.isChecked = true
        updatePaymentMethod("wechat")
        btnSubscribe.text = "正在加载套餐..."
        btnSubscribe.isEnabled = false
        // If the view is already laid out the divider is adjusted now. Otherwise a one-shot layout
        // listener removes itself and adjusts on the first layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            adjustPaymentDividerWidth(view)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    adjustPaymentDividerWidth(view)
                }
            })
        }
    }

    /**
     * Matching ignores case through the ROOT locale, so "Year" maps to YEARLY. Null and
     * unrecognized periods fall back to MONTHLY.
     */
    private fun mapPeriodToPlanType(period: String?): PlanType {
        return when (period?.lowercase(Locale.ROOT)) {
            "month", "monthly" -> PlanType.MONTHLY
            "quarter", "quarterly" -> PlanType.QUARTERLY
            "year", "yearly" -> PlanType.YEARLY
            "forever", "lifetime" -> PlanType.LIFETIME
            else -> PlanType.MONTHLY
        }
    }

    /**
     * Copies the server-signed fields into a PayReq and sends it to WeChat. "Sign=WXPay" is used
     * when the server omits the package value.
     */
    private fun invokeWechatPay(params: PaymentDto.WechatPayData) {
        if (!canUpdateUi()) return

        android.util.Log.d(TAG, "Invoking wechat pay with params: appId=${params.appId}, partnerId=${params.partnerId}")

        selectedProduct?.let { product ->
            context?.let { ctx ->
                PayEvents.trackPurchaseStart(
                    context = ctx,
                    productId = product.productId ?: "unknown",
                    paymentMethod = PaymentMethod.WECHAT
                )
            }
        }

        val req = PayReq()
        req.appId = params.appId
        req.partnerId = params.partnerId
        req.prepayId = params.prepayId
        req.packageValue = params.packageValue ?: "Sign=WXPay"
        req.nonceStr = params.nonceStr
        req.timeStamp = params.timeStamp
        req.sign = params.sign

        btnSubscribe.text = "正在调起微信..."
        // A false return means the request was not dispatched. When it is dispatched, the outcome
        // arrives later through payResultReceiver.
        val result = wxApi.sendReq(req)
        android.util.Log.d(TAG, "WXApi sendReq result: $result")
        if (!result) {
            FloatingToast.makeText(context, "调起微信支付失败", Toast.LENGTH_SHORT).show()
            resetButtonState()
        }
    }

    /**
     * Requests the paywall for the "android" platform. The auth header is sent only when a
     * non-blank token exists, so a blank stored token is treated as logged out.
     */
    private fun loadPaywallConfig() {
        val ctx = context
        val token = ctx?.let { AuthTokenStore.getToken(it) }?.takeIf { it.isNotBlank() }
        val authHeader = token?.let { "Bearer $it" }

        subscriptionApi.getPaywall("android", null, authHeader)
            .enqueue(object : Callback<ApiResponse<SubscriptionDto.PaywallResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<SubscriptionDto.PaywallResponse>>,
                    response: Response<ApiResponse<SubscriptionDto.PaywallResponse>>
                ) {
                    if (!canUpdateUi()) return
                    val body = response.body()
                    if (response.isSuccessful && body?.code == 0) {
                        // Server products pass through NotWechatAutoRenewFilter. An empty result,
                        // a non-zero code or a network failure all switch to the local fallback
                        // plans.
                        products = body.data?.products.orEmpty().filter(NotWechatAutoRenewFilter)
                        if (products.isNotEmpty()) {
                            displayProducts()
                        } else {
                            useDefaultProducts()
                        }
                    } else {
                        useDefaultProducts()
                    }
                    updateProductLoadingState(loading = false)
                }

                override fun onFailure(
                    call: Call<ApiResponse<SubscriptionDto.PaywallResponse>>,
                    t: Throwable
                ) {
                    if (!canUpdateUi()) return
                    useDefaultProducts()
                    updateProductLoadingState(loading = false)
                }
            })
    }

    /**
     * Requires a stored token and shows a login prompt otherwise. The button is disabled right
     * away so repeated taps cannot create extra orders until a reset path re-enables it.
     */
    private fun startSubscription(product: SubscriptionDto.Product) {
        val ctx = context ?: return
        val token = AuthTokenStore.getToken(ctx)
        if (token.isNullOrBlank()) {
            FloatingToast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        val method = if (paymentMethod == "wechat") PaymentMethod.WECHAT else PaymentMethod.ALIPAY
        PayEvents.trackPurchaseClick(
            context = ctx,
            productId = product.productId ?: "unknown",
            paymentMethod = method
        )

        btnSubscribe.isEnabled = false
        btnSubscribe.text = "正在创建订单..."

        if (paymentMethod == "wechat") {
            createWechatPayOrder(product, token)
        } else if (paymentMethod == "alipay") {
            createAlipayOrder(product, token)
        } else {
            FloatingToast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show()
            resetButtonState()
        }
    }

    /**
     * Three fallback plans: monthly, quarterly and yearly, priced in yuan. All have id 0.
     */
    private fun useDefaultProducts() {
        products = listOf(
            createDefaultProduct("month", 18.0, 45.0, "月度会员"),
            createDefaultProduct("quarter", 38.0, 98.0, "季度会员"),
            createDefaultProduct("year", 88.0, 300.0, "年度会员")
        )
        displayProducts()
    }

    /**
     * Enabled depends only on the agreement box here, because callers pass the product they just
     * selected.
     */
    private fun updateSubscribeButton(item: SubscriptionProductAdapter.SubscriptionCardItem) {
        btnSubscribe.text = "${item.product.getDisplayPrice()} 开通会员"
        btnSubscribe.isEnabled = cbAgreement.isChecked
        updateRenewalInfo(item)
    }

    /**
     * The list is made INVISIBLE rather than GONE while loading, so it keeps its space and the
     * sheet height does not jump when the skeleton is swapped out.
     */
    private fun updateProductLoadingState(loading: Boolean) {
        if (!isAdded || view == null) return
        isPaywallLoading = loading
        layoutProductsSkeleton.visibility = if (loading) View.VISIBLE else View.GONE
        rvProducts.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        if (loading) {
            btnSubscribe.text = "正在加载套餐..."
            btnSubscribe.isEnabled = false
        } else {
            resetButtonState()
        }
    }

    /**
     * The renewal line is hidden when the product's renewal description is blank.
     */
    private fun updateRenewalInfo(item: SubscriptionProductAdapter.SubscriptionCardItem) {
        val renewalText = item.product.getDisplayRenewalDescription()
        if (renewalText.isBlank()) {
            tvRenewalInfo.visibility = View.GONE
        } else {
            tvRenewalInfo.text = renewalText
            tvRenewalInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Only "alipay" checks the Alipay row, and any other value shows WeChat as checked.
     * paymentMethod still keeps the raw string.
     */
    private fun updatePaymentMethod(method: String) {
        paymentMethod = method
        if (method == "alipay") {
            ivAlipayCheck.setImageResource(R.drawable.radiobutton_checked_ic)
            ivWechatCheck.setImageResource(R.drawable.ic_radio_button_unchecked)
        } else {
            ivAlipayCheck.setImageResource(R.drawable.ic_radio_button_unchecked)
            ivWechatCheck.setImageResource(R.drawable.radiobutton_checked_ic)
        }
    }

    /**
     * Runs when the dialog is shown, once the sheet view exists. The transparent background lets
     * the layout's own shape show, and skipCollapsed with STATE_EXPANDED opens the sheet fully, so
     * dragging down dismisses it instead of stopping at a peek height.
     */
    private fun setupBottomSheet(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            it.setBackgroundResource(android.R.color.transparent)
            val behavior = BottomSheetBehavior.from(it)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Called on the IO dispatcher from refreshUserVipStatus.
     */
    private fun saveUserDetail(ctx: Context, user: UserDto.UserDetailResponse) {
        AuthTokenStore.saveUserDetail(ctx, user)
    }

    /**
     * The WeChat API handle is created and registered here, before any view exists, so sendReq and
     * the install check can be used later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * BottomSheetDialogFragment's base dialog is a BottomSheetDialog, which makes the cast valid.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            setupBottomSheet(dialog, dialogInterface)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_vip_upgrade, container, false)
    }

    /**
     * Pending polls are removed so a delayed pollOrderStatus cannot run after the view is gone.
     * Unregistering is wrapped because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownHandler.removeCallbacksAndMessages(null)
        try {
            context?.unregisterReceiver(payResultReceiver)
        } catch (e: Exception) {
            android.util.Log.w(TAG, "Unregister receiver failed", e)
        }
    }

    /**
     * Views are bound before listeners and the loading state. The paywall request starts before
     * the receiver is registered, which is still before any payment can begin, and the paywall
     * view is tracked as a manual click.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupListeners()
        updateProductLoadingState(loading = true)
        loadPaywallConfig()
        registerPayResultReceiver()
        context?.let { ctx ->
            val entrySource = arguments?.getString(ARG_ENTRY_SOURCE) ?: "home_vip_card"
            PayEvents.trackPaywallView(
                context = ctx,
                entrySource = entrySource,
                openTrigger = OpenTrigger.MANUAL_CLICK
            )
        }
    }
}
