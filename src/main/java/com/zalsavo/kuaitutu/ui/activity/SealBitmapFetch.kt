/*
 * Loads a detected stamp's seal image through the coordinator's bitmap fetch; a null stampUrl
 * throws.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectedStampDto

class SealBitmapFetch(
    private val coordinator: PdfEditStampDetectCoordinator,
    private val stamp: PdfDetectedStampDto,
) {
    suspend operator fun invoke(): Bitmap? = coordinator.fetchBitmap(stamp.stampUrl!!)
}
