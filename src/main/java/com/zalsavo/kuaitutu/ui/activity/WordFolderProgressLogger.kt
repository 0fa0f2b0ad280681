/*
 * Writes each Word import progress message to the debug log under the tag DocumentConvert.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

object WordFolderProgressLogger : (String) -> Unit {
    override fun invoke(progressMessage: String) {
        Log.d("DocumentConvert", "Word导入进度: $progressMessage")
    }
}
