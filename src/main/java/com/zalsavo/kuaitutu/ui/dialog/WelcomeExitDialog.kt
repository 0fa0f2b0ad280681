/*
 * Shows a centered dialog that cannot be cancelled, with a discounted price, a purchase button and
 * a close icon. newInstance may store an amount in the arguments. onCreate reads it back or falls
 * back to 8.0, and onViewCreated formats it into both the price label and the button text. Each
 * button calls its public callback property and then dismisses the dialog.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalsavo.kuaitutu.R
import java.util.Locale

/**
 * 优惠定价弹窗
 * 展示优惠价格，提供优惠购买与关闭两个入口。
 */
class WelcomeExitDialog : DialogFragment() {

    /** 点击关闭按钮后的回调 */
    var onExitClicked: (() -> Unit)? = null

    /** 点击“优惠购买”按钮后的回调 */
    var onStayClicked: (() -> Unit)? = null

    /** 当前弹窗展示的价格 */
    private var displayAmount: Double = DEFAULT_AMOUNT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The containsKey check is needed because getDouble returns 0.0 for a missing key. With
        // it, newInstance() without an amount shows 8.00 instead of 0.00.
        displayAmount = arguments?.takeIf { it.containsKey(ARG_AMOUNT) }
            ?.getDouble(ARG_AMOUNT)
            ?: DEFAULT_AMOUNT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the dialog is not cancelable, back presses and taps outside leave it open, and
        // only the two buttons close it.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_welcome_exit, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 320 dp is converted to pixels, so at density 2.0 the width is 640px. This runs in
        // onStart, once the dialog's window exists.
        val widthPx = (320 * resources.displayMetrics.density).toInt()
        dialog?.window?.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val btnExit = view.findViewById<View>(R.id.iv_close_exit)
        val btnStay = view.findViewById<View>(R.id.btn_stay)

        val priceText = formatAmount(displayAmount)
        tvPrice.text = priceText
        // This reuses the btn_stay view as a TextView, so that layout view must be a TextView. For
        // 8.0 the text reads "优惠购买 ¥ 8.00".
        view.findViewById<TextView>(R.id.btn_stay).text = "优惠购买 ¥ $priceText"

        btnStay.setOnClickListener {
            // The callback runs before dismiss, so the fragment is still attached while it runs.
            onStayClicked?.invoke()
            dismiss()
        }
        btnExit.setOnClickListener {
            onExitClicked?.invoke()
            dismiss()
        }
    }

    /**
     * Locale.CHINA keeps a dot as the decimal separator, and %.2f pads or rounds to two places, so
     * 9.9 becomes "9.90".
     */
    private fun formatAmount(amount: Double): String =
        String.format(Locale.CHINA, "%.2f", amount)

    companion object {
        const val TAG = "WelcomeExitDialog"
        private const val ARG_AMOUNT = "amount"
        private const val DEFAULT_AMOUNT = 8.0

        fun newInstance(amount: Double? = null): WelcomeExitDialog =
            WelcomeExitDialog().apply {
                arguments = Bundle().apply {
                    // A null amount leaves the bundle empty, which makes onCreate use the default.
                    amount?.let { putDouble(ARG_AMOUNT, it) }
                }
            }
    }
}
