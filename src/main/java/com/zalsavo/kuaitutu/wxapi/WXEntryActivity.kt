package com.zalsavo.kuaitutu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalsavo.kuaitutu.data.service.WechatImportSession

/** WeChat returns the import mini program's reply here; for a pending import it goes on to the import flow as the app's own broadcast. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp) {
        if (resp !is WXLaunchMiniProgram.Resp) return
        val contentType = WechatImportSession.consumePending(this) ?: return
        sendBroadcast(Intent("com.zalsavo.kuaitutu.WECHAT_IMPORT_RESULT").setPackage(packageName)
            .putExtra("import_result_code", resp.errCode)
            .putExtra("import_result_json", resp.extMsg)
            .putExtra("import_error_str", resp.errStr)
            .putExtra("import_content_type", contentType.queryValue))
    }
}
