/*
 * Turns the gateway auth SDK's token callbacks into the caller's onError and onSuccess lambdas,
 * parsing each raw result with TokenRet.fromJson. On failure it hides the loading indicator,
 * reports a code and message, then closes the login page. On success only code 600000 forwards the
 * token and closes the page; other codes are only logged. The UI calls go through
 * PhoneAuthManager.authHelper and are skipped when it is null.
 */
package auth

import android.util.Log

import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * 【登录失败/成功回调】
 * 成功后：将 token 交由上层流程处理
 */
class LoginTokenListener(
    private val onError: (String, String) -> Unit,
    private val onSuccess: (String) -> Unit
) : TokenResultListener {

    override fun onTokenFailed(result: String?) {
        Log.e("PhoneAuthManager", "onTokenFailed: $result")
        //点击登录按钮后，隐藏loading弹窗，但不隐藏授权页（隐藏需要手动调用quitLoginPage()）
        PhoneAuthManager.authHelper?.hideLoginLoading()

        // Null result gives EMPTY_RESULT, a parse exception gives PARSE_ERROR, and otherwise the
        // SDK code and message are used with fallbacks when either is null.
        try {
            result?.let {
                val tokenRet = TokenRet.fromJson(it)
                if ("700000" == tokenRet.code) {
                    //用户取消登录
                    onError("USER_CANCEL", "用户取消登录")
                } else {
                    onError(tokenRet.code ?: "UNKNOWN", tokenRet.msg ?: "获取Token失败")
                }
            } ?: onError("EMPTY_RESULT", "返回结果为空")
        } catch (e: Exception) {
            onError("PARSE_ERROR", e.message ?: "未知错误")
        }
        //合适的时机隐藏授权页
        PhoneAuthManager.authHelper?.quitLoginPage()
    }

    override fun onTokenSuccess(result: String?) {
        Log.d("PhoneAuthManager", "onTokenSuccess: $result")
        // A null result reports EMPTY_RESULT and returns before parsing, so quitLoginPage is not
        // called here.
        result ?: run {
            onError("EMPTY_RESULT", "返回结果为空")
            return
        }

        try {
            val tokenRet = TokenRet.fromJson(result)
            when (tokenRet.code) {
                "600000" -> {
                    //获取token成功
                    Log.d("PhoneAuthManager", "获取token成功")
                    onSuccess(tokenRet.token)
                    //调用授权页退出接口进行授权页退出操作
                    PhoneAuthManager.authHelper?.quitLoginPage()
                }

                "600001" -> {
                    //唤起授权页成功
                    Log.d("PhoneAuthManager", "唤起授权页成功")
                }

                else -> {
                    // Codes other than 600000 and 600001 reach neither callback, so the caller
                    // gets no result for them.
                    Log.w("PhoneAuthManager", "Token回调code: ${tokenRet.code}, msg: ${tokenRet.msg}")
                }
            }
        } catch (e: Exception) {
            Log.e("PhoneAuthManager", "解析token结果失败: ${e.message}")
            val errorMsg = e.message
            onError("PARSE_ERROR", errorMsg ?: "解析失败")
        }
    }
}
