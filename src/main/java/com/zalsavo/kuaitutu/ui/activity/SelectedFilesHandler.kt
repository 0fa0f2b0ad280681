/*
 * Forwards several picked Uris with one shared name to handleSelectedFiles on the receiver
 * PdfSignActivity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri

/** 多文件选择回调 */
class SelectedFilesHandler(private val receiver: Any) : (List<Uri>, String) -> Unit {
    override fun invoke(uris: List<Uri>, name: String) {
        (receiver as PdfSignActivity).handleSelectedFiles(uris, name)
    }
}
