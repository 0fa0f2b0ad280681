/*
 * Progress callback that writes each message to Logcat at debug level under tag DocumentConvert.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object PdfImportProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "PDF导入进度: $progressMessage")
    }
}
