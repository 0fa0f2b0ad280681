package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.core.manager.IdPhotoMembershipManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.databinding.DialogIdPhotoHdPaywallBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Paywall for the AI HD version: shows the credit balance and the credit plans, and buys the chosen
 * plan. Payment goes through an order; the order's state decides, so an unpaid order unlocks nothing.
 */
class HdPaywallDialog : DialogFragment() {

    companion object {
        private const val ARG_PHOTO_ID = "photo_id"
        private const val ARG_WIDTH_MM = "width_mm"
        private const val ARG_HEIGHT_MM = "height_mm"
        private const val ARG_SPEC_NAME = "spec_name"
        private const val ARG_SOURCE = "source"

        fun newInstance(photoId: Int, widthMm: Int = 0, heightMm: Int = 0, specName: String? = null, source: String? = null) =
            HdPaywallDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PHOTO_ID, photoId); putInt(ARG_WIDTH_MM, widthMm); putInt(ARG_HEIGHT_MM, heightMm)
                    putString(ARG_SPEC_NAME, specName); putString(ARG_SOURCE, source)
                }
            }
    }

    private var _binding: DialogIdPhotoHdPaywallBinding? = null
    private val binding get() = _binding!!
    private var plans: List<IdPhotoMembershipDto.MembershipPlan> = emptyList()
    private var selected = 0
    private var payMethod = "wechat"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogIdPhotoHdPaywallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val spec = args.getString(ARG_SPEC_NAME)
        if (!spec.isNullOrBlank()) binding.tvHdPaywallMessage.text = "$spec ${args.getInt(ARG_WIDTH_MM)}x${args.getInt(ARG_HEIGHT_MM)}mm"
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.rowPayWechat.setOnClickListener { selectPay("wechat") }
        binding.rowPayAlipay.setOnClickListener { selectPay("alipay") }
        listOf(binding.planCard0, binding.planCard1, binding.planCard2).forEachIndexed { i, card ->
            card.root.setOnClickListener { selected = i; bindPlans() }
        }
        binding.btnOpenMember.setOnClickListener { buy() }
        viewLifecycleOwner.lifecycleScope.launch {
            val ctx = requireContext()
            val summary = IdPhotoMembershipManager.getMembershipSummary(ctx)
            binding.tvCreditBalance.text = "剩余 ${summary?.creditRemaining ?: 0} 次"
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
            card.root.visibility = if (plan == null) View.GONE else View.VISIBLE
            if (plan != null) {
                card.tvPlanCredit.text = "${plan.displayTimes()}次"
                card.tvPlanPrice.text = plan.priceDisplay ?: "¥${plan.priceNumber}"
                card.tvPlanBadge.visibility = if (plan.recommended) View.VISIBLE else View.GONE
                card.root.isSelected = i == selected
            }
        }
    }

    /** Creates the order for the chosen plan and asks for its state; the billing stand-ins leave it unpaid. */
    private fun buy() {
        val plan = plans.getOrNull(selected) ?: return
        val ctx = requireContext().applicationContext
        val token = AuthTokenStore.getToken(ctx) ?: run { FloatingToast.makeText(ctx, "请先登录", 0).show(); return }
        viewLifecycleOwner.lifecycleScope.launch {
            val paid = withContext(Dispatchers.IO) {
                runCatching {
                    val client = RetrofitClient.getInstance()
                    val order = client.createIdPhotoApi().createOrder("Bearer $token",
                        IdPhotoMembershipDto.CreateOrderRequest(plan.skuCode, payMethod, "android")).execute().body()?.data
                    val orderId = order?.orderId ?: return@runCatching false
                    client.getPaymentApi().getOrderStatus("Bearer $token", orderId).execute().body()?.data?.orderState == "succeeded"
                }.getOrDefault(false)
            }
            if (paid) {
                IdPhotoMembershipManager.clearCache(ctx)
                IdPhotoMembershipManager.refresh(ctx)
                FloatingToast.makeText(ctx, "购买成功", 0).show()
                dismissAllowingStateLoss()
            } else {
                FloatingToast.makeText(ctx, "支付未完成", 0).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
