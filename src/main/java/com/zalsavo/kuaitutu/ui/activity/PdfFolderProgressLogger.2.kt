package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

/**
 * Stateless progress sink for PDF imports into a folder; only logs.
 */
object PdfFolderProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "PDF导入进度: $progressMessage")
    }
}
