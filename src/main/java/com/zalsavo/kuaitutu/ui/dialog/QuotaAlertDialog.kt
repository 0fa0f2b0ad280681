/*
 * Shows a dialog telling a free user how many times a feature was used this month and what the
 * monthly allowance is, with cancel and upgrade buttons. newInstance packs the three values into
 * fragment arguments, onCreate reads them back into fields, and onViewCreated writes them into the
 * two text views. Showing the view logs an export page view. Upgrade logs a paywall view with a
 * quota-exceeded trigger, dismisses this dialog, then shows VipUpgradeDialog on the same parent
 * fragment manager.
 */
package com.zalsavo.kuaitutu.ui.dialog

import analytics.events.ExportEvents
import analytics.events.PayEvents
import analytics.enums.OpenTrigger
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalsavo.kuaitutu.R

class QuotaAlertDialog : DialogFragment() {

    /**
     * These defaults equal newInstance's defaults, so a dialog created without arguments shows the
     * same text as one built through newInstance with no parameters.
     */
    private var featureName: String = "格式转换功能"
    private var usedCount: Int = 2
    private var maxCount: Int = 2

    companion object {
        const val TAG = "QuotaAlertDialog"
        private const val ARG_FEATURE_NAME = "feature_name"
        private const val ARG_USED_COUNT = "used_count"
        private const val ARG_MAX_COUNT = "max_count"

        fun newInstance(
            featureName: String = "格式转换功能",
            usedCount: Int = 2,
            maxCount: Int = 2
        ): QuotaAlertDialog {
            return QuotaAlertDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_FEATURE_NAME, featureName)
                    putInt(ARG_USED_COUNT, usedCount)
                    putInt(ARG_MAX_COUNT, maxCount)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are kept across fragment recreation, so the fields are rebuilt from them on
        // every onCreate; a missing key falls back to the same default.
        arguments?.let {
            featureName = it.getString(ARG_FEATURE_NAME, "格式转换功能")
            usedCount = it.getInt(ARG_USED_COUNT, 2)
            maxCount = it.getInt(ARG_MAX_COUNT, 2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_quota_alert, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Fixed width of 340 dp converted to pixels, e.g. density 3.0 gives 1020 px; it is applied
        // in onStart, once the dialog window exists.
        val width = (340 * resources.displayMetrics.density).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ExportEvents.trackPageView(requireContext(), "export")

        val tvUsageInfo = view.findViewById<TextView>(R.id.tv_usage_info)
        tvUsageInfo.text = "${featureName}本月已使用 $usedCount 次"

        val tvQuotaInfo = view.findViewById<TextView>(R.id.tv_quota_info)
        tvQuotaInfo.text = "免费用户本月可使用 $maxCount 次"

        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }

        view.findViewById<View>(R.id.btn_upgrade).setOnClickListener {
            PayEvents.trackPaywallView(requireContext(), "export_quota", OpenTrigger.QUOTA_EXCEEDED)
            dismiss()
            VipUpgradeDialog.newInstance().show(parentFragmentManager, "VipUpgradeDialog")
        }
    }
}
