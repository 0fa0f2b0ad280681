/*
 * Starts a WeChat entrust-signing flow from a server-provided SignPayload through the WeChat
 * OpenSDK. It first tries to launch the release mini program named in the payload. If no username
 * is given, or sendReq returns false while a preEntrustwebId exists, it sends an
 * OpenBusinessWebview request carrying that id instead. The caller receives the boolean from the
 * final sendReq, or false when neither route is possible.
 */
package com.zalsavo.kuaitutu.util

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.AgreementDto
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatEntrustHelper {
    private const val TAG = "WechatEntrustHelper"
    /**
     * Used as the businessType when the payload does not supply one.
     */
    private const val BUSINESS_TYPE_ENTRUST = 12

    fun launchEntrustSign(api: IWXAPI, signPayload: AgreementDto.SignPayload): Boolean {
        // Checked first so that neither request is sent when WeChat is not installed.
        if (!api.isWXAppInstalled) {
            Log.e(TAG, "WeChat not installed")
            return false
        }
        val preEntrustwebId = signPayload.preEntrustwebId

        val username = signPayload.miniprogramUsername
        // A null or blank username skips the mini program attempt and goes straight to the webview
        // path.
        if (!username.isNullOrBlank()) {
            val req = WXLaunchMiniProgram.Req().apply {
                userName = signPayload.miniprogramUsername
                // A null path is sent as an empty string.
                path = signPayload.miniprogramPath ?: ""
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            }
            Log.d(
                TAG,
                "yyy Agreement/launch miniprogram sign: signPlanId=${signPayload.planId}, appId=${signPayload.appId}, mchId=${signPayload.mchId}, outContractCode=${signPayload.outContractCode}, hasPreEntrust=${!preEntrustwebId.isNullOrBlank()}, preEntrustwebId=${preEntrustwebId}, username=${signPayload.miniprogramUsername}, path=${signPayload.miniprogramPath}, miniprogramType=${req.miniprogramType}"
            )
            val ok = api.sendReq(req)
            Log.d(TAG, "yyy Agreement/launch miniprogram result: ok=$ok")
            if (ok) {
                return true
            }
            // With no preEntrustwebId there is nothing to fall back to, so the failed result,
            // always false here, is returned.
            if (preEntrustwebId.isNullOrBlank()) {
                return ok
            }
            Log.w(TAG, "yyy Agreement/launch miniprogram failed, fallback to business webview")
        }

        // Reached when no mini program was named or when launching it failed; both cases need
        // preEntrustwebId.
        if (preEntrustwebId.isNullOrBlank()) {
            Log.e(TAG, "yyy Agreement/launch failed: preEntrustwebId and miniprogramUsername are null")
            return false
        }

        val req = WXOpenBusinessWebview.Req().apply {
            businessType = signPayload.businessType ?: BUSINESS_TYPE_ENTRUST
            // The id is passed to WeChat under the query key pre_entrustweb_id.
            queryInfo = hashMapOf("pre_entrustweb_id" to preEntrustwebId)
        }
        Log.d(
            TAG,
            "yyy Agreement/launch business webview sign: businessType=${req.businessType}, signPlanId=${signPayload.planId}, appId=${signPayload.appId}, mchId=${signPayload.mchId}, outContractCode=${signPayload.outContractCode}, preEntrustwebId=${preEntrustwebId}, hasMiniprogram=${!signPayload.miniprogramUsername.isNullOrBlank()}"
        )
        val ok = api.sendReq(req)
        Log.d(TAG, "yyy Agreement/launch business webview result: ok=$ok, businessType=${req.businessType}")
        return ok
    }
}
