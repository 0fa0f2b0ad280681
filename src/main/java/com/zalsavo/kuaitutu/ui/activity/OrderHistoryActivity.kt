package com.zalsavo.kuaitutu.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.databinding.ActivityOrderHistoryBinding
import com.zalsavo.kuaitutu.databinding.ItemOrderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The account's orders, newest first, with their payment state. */
class OrderHistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOrderHistoryBinding
    private val orders = mutableListOf<PaymentDto.Order>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }
        binding.btnRetry.setOnClickListener { load() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = Adapter()
        load()
    }

    private fun show(view: View) {
        listOf(binding.loadingView, binding.emptyView, binding.errorView, binding.recyclerView).forEach {
            it.visibility = if (it === view) View.VISIBLE else View.GONE
        }
    }

    private fun load() {
        show(binding.loadingView)
        val token = AuthTokenStore.getToken(this)
        lifecycleScope.launch {
            val body = if (token == null) null else withContext(Dispatchers.IO) {
                runCatching { RetrofitClient.getInstance().paymentApi.getOrders("Bearer $token").execute().body() }.getOrNull()
            }
            if (body == null || body.code != 0) {
                binding.tvErrorMessage.text = body?.message ?: if (token == null) "请先登录" else "加载失败"
                show(binding.errorView)
                return@launch
            }
            orders.clear()
            orders.addAll(body.data.orEmpty().reversed())
            binding.recyclerView.adapter?.notifyDataSetChanged()
            show(if (orders.isEmpty()) binding.emptyView else binding.recyclerView)
        }
    }

    private class Holder(val b: ItemOrderBinding) : RecyclerView.ViewHolder(b.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = orders.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val o = orders[position]
            with(holder.b) {
                tvOrderNo.text = o.orderId?.toString().orEmpty()
                tvProductName.text = "会员套餐 #${o.productId ?: "-"}"
                tvOrderState.text = if (o.orderState == "succeeded") "已支付" else "未支付"
                tvPrice.text = o.amountCents?.let { "￥%.2f".format(it / 100.0) }.orEmpty()
                tvPurchaseDate.text = o.createdAt.orEmpty().take(10)
                tvExpireDate.text = o.expireAt.orEmpty().take(10)
                tvPayTime.text = if (o.channel == "alipay") "支付宝" else "微信支付"
                tvCopied.visibility = View.GONE
                btnCopy.setOnClickListener {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("order", o.orderId?.toString().orEmpty()))
                    tvCopied.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, OrderHistoryActivity::class.java))
    }
}
