package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

/**
 * Sends each import progress message to the debug log under tag DocumentConvert.
 */
object ImportProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "PDF导入进度: $progressMessage")
    }
}
