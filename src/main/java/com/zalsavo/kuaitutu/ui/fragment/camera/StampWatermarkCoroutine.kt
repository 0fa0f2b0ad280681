/*
 * Packages a watermark-stamping call as a suspend function over a CoroutineScope, holding its
 * arguments until run.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/** StampWatermarkCoroutine：把水印图盖到照片上，返回生成文件的路径。 */
class StampWatermarkCoroutine(
    private val fragment: WatermarkCameraFragment,
    private val path: String,
    private val watermarkBitmap: Bitmap?,
    private val previewWidth: Int,
) : suspend (CoroutineScope) -> String? {
    /**
     * Forwards path, bitmap and width unchanged and returns whatever stampWatermark yields, null
     * included; the scope is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): String? =
        fragment.stampWatermark(path, watermarkBitmap, previewWidth)
}
