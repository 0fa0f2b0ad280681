/*
 * Shared number-auth state filled in by OneClickManager.initialize. Until then, authHelper and
 * appContext are null and detectCarrier returns an empty string.
 */
package auth

import android.content.Context
import android.telephony.TelephonyManager
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/** Holds the number-auth helper and the carrier of the last pre-fetch. */
object PhoneAuthManager {
    var authHelper: PhoneNumberAuthHelper? = null
    var carrier: String = ""
    internal var appContext: Context? = null

    /**
     * Codes match case-insensitively anywhere in the text, so "cmcc-x" maps like "CMCC"; unknown
     * text comes back unchanged.
     */
    fun parseCarrier(vendor: String?): String = when {
        vendor.isNullOrBlank() -> ""
        vendor.contains("CMCC", true) -> "中国移动"
        vendor.contains("CUCC", true) -> "中国联通"
        vendor.contains("CTCC", true) -> "中国电信"
        else -> vendor
    }

    fun detectCarrier(): String {
        val tm = appContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        // Operator codes not listed fall back to the SIM operator name, or to "" when that is
        // null.
        return when (tm.simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> "中国移动"
            "46001", "46006", "46009" -> "中国联通"
            "46003", "46005", "46011" -> "中国电信"
            else -> tm.simOperatorName ?: ""
        }
    }
}
