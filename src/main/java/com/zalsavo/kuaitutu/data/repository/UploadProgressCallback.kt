/*
 * Turns (current, total) upload counts into a progress message for an optional callback, e.g. 2/5.
 */
package com.zalsavo.kuaitutu.data.repository

class UploadProgressCallback(private val progressCallback: ((String) -> Unit)?) : Function2<Int, Int, Unit> {
    override fun invoke(current: Int, total: Int) {
        progressCallback?.invoke("上传中 $current/$total")
    }
}
