/*
 * Loads the credit balance and up to three credit plans, lets the user pick a plan and a payment
 * app, creates an order on the server and starts payment. Alipay answers through its callback and
 * WeChat through an in-app broadcast. Both end in notPaid or confirmOrder, which polls the order
 * state and, only on success, refreshes membership and closes. orderId links the created order to
 * that check. Coroutines run in the view lifecycle scope, so their work stops with the view.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.core.manager.IdPhotoMembershipManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.databinding.DialogIdPhotoHdPaywallBinding
import com.zalsavo.kuaitutu.util.AlipayHelper
import com.zalsavo.kuaitutu.util.FloatingToast
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Paywall for the AI HD version: shows the credit balance and the credit plans, and buys the chosen
 * plan. The order is paid in Alipay or WeChat, as the VIP sheet pays; the order's state on the server
 * then decides, so an unpaid order unlocks nothing.
 */
class HdPaywallDialog : DialogFragment() {

    companion object {
        private const val ARG_PHOTO_ID = "photo_id"
        private const val ARG_WIDTH_MM = "width_mm"
        private const val ARG_HEIGHT_MM = "height_mm"
        private const val ARG_SPEC_NAME = "spec_name"
        private const val ARG_SOURCE = "source"

        /**
         * All values travel in the arguments bundle, so they survive the fragment being recreated.
         */
        fun newInstance(photoId: Int, widthMm: Int = 0, heightMm: Int = 0, specName: String? = null, source: String? = null) =
            HdPaywallDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PHOTO_ID, photoId); putInt(ARG_WIDTH_MM, widthMm); putInt(ARG_HEIGHT_MM, heightMm)
                    putString(ARG_SPEC_NAME, specName); putString(ARG_SOURCE, source)
                }
            }
    }

    private var _binding: DialogIdPhotoHdPaywallBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that range throws.
     */
    private val binding get() = _binding!!
    private var plans: List<IdPhotoMembershipDto.MembershipPlan> = emptyList()
    /**
     * Index into plans and into the three plan cards; it is 0 until plans load.
     */
    private var selected = 0
    private var payMethod = "wechat"
    /**
     * Set when an order is created and read by confirmOrder; while it is null, confirmation does
     * nothing.
     */
    private var orderId: Long? = null
    private val wxApi by lazy { WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", true).apply { registerApp("YOUR_WECHAT_APP_ID") } }
    private val wechatResult = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing result code reads as -1, which is not ERR_OK, so it counts as not paid.
            if (intent?.getIntExtra("pay_result_code", -1) == BaseResp.ErrCode.ERR_OK) confirmOrder() else notPaid()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogIdPhotoHdPaywallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val spec = args.getString(ARG_SPEC_NAME)
        // The size is shown only together with a spec name; otherwise the layout's message stays.
        if (!spec.isNullOrBlank()) binding.tvHdPaywallMessage.text = "$spec ${args.getInt(ARG_WIDTH_MM)}x${args.getInt(ARG_HEIGHT_MM)}mm"
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.rowPayWechat.setOnClickListener { selectPay("wechat") }
        binding.rowPayAlipay.setOnClickListener { selectPay("alipay") }
        selectPay(payMethod)
        // A tap before the plans load is overwritten when they arrive, because the load sets
        // selected again.
        listOf(binding.planCard0, binding.planCard1, binding.planCard2).forEachIndexed { i, card ->
            card.root.setOnClickListener { selected = i; bindPlans() }
        }
        binding.btnOpenMember.setOnClickListener { buy() }
        // Not exported, so only broadcasts from inside this app reach the receiver. It is
        // unregistered in onDestroyView.
        ContextCompat.registerReceiver(requireContext(), wechatResult, IntentFilter("com.zalsavo.kuaitutu.WECHAT_PAY_RESULT"), ContextCompat.RECEIVER_NOT_EXPORTED)
        viewLifecycleOwner.lifecycleScope.launch {
            val ctx = requireContext()
            val summary = IdPhotoMembershipManager.getMembershipSummary(ctx, forceRefresh = true)
            binding.tvCreditBalance.text = "剩余 ${summary?.creditRemaining ?: 0} 次"
            // Only three cards exist, so extra plans are dropped. The recommended plan starts
            // selected, else the first. With the second of three recommended, selected is 1. With
            // none recommended, indexOfFirst gives -1 and coerceAtLeast makes it 0.
            plans = IdPhotoMembershipManager.getMembershipPlans(ctx).take(3)
            selected = plans.indexOfFirst { it.recommended }.coerceAtLeast(0)
            bindPlans()
        }
    }

    private fun selectPay(method: String) {
        payMethod = method
        binding.ivPayWechatChecked.isSelected = method == "wechat"
        binding.ivPayAlipayChecked.isSelected = method == "alipay"
    }

    private fun bindPlans() {
        listOf(binding.planCard0, binding.planCard1, binding.planCard2).forEachIndexed { i, card ->
            val plan = plans.getOrNull(i)
            // Cards beyond the number of plans are hidden, so one or two plans show one or two
            // cards.
            card.root.visibility = if (plan == null) View.GONE else View.VISIBLE
            if (plan != null) {
                card.tvPlanCredit.text = "${plan.displayTimes()}次"
                card.tvPlanPrice.text = plan.priceDisplay ?: "¥${plan.priceNumber}"
                card.tvPlanBadge.visibility = if (plan.recommended) View.VISIBLE else View.GONE
                card.root.isSelected = i == selected
            }
        }
    }

    /** Creates the order for the chosen plan and hands it to the payment app chosen. */
    private fun buy() {
        // Nothing happens until plans have loaded and the selection points at one.
        val plan = plans.getOrNull(selected) ?: return
        val ctx = requireContext().applicationContext
        // Login and, for WeChat, an installed WeChat are checked before any order is created.
        val token = AuthTokenStore.getToken(ctx) ?: run { FloatingToast.makeText(ctx, "请先登录", 0).show(); return }
        if (payMethod == "wechat" && !wxApi.isWXAppInstalled) { FloatingToast.makeText(ctx, "请先安装微信", 0).show(); return }
        viewLifecycleOwner.lifecycleScope.launch {
            val order = withContext(Dispatchers.IO) {
                // A network error, a failed response or a null body all give null here, which ends
                // in the create-order-failed toast.
                runCatching {
                    RetrofitClient.getInstance().createIdPhotoApi().createOrder("Bearer $token",
                        IdPhotoMembershipDto.CreateOrderRequest(plan.skuCode, payMethod, "android")).execute().body()?.data
                }.getOrNull()
            }
            val o = order?.takeIf { it.orderId != null } ?: return@launch FloatingToast.makeText(ctx, "创建订单失败", 0).show()
            orderId = o.orderId
            // Alipay success only starts confirmOrder, while failure or cancel ends in notPaid.
            // For WeChat, sendReq only hands the request over: false counts as not paid, and the
            // real result arrives later through wechatResult.
            if (payMethod == "alipay") AlipayHelper.pay(requireActivity(), o.resolveAlipayOrderString().orEmpty(), object : AlipayHelper.AlipayCallback {
                override fun onSuccess(resultCode: String?) = confirmOrder()
                override fun onFailure(resultCode: String?, resultMsg: String?) = notPaid()
                override fun onCancel() = notPaid()
            }) else if (!wxApi.sendReq(PayReq().apply {
                    // packageValue falls back to Sign=WXPay when the order leaves it null.
                    appId = o.appId; partnerId = o.partnerId; prepayId = o.prepayId; packageValue = o.packageValue ?: "Sign=WXPay"
                    nonceStr = o.nonceStr; timeStamp = o.timeStamp; sign = o.sign
                })) notPaid()
        }
    }

    private fun notPaid() { context?.let { FloatingToast.makeText(it.applicationContext, "支付未完成", 0).show() } }

    /** The payment app's success is confirmed by the order's state on the server, asked up to 10 times 2 s apart. */
    private fun confirmOrder() {
        // Results can arrive after the view is gone, and without a view viewLifecycleOwner would
        // throw, so the method returns early.
        val ctx = context?.applicationContext?.takeIf { view != null } ?: return
        val token = AuthTokenStore.getToken(ctx) ?: return
        val id = orderId ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            var asked = 0
            var paid: Boolean
            do {
                // The first check runs at once and later ones wait 2 s each. Ten checks therefore
                // mean nine waits, about 18 s plus the request time.
                if (asked++ > 0) delay(2000)
                paid = withContext(Dispatchers.IO) {
                    // Any state other than succeeded, an error or a null body counts as not yet
                    // paid for that round.
                    runCatching { RetrofitClient.getInstance().getPaymentApi().getOrderStatus("Bearer $token", id).execute().body()?.data?.orderState == "succeeded" }
                        .getOrDefault(false)
                }
            } while (!paid && asked < 10)
            if (paid) {
                // The membership cache is cleared before refresh is asked, and the dialog then
                // closes.
                IdPhotoMembershipManager.clearCache(ctx)
                IdPhotoMembershipManager.refresh(ctx)
                FloatingToast.makeText(ctx, "购买成功", 0).show()
                dismissAllowingStateLoss()
            } else {
                FloatingToast.makeText(ctx, "支付未完成", 0).show()
            }
        }
    }

    /** The width of the screen, so a plan's credits, its 推荐 badge and its price sit on one line. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // unregisterReceiver throws when the receiver was never registered, for instance when
        // onViewCreated did not reach registration, so that error is ignored.
        runCatching { requireContext().unregisterReceiver(wechatResult) }
        super.onDestroyView()
        // Cleared after super so the binding is not held past the view's life.
        _binding = null
    }
}
