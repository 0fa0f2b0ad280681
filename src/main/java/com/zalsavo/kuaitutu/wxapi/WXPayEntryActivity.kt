package com.zalsavo.kuaitutu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat returns a payment's result here; it goes on to the open paywall as the app's own broadcast. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp) {
        sendBroadcast(Intent("com.zalsavo.kuaitutu.WECHAT_PAY_RESULT").setPackage(packageName)
            .putExtra("pay_result_code", resp.errCode)
            .putExtra("pay_error_str", resp.errStr))
    }
}
