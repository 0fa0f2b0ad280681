/*
 * Writes each PDF import progress message to the debug log under the DocumentConvert tag.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object PdfDocumentProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "PDF导入进度: $progressMessage")
    }
}
