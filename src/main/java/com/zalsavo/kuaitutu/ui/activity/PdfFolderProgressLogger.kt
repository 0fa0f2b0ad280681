/*
 * A (String) -> Unit callback that writes folder PDF import progress to the DocumentConvert debug
 * log.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object PdfFolderProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "PDF导入进度: $progressMessage")
    }
}
