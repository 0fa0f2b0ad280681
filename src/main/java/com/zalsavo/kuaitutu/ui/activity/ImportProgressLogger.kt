/*
 * Writes each Word import progress message to the debug log.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object ImportProgressLogger : (String) -> Unit {
    override fun invoke(message: String) {
        Log.d("DocumentConvert", "Word导入进度: $message")
    }
}
