/*
 * Wraps the Alipay SDK's PayTask so callers get one of three callbacks on the main thread for each
 * payment.
 */
package com.zalsavo.kuaitutu.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask

/** Runs an Alipay app payment off the main thread and reports its resultStatus on the main thread. */
object AlipayHelper {
    interface AlipayCallback {
        fun onSuccess(resultCode: String?)
        fun onFailure(resultCode: String?, resultMsg: String?)
        fun onCancel()
    }

    fun pay(activity: Activity, orderInfo: String, callback: AlipayCallback) {
        val main = Handler(Looper.getMainLooper())
        // payV2 runs on a new plain thread and its result map is read there. Only the callback is
        // posted back.
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val status = result["resultStatus"]
            main.post {
                // Status 9000 maps to success and 6001 to cancel. Any other status, or a missing
                // one, is a failure with memo as its message.
                when (status) {
                    "9000" -> callback.onSuccess(status)
                    "6001" -> callback.onCancel()
                    else -> callback.onFailure(status, result["memo"])
                }
            }
        }.start()
    }
}
