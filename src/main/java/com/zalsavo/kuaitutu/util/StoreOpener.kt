package com.zalsavo.kuaitutu.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * 打开应用商店详情页；商店不可用时改用网页地址。
 */
object StoreOpener {
    fun openStore(context: Context, storeUrl: String?) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val targets = listOfNotNull(
            market,
            storeUrl?.takeIf { it.isNotBlank() }?.let {
                Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
        for (intent in targets) {
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return
            }
        }
        FloatingToast.makeText(context, "未找到可用的应用商店", Toast.LENGTH_SHORT).show()
    }
}
