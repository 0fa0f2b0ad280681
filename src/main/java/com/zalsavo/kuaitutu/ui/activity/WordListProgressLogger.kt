/*
 * Sends each Word import progress string to Log.d with the tag DocumentConvert.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object WordListProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "Word导入进度: $progressMessage")
    }
}
