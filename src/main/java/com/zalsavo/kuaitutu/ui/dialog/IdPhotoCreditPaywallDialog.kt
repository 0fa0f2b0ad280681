/*
 * Bottom-sheet paywall that lets the user either open the membership upgrade dialog or buy one of
 * up to three id-photo credit packs, then pays for the pack through WeChat or Alipay and confirms
 * the order with the server. Arguments from newInstance supply the required and remaining counts
 * and a preferred SKU. onViewCreated binds views, registers the WeChat result receiver and starts
 * loading plans, after which memberSelected and selectedCreditIndex drive the card backgrounds and
 * the primary button label. A payment reported as successful starts polling of the order status,
 * and a confirmed order publishes a fragment result under REQUEST_KEY and dismisses the sheet,
 * while failure paths restore the button through resetButtonState. Network and SDK callbacks check
 * canUpdateUi first, because they can arrive after the view is gone.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.IdPhotoMembershipManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.util.AlipayHelper
import com.zalsavo.kuaitutu.util.FloatingToast
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.remote.api.IdPhotoApi
import app.remote.api.PaymentApi
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 证件照加油包购买弹窗。
 *
 * 展示加油包列表（最多 3 个），并显示当前余额 + 本次需要次数。
 */
class IdPhotoCreditPaywallDialog : BottomSheetDialogFragment() {

    /**
     * Keys for the argument bundle and the fragment-result contract; callers listen on
     * REQUEST_KEY, and RESULT_PAYMENT_CONFIRMED is only ever put as true.
     */
    companion object {
        const val TAG = "IdPhotoCreditPaywallDialog"
        const val REQUEST_KEY = "id_photo_credit_paywall_result"
        const val RESULT_PAYMENT_CONFIRMED = "payment_confirmed"
        private const val ARG_RECOMMENDED_SKU = "recommended_sku"
        private const val ARG_REQUIRED_TIMES = "required_times"
        private const val ARG_TIMES_REMAINING = "times_remaining"

        /**
         * Values go into arguments so they survive fragment recreation; a null recommendedSkuCode
         * makes resolveSelectedCreditIndex fall through to the server's recommendation or the
         * default index.
         */
        fun newInstance(
            requiredTimes: Int,
            timesRemaining: Int,
            recommendedSkuCode: String?
        ): IdPhotoCreditPaywallDialog {
            return IdPhotoCreditPaywallDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REQUIRED_TIMES, requiredTimes)
                    putInt(ARG_TIMES_REMAINING, timesRemaining)
                    putString(ARG_RECOMMENDED_SKU, recommendedSkuCode)
                }
            }
        }
    }

    // region 视图引用
    private lateinit var memberCard: FrameLayout
    /**
     * These three lists are index-aligned with each other and with creditPlans, so index i in
     * every list refers to the same card.
     */
    private lateinit var creditCards: List<FrameLayout>
    private lateinit var creditAmountTexts: List<TextView>
    private lateinit var creditPriceTexts: List<TextView>
    /**
     * The badge exists only on the middle card, which bindCreditPlans shows or hides.
     */
    private lateinit var creditBadge2: TextView
    private lateinit var requiredPointsText: TextView
    private lateinit var balanceText: TextView
    private lateinit var primaryButton: Button
    // endregion

    // region 状态
    private var creditPlans: List<IdPhotoMembershipDto.MembershipPlan> = emptyList()
    /**
     * Null means no pack is chosen; tapping the member card sets it back to null.
     */
    private var selectedCreditIndex: Int? = null
    /**
     * Starts true, so the button opens the VIP dialog until plans load; loadCreditPlans then
     * switches it to false.
     */
    private var memberSelected = true
    /**
     * Only "wechat" is assigned in this class; the value is sent with the order and picks the SDK
     * branch when the order response arrives.
     */
    private var paymentMethod = "wechat"
    /**
     * Set from each create-order response and read by pollOrderStatus; a null value makes polling
     * end at once as a timeout.
     */
    private var currentOrderId: Long? = null
    /**
     * Counts status requests since queryOrderAndFinish reset it, and is compared against
     * maxPollCount.
     */
    private var pollCount = 0
    // endregion

    private lateinit var wxApi: IWXAPI
    private val idPhotoApi: IdPhotoApi by lazy { com.zalsavo.kuaitutu.data.remote.RetrofitClient.getInstance().createIdPhotoApi() }
    private val paymentApi: PaymentApi by lazy { com.zalsavo.kuaitutu.data.remote.RetrofitClient.getInstance().getPaymentApi() }
    /**
     * Carries the delayed poll retries; onDestroyView clears it so no queued poll runs after the
     * view is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The WeChat API is created once per fragment instance, before any view exists, because
        // the install check in startCreditPayment and invokeWechatPay both depend on it.
        wxApi = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_id_photo_credit_paywall, container, false)

    /**
     * bindViews must run first because the later steps touch lateinit views; the receiver is
     * registered before a payment can start, and updateSelection paints the member-selected
     * default that loadCreditPlans later replaces.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        registerPayResultReceiver()
        setupStaticText()
        setupListeners()
        updateSelection()
        loadCreditPlans()
    }

    /**
     * Removing all callbacks stops a pending poll chain; unregisterReceiver throws when the
     * receiver is not registered, which runCatching absorbs.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        runCatching { requireContext().unregisterReceiver(payResultReceiver) }
        super.onDestroyView()
    }

    /**
     * When the sheet is shown, its background is cleared and then replaced with a rounded shape in
     * applySheetMargins, and skipCollapsed together with STATE_EXPANDED keeps it from resting
     * half-open.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            bottomSheet?.let { sheet ->
                applySheetMargins(sheet)
                BottomSheetBehavior.from(sheet).apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }

    // region 视图绑定 & 初始化

    private fun bindViews(view: View) {
        memberCard = view.findViewById(R.id.layout_member_card)
        creditCards = listOf(
            view.findViewById(R.id.layout_credit_card_1),
            view.findViewById(R.id.layout_credit_card_2),
            view.findViewById(R.id.layout_credit_card_3)
        )
        creditAmountTexts = listOf(
            view.findViewById(R.id.tv_credit_amount_1),
            view.findViewById(R.id.tv_credit_amount_2),
            view.findViewById(R.id.tv_credit_amount_3)
        )
        creditPriceTexts = listOf(
            view.findViewById(R.id.tv_credit_price_1),
            view.findViewById(R.id.tv_credit_price_2),
            view.findViewById(R.id.tv_credit_price_3)
        )
        // Applies the same span styling to the placeholder prices from the layout, so they match
        // the server prices that replace them.
        creditPriceTexts.forEach { priceText ->
            setPriceText(priceText, priceText.text?.toString().orEmpty())
        }
        creditBadge2 = view.findViewById(R.id.tv_credit_badge_2)
        requiredPointsText = view.findViewById(R.id.tv_required_points)
        balanceText = view.findViewById(R.id.tv_credit_balance)
        primaryButton = view.findViewById(R.id.btn_paywall_primary)
    }

    private fun setupStaticText() {
        // Both getters clamp their values, so arguments of 0 required and -3 remaining display as
        // 1 and 0.
        requiredPointsText.text = "本次需要 ${getRequiredTimes()} 次"
        balanceText.text = "当前余额 ${getTimesRemaining()}"
    }

    private fun setupListeners() {
        memberCard.setOnClickListener {
            memberSelected = true
            selectedCreditIndex = null
            updateSelection()
        }
        creditCards.forEachIndexed { index, card ->
            card.setOnClickListener {
                // Tapping a card that has no loaded plan, because loading is unfinished or fewer
                // than three plans exist, shows a loading toast and keeps the current selection.
                if (index >= creditPlans.size) {
                    FloatingToast.makeText(context, "加油包加载中", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                memberSelected = false
                selectedCreditIndex = index
                updateSelection()
            }
        }
        // The action follows memberSelected rather than selectedCreditIndex.
        primaryButton.setOnClickListener {
            if (memberSelected) {
                openVipUpgradeDialog()
            } else {
                startCreditPayment()
            }
        }
    }

    // endregion

    // region 数据加载

    private fun loadCreditPlans() {
        val token = AuthTokenStore.getToken(requireContext())
        // Without a token no request is made, so the layout placeholders stay and the member card
        // remains selected.
        if (token.isNullOrBlank()) return
        lifecycleScope.launch {
            try {
                val response = idPhotoApi.getMembershipPlans("Bearer $token")
                // Checked after the suspend call returns, since the view may have been destroyed
                // while the request ran.
                if (!canUpdateUi()) return@launch
                // A plan is kept if any one of the four tests holds, then plans are sorted by
                // displaySortOrder with ties broken by priceNumber, and the first three fill the
                // cards; for example, sort orders 2,1,1 with prices 9,19,6 come out as (1,6),
                // (1,19), (2,9).
                val plans = response.body()?.data?.plans.orEmpty()
                    .filter { plan ->
                        plan.planType == "credit_pack" ||
                            plan.planType == "times_card" ||
                            plan.timesAmount > 0 ||
                            plan.skuCode.contains("credit", ignoreCase = true)
                    }
                    .sortedWith(compareBy(
                        { it.displaySortOrder },
                        { it.priceNumber }
                    ))
                    .take(3)
                // The body is read even on an HTTP error, but only a successful response with at
                // least one plan replaces the state.
                if (response.isSuccessful && plans.isNotEmpty()) {
                    creditPlans = plans
                    // Once packs exist, the default selection moves from the membership card to a
                    // pack.
                    memberSelected = false
                    selectedCreditIndex = resolveSelectedCreditIndex(plans)
                    bindCreditPlans(plans)
                    updateSelection()
                } else {
                    Log.w(TAG, "证件照加油包列表为空: http=${response.code()}, " +
                        "message=${response.body()?.message}")
                }
            } catch (exception: Exception) {
                // Failures are only logged, and the sheet stays in its member-selected state.
                Log.e(TAG, "加载证件照加油包失败", exception)
            }
        }
    }

    private fun bindCreditPlans(plans: List<IdPhotoMembershipDto.MembershipPlan>) {
        // Cards beyond the plan count are hidden; with two plans, card 3 becomes GONE.
        creditCards.forEachIndexed { index, card -> card.visibility = if (index < plans.size) View.VISIBLE else View.GONE }
        plans.forEachIndexed { index, plan ->
            creditAmountTexts.getOrNull(index)?.text = plan.displayTimes().toString()
            setPriceText(creditPriceTexts.getOrNull(index), plan.priceDisplay.orEmpty())
        }
        // The middle badge shows when the second plan has a non-blank badge or is marked
        // recommended; the text falls back to the default label when the badge is blank or null,
        // for example recommended=true with an empty badge.
        val hasCenterHot = plans.getOrNull(1)?.let {
            !it.badge.isNullOrBlank() || it.recommended
        } ?: false
        if (hasCenterHot) {
            creditBadge2.text = plans.getOrNull(1)?.badge?.ifBlank { "超值" } ?: "超值"
        }
        creditBadge2.visibility = if (hasCenterHot) View.VISIBLE else View.GONE
    }

    private fun getRecommendedSkuCode(): String? = arguments?.getString(ARG_RECOMMENDED_SKU)

    /**
     * The selection is chosen in priority order: the caller's SKU, then the first plan the server
     * marks recommended, then the second plan if there are at least two, else the first; three
     * plans that match neither test give 1.
     */
    private fun resolveSelectedCreditIndex(
        plans: List<IdPhotoMembershipDto.MembershipPlan>
    ): Int {
        val recommendedSkuCode = getRecommendedSkuCode()
        val recommendedIndex = plans.indexOfFirst { it.skuCode == recommendedSkuCode }
        if (recommendedIndex >= 0) return recommendedIndex
        val serverRecommendedIndex = plans.indexOfFirst { it.recommended }
        if (serverRecommendedIndex >= 0) return serverRecommendedIndex
        return if (plans.size > 1) 1 else 0
    }

    /**
     * The default of 1 applies when the key is absent.
     */
    private fun getRequiredTimes(): Int = arguments?.getInt(ARG_REQUIRED_TIMES, 1)?.coerceAtLeast(1) ?: 1

    private fun getTimesRemaining(): Int = arguments?.getInt(ARG_TIMES_REMAINING, 0)?.coerceAtLeast(0) ?: 0

    // endregion

    // region 选中态

    private fun updateSelection() {
        memberCard.setBackgroundResource(
            if (memberSelected) R.drawable.bg_id_photo_member_card_selected
            else R.drawable.bg_id_photo_member_card_normal
        )
        creditCards.forEachIndexed { index, card ->
            val selected = selectedCreditIndex == index || (selectedCreditIndex == null && index == 1)
            card.setBackgroundResource(
                if (selected) R.drawable.bg_id_photo_credit_card_selected
                else R.drawable.bg_id_photo_credit_card_normal
            )
        }
        primaryButton.text = if (memberSelected) {
            "开通快兔兔扫描会员"
        } else {
            // The count appears in the label only when the plan's displayTimes is positive; a
            // value of 0 gives the generic pack label.
            val times = selectedCreditIndex
                ?.let { creditPlans.getOrNull(it)?.displayTimes() }
                ?.takeIf { it > 0 }
            if (times != null) "购买${times}次制作包" else "购买加油包"
        }
        // resetButtonState depends on this line to undo the disable set in startCreditPayment.
        primaryButton.isEnabled = true
    }

    // endregion

    // region 支付

    private fun openVipUpgradeDialog() {
        // The fragment manager is captured before dismissal, and the show call is posted so it
        // runs after the dismiss; the tag check prevents a second VIP dialog from stacking.
        val fm = parentFragmentManager
        dismissAllowingStateLoss()
        Handler(Looper.getMainLooper()).post {
            if (fm.findFragmentByTag("VipUpgradeDialog") == null) {
                VipUpgradeDialog.newInstance().show(fm, "VipUpgradeDialog")
            }
        }
    }

    /**
     * Checks run in order: a loaded plan, then a token, then the button is disabled, then WeChat
     * installation; a disabled button ignores further taps while an order is being created.
     */
    private fun startCreditPayment() {
        val selectedIndex = selectedCreditIndex
        val plan = selectedIndex?.let { creditPlans.getOrNull(it) }
        if (plan == null) {
            FloatingToast.makeText(context, "请选择加油包", Toast.LENGTH_SHORT).show()
            return
        }
        val token = AuthTokenStore.getToken(requireContext())
        if (token.isNullOrBlank()) {
            FloatingToast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        primaryButton.isEnabled = false
        primaryButton.text = "正在创建订单..."
        if (paymentMethod == "wechat" && !wxApi.isWXAppInstalled) {
            FloatingToast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            resetButtonState()
            return
        }
        val request = IdPhotoMembershipDto.CreateOrderRequest(
            skuCode = plan.skuCode,
            paymentMethod = paymentMethod,
            platform = "app"
        )
        // Retrofit delivers enqueue callbacks on the Android main thread, so views are touched
        // directly; both payment branches share the WechatPayData response type.
        idPhotoApi.createOrder("Bearer $token", request).enqueue(object : Callback<ApiResponse<PaymentDto.WechatPayData>> {
            override fun onResponse(
                call: Call<ApiResponse<PaymentDto.WechatPayData>>,
                response: Response<ApiResponse<PaymentDto.WechatPayData>>
            ) {
                if (!canUpdateUi()) return
                val body = response.body()
                val payData = body?.data
                // Any one of these four conditions counts as a failure, and the server's message
                // is shown when there is one.
                if (!response.isSuccessful || body == null || body.code != 0 || payData == null) {
                    FloatingToast.makeText(
                        context,
                        body?.message ?: "创建订单失败",
                        Toast.LENGTH_SHORT
                    ).show()
                    resetButtonState()
                    return
                }
                // The order id is stored before the SDK is called, so polling can find it after
                // the payment returns.
                currentOrderId = payData.resolveOrderId()
                if (paymentMethod == "wechat") {
                    if (!payData.hasWechatPayParams()) {
                        FloatingToast.makeText(context, "支付参数错误", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                        return
                    }
                    invokeWechatPay(payData)
                } else {
                    val alipayOrderString = payData.resolveAlipayOrderString()
                    if (alipayOrderString.isNullOrBlank()) {
                        FloatingToast.makeText(context, "支付参数错误", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                        return
                    }
                    invokeAlipay(alipayOrderString)
                }
            }

            override fun onFailure(call: Call<ApiResponse<PaymentDto.WechatPayData>>, t: Throwable) {
                if (!canUpdateUi()) return
                Log.e(TAG, "创建证件照加油包订单失败", t)
                FloatingToast.makeText(context, "网络错误：${t.message}", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
        })
    }

    /**
     * This method only dispatches the request; the payment outcome arrives later when a broadcast
     * with the result action reaches payResultReceiver.
     */
    private fun invokeWechatPay(data: PaymentDto.WechatPayData) {
        if (!canUpdateUi()) return
        val request = PayReq().apply {
            appId = data.appId
            partnerId = data.partnerId
            prepayId = data.prepayId
            // A default package value is used when the server omits one.
            packageValue = data.packageValue ?: "Sign=WXPay"
            nonceStr = data.nonceStr
            timeStamp = data.timeStamp
            sign = data.sign
        }
        primaryButton.text = "正在调起微信..."
        // sendReq returning false means the request was not dispatched, so the button is restored
        // at once.
        if (!wxApi.sendReq(request)) {
            FloatingToast.makeText(context, "调起微信支付失败", Toast.LENGTH_SHORT).show()
            resetButtonState()
        }
    }

    /**
     * Alipay needs a host activity; without one, the button is restored with no message.
     */
    private fun invokeAlipay(orderInfo: String) {
        val hostActivity = activity
        if (hostActivity == null) {
            resetButtonState()
            return
        }
        primaryButton.text = "正在调起支付宝..."
        // The callbacks mirror the WeChat handling: success starts polling, while cancel and
        // failure restore the button.
        AlipayHelper.pay(hostActivity, orderInfo, object : AlipayHelper.AlipayCallback {
            override fun onSuccess(result: String?) {
                if (!canUpdateUi()) return
                FloatingToast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                queryOrderAndFinish()
            }

            override fun onCancel() {
                if (!canUpdateUi()) return
                FloatingToast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }

            override fun onFailure(resultCode: String?, errorMessage: String?) {
                if (!canUpdateUi()) return
                FloatingToast.makeText(context, errorMessage ?: "支付失败", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
        })
    }

    // endregion

    // region 微信支付结果

    private fun registerPayResultReceiver() {
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // within this app; older versions use the overload without flags.
        val intentFilter = IntentFilter("com.zalsavo.kuaitutu.WECHAT_PAY_RESULT")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(payResultReceiver, intentFilter)
        }
    }

    /**
     * The property is initialized when the fragment is constructed, so it already exists when
     * onViewCreated registers it.
     */
    private val payResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!canUpdateUi()) return
            if (intent?.action == "com.zalsavo.kuaitutu.WECHAT_PAY_RESULT") {
                // A missing code defaults to -1, which matches neither ERR_OK nor ERR_USER_CANCEL
                // and is therefore reported as a failure.
                val resultCode = intent.getIntExtra("pay_result_code", -1)
                val errorStr = intent.getStringExtra("pay_error_str")
                handleWechatPayResult(resultCode, errorStr)
            }
        }
    }

    private fun handleWechatPayResult(resultCode: Int, errorStr: String?) {
        // ERR_OK reflects only the client's report; the order is confirmed separately by polling
        // the server.
        when (resultCode) {
            BaseResp.ErrCode.ERR_OK -> {
                FloatingToast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                queryOrderAndFinish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                FloatingToast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
            else -> {
                FloatingToast.makeText(context, errorStr ?: "支付失败", Toast.LENGTH_SHORT).show()
                resetButtonState()
            }
        }
    }

    /**
     * Resetting the counter gives each confirmation a full set of attempts.
     */
    private fun queryOrderAndFinish() {
        pollCount = 0
        primaryButton.text = "正在确认支付结果..."
        pollOrderStatus()
    }

    /**
     * With these two values, at most ten requests are made, separated by 2-second gaps, which is
     * about 18 seconds plus network time before the timeout message.
     */
    private val maxPollCount = 10
    private val pollInterval = 2000L

    private fun pollOrderStatus() {
        val context = context ?: return
        val orderId = currentOrderId
        val token = AuthTokenStore.getToken(context)
        // With no order id or token there is nothing to poll, so the flow goes straight to the
        // timeout path, which refreshes membership and restores the button.
        if (orderId == null || token.isNullOrBlank()) {
            onPaymentConfirmationTimeout()
            return
        }
        // The counter is incremented before each request, so after the tenth request it reads 10,
        // fails the `< maxPollCount` test, and ends in a timeout.
        pollCount++
        paymentApi.getOrderStatus("Bearer $token", orderId).enqueue(object : Callback<ApiResponse<PaymentDto.OrderStatusResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<PaymentDto.OrderStatusResponse>>,
                response: Response<ApiResponse<PaymentDto.OrderStatusResponse>>
            ) {
                if (!canUpdateUi()) return
                val state = response.body()?.data?.orderState
                // A null or unrecognized state, such as a missing body, counts as not finished and
                // is retried.
                when (state) {
                    "succeeded" -> {
                        onPaymentSuccess()
                    }
                    "cancelled", "failed" -> {
                        FloatingToast.makeText(context, "支付未完成，请重试", Toast.LENGTH_SHORT).show()
                        resetButtonState()
                    }
                    else -> {
                        if (pollCount < maxPollCount) {
                            handler.postDelayed({ pollOrderStatus() }, pollInterval)
                        } else {
                            onPaymentConfirmationTimeout()
                        }
                    }
                }
            }

            // Network failures are retried out of the same attempt budget as pending states.
            override fun onFailure(call: Call<ApiResponse<PaymentDto.OrderStatusResponse>>, t: Throwable) {
                if (!canUpdateUi()) return
                if (pollCount < maxPollCount) {
                    handler.postDelayed({ pollOrderStatus() }, pollInterval)
                } else {
                    onPaymentConfirmationTimeout()
                }
            }
        })
    }

    /**
     * The fragment result is set before dismissAllowingStateLoss, while the parent fragment
     * manager is still reachable from this fragment.
     */
    private fun onPaymentSuccess() {
        if (!canUpdateUi()) return
        refreshMembershipState()
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            Bundle().apply { putBoolean(RESULT_PAYMENT_CONFIRMED, true) }
        )
        FloatingToast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show()
        dismissAllowingStateLoss()
    }

    /**
     * A timeout still refreshes membership in case the credits have already arrived, but no
     * fragment result is sent.
     */
    private fun onPaymentConfirmationTimeout() {
        if (!canUpdateUi()) return
        refreshMembershipState()
        FloatingToast.makeText(context, "支付结果确认中，次数到账可能有延迟，请稍后重试", Toast.LENGTH_LONG).show()
        resetButtonState()
    }

    /**
     * The cache is cleared before the refresh starts, so later reads do not return the
     * pre-purchase membership.
     */
    private fun refreshMembershipState() {
        val ctx = context ?: return
        IdPhotoMembershipManager.clearCache(ctx)
        lifecycleScope.launch { IdPhotoMembershipManager.refresh(ctx) }
    }

    // endregion

    // region 工具方法

    private fun canUpdateUi(): Boolean = isAdded && view != null && !isRemoving

    /**
     * All spaces are removed, so "¥ 9.90" becomes "¥9.90", and blank input becomes an empty
     * string.
     */
    private fun formatPrice(priceDisplay: String): String {
        if (priceDisplay.isBlank()) return ""
        return priceDisplay.replace(" ", "")
    }

    /**
     * Spans apply only to the first occurrence of each mark: for "¥9.90", the ¥ at index 0 is
     * scaled to 0.56 and ".90" from index 2 is scaled to 0.72, while a trailing dot as in "¥10."
     * gets no span.
     */
    private fun setPriceText(view: TextView?, priceDisplay: String) {
        val displayText = formatPrice(priceDisplay)
        val spannable = SpannableString(displayText)
        val yuanIndex = displayText.indexOf('¥')
        if (yuanIndex >= 0) {
            spannable.setSpan(
                RelativeSizeSpan(0.56f),
                yuanIndex,
                yuanIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val dotIndex = displayText.indexOf('.')
        if (dotIndex >= 0 && dotIndex < displayText.length - 1) {
            spannable.setSpan(
                RelativeSizeSpan(0.72f),
                dotIndex,
                displayText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view?.text = spannable
    }

    private fun applySheetMargins(view: View) {
        // 12dp is converted to pixels; at density 3 that is 36px on each side.
        val horizontalMargin = (12f * resources.displayMetrics.density).toInt()
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.leftMargin = horizontalMargin
            lp.rightMargin = horizontalMargin
            view.layoutParams = lp
            applyTopRoundedSheetClip(view, 18f)
        }
    }

    /**
     * Only the top two corners are rounded and the fill is transparent, so the shape serves as the
     * outline that clipToOutline uses to clip the sheet's content.
     */
    private fun applyTopRoundedSheetClip(view: View, topRadiusDp: Float) {
        val radiusPx = topRadiusDp * resources.displayMetrics.density
        view.background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setTopLeftCorner(0, radiusPx)
                .setTopRightCorner(0, radiusPx)
                .setBottomRightCorner(0, 0f)
                .setBottomLeftCorner(0, 0f)
                .build()
        ).apply {
            setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
        }
        view.clipToOutline = true
    }

    /**
     * Restoring the button means replaying updateSelection, which re-enables it and rebuilds its
     * label from the current selection.
     */
    private fun resetButtonState() {
        if (!canUpdateUi()) return
        updateSelection()
    }

    // endregion
}
