/*
 * Forwards one picked file's Uri and name to the receiver, cast to PdfSignActivity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri

/** 单文件选择回调 */
class SelectedFileHandler(private val receiver: Any) : (Uri, String) -> Unit {
    override fun invoke(uri: Uri, name: String) {
        (receiver as PdfSignActivity).handleSelectedFile(uri, name)
    }
}
