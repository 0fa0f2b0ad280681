/*
 * Handles the pre-login number callbacks by setting PhoneAuthManager.carrier and then calling
 * onSuccess or onFailure. On success, a result that does not start with '{' goes to parseCarrier.
 * A JSON result is parsed with TokenRet, and code 600000 takes the carrier from detectCarrier. The
 * carrier is set on failure too, from the vendor argument.
 */
package auth

import android.util.Log

import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * 【预取号回调】
 * 记录运营商信息到 PhoneAuthManager，并回调预取号结果
 */
class PreLoginListener(
    private val onSuccess: (String) -> Unit,
    private val onFailure: (String) -> Unit
) : PreLoginResultListener {

    override fun onTokenFailed(vendor: String?, result: String?) {
        Log.e("PhoneAuthManager", "预取号失败: vendor=$vendor, result=$result")
        PhoneAuthManager.carrier = PhoneAuthManager.parseCarrier(vendor)
        // Only text starting with '{' is parsed as JSON. A failed parse passes the raw result to
        // onFailure, and null or plain text goes to the else branch.
        if (!result.isNullOrEmpty() && result.startsWith("{")) {
            try {
                val tokenRet = TokenRet.fromJson(result)
                onFailure(tokenRet.msg ?: "预取号失败")
            } catch (e: Exception) {
                onFailure(result)
            }
        } else {
            onFailure(result ?: "预取号失败")
        }
    }

    override fun onTokenSuccess(result: String?) {
        Log.d("PhoneAuthManager", "预取号成功: $result")
        if (result != null && !result.startsWith("{")) {
            PhoneAuthManager.carrier = PhoneAuthManager.parseCarrier(result)
            Log.d("PhoneAuthManager", "预取号成功, 运营商: ${PhoneAuthManager.carrier}")
            onSuccess("")
        } else {
            // 尝试解析 JSON 格式的返回结果
            try {
                result?.let { json ->
                    val tokenRet = TokenRet.fromJson(json)
                    if (tokenRet.code == "600000") {
                        PhoneAuthManager.carrier = PhoneAuthManager.detectCarrier()
                        Log.d("PhoneAuthManager", "预取号成功, 运营商: ${PhoneAuthManager.carrier}")
                        onSuccess("")
                    } else {
                        onFailure(tokenRet.msg ?: "预取号失败")
                    }
                } ?: onFailure("返回结果为空")
            } catch (e: Exception) {
                // A parse error in the success callback still ends in onSuccess, with the carrier
                // taken from detectCarrier.
                Log.e("PhoneAuthManager", "解析预取号结果失败: ${e.message}")
                PhoneAuthManager.carrier = PhoneAuthManager.detectCarrier()
                onSuccess("")
            }
        }
    }
}
