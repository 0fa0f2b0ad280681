/*
 * Shows one auto-renewal order and lets the user cancel its renewal, keeping the cancellation only
 * in local shared preferences. Callers open it through start, which packs five string extras;
 * onCreate reads them back with fallbacks, fills the views and wires the buttons. The cancel
 * button reveals a confirmation mask inside the layout, and confirming writes a per-order flag,
 * hides the mask and re-renders. renderState reads that flag through isCancelled, so the page
 * shows the same state on every later launch for that order.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ActivityAutoRenewalManagementBinding

class AutoRenewalManagementActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAutoRenewalManagementBinding
    private lateinit var nextChargeDate: String
    private lateinit var expireDate: String
    private lateinit var orderNo: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is laid out below the system bars, which are painted white, so their icons are
        // switched to the dark style to stay visible.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.WHITE
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        binding = ActivityAutoRenewalManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each extra falls back when missing or blank: orEmpty turns null into an empty string and
        // ifBlank swaps in the default.
        val productName = intent.getStringExtra(EXTRA_PRODUCT_NAME).orEmpty().ifBlank { "连续包月" }
        expireDate = intent.getStringExtra(EXTRA_EXPIRE_DATE).orEmpty().ifBlank { "-" }
        // Falls back to the already resolved expireDate, so expireDate must be assigned first;
        // with neither passed, both show "-".
        nextChargeDate = intent.getStringExtra(EXTRA_NEXT_CHARGE_DATE).orEmpty().ifBlank { expireDate }
        // orderNo becomes the suffix of the cancelled flag's key; without one it is "-", giving
        // the key "cancelled_-", which every launch lacking an order number shares.
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO).orEmpty().ifBlank { "-" }
        val price = intent.getStringExtra(EXTRA_PRICE).orEmpty().ifBlank { "¥0.01" }

        binding.btnBack.setOnClickListener { onCloseClick(it) }
        binding.tvProductName.text = productName
        binding.tvExpireDate.text = expireDate
        binding.tvOrderNo.text = orderNo
        binding.tvNextCharge.text = "$nextChargeDate  $price"
        binding.tvDialogDesc.text = "当前包月仍可使用至 $expireDate，到期后不再自动扣费。"
        binding.tvDialogTip.text = "当前包月权益仍保留至到期日"

        binding.btnCancelRenew.setOnClickListener { showDialog(it) }
        binding.btnDialogKeep.setOnClickListener { hideDialogOnClick(it) }
        binding.dialogMask.setOnClickListener { hideDialog(it) }
        binding.btnDialogConfirm.setOnClickListener { onConfirmCancelClick(it) }

        // Runs last because it looks up the flag by orderNo, which must already be set.
        renderState()
    }

    /**
     * Switches between two view groups: when cancelled, the badge turns red, and the next-charge
     * row, divider, notice and cancel button hide while the cancelled tip shows; otherwise the
     * reverse.
     */
    private fun renderState() {
        val cancelled = isCancelled(this, orderNo)
        binding.tvRenewBadge.text = if (cancelled) "自动续费已取消" else "自动续费已开启"
        binding.tvRenewBadge.setTextColor(if (cancelled) 0xFFFF4D4F.toInt() else 0xFF30B566.toInt())
        binding.tvRenewBadge.setBackgroundResource(
            if (cancelled) R.drawable.bg_auto_renew_badge_off else R.drawable.bg_auto_renew_badge_on
        )
        binding.rowNextCharge.isVisible = !cancelled
        binding.dividerNextCharge.isVisible = !cancelled
        binding.tvCancelNotice.isVisible = !cancelled
        binding.btnCancelRenew.isVisible = !cancelled
        binding.tvCancelledTip.isVisible = cancelled
        // The label is only changed for the cancelled state, and nothing here clears the flag, so
        // it never needs restoring.
        if (cancelled) {
            binding.tvNextChargeLabel.text = "续费状态"
        }
    }

    /**
     * The dialog is the dialogMask view within this layout, so showing or hiding it only toggles
     * visibility.
     */
    private fun showDialog(view: View) {
        binding.dialogMask.isVisible = true
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun hideDialog(view: View) {
        binding.dialogMask.isVisible = false
    }

    private fun hideDialogOnClick(view: View) {
        binding.dialogMask.isVisible = false
    }

    private fun onConfirmCancelClick(view: View) {
        // The flag is written before renderState so the re-render reads true; apply updates the
        // in-memory preferences at once even though the disk write is deferred.
        markCancelled()
        binding.dialogMask.isVisible = false
        renderState()
    }

    // The cancellation is only recorded locally, keyed by the order number.
    private fun markCancelled() {
        getSharedPreferences(PREF_NAME, MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CANCELLED_PREFIX + orderNo, true)
            .apply()
    }

    companion object {
        private const val PREF_NAME = "auto_renewal_page_state"
        private const val KEY_CANCELLED_PREFIX = "cancelled_"

        private const val EXTRA_PRODUCT_NAME = "extra_product_name"
        private const val EXTRA_EXPIRE_DATE = "extra_expire_date"
        private const val EXTRA_NEXT_CHARGE_DATE = "extra_next_charge_date"
        private const val EXTRA_ORDER_NO = "extra_order_no"
        private const val EXTRA_PRICE = "extra_price"

        /**
         * Builds the intent with the same keys onCreate reads; blank arguments are allowed and
         * trigger that method's defaults.
         */
        fun start(
            context: Context,
            productName: String,
            expireDate: String,
            nextChargeDate: String,
            orderNo: String,
            price: String
        ) {
            context.startActivity(
                Intent(context, AutoRenewalManagementActivity::class.java).apply {
                    putExtra(EXTRA_PRODUCT_NAME, productName)
                    putExtra(EXTRA_EXPIRE_DATE, expireDate)
                    putExtra(EXTRA_NEXT_CHARGE_DATE, nextChargeDate)
                    putExtra(EXTRA_ORDER_NO, orderNo)
                    putExtra(EXTRA_PRICE, price)
                }
            )
        }

        fun isCancelled(context: Context, orderNo: String): Boolean {
            // Returns false when no flag was stored, so an order with no recorded cancellation
            // shows renewal as on.
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_CANCELLED_PREFIX + orderNo, false)
        }
    }
}
