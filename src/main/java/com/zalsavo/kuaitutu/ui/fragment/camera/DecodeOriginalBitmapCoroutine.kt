/*
 * Packages decoding of the image at imagePath as a suspend function value.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

class DecodeOriginalBitmapCoroutine(
    private val imagePath: String,
) : suspend (CoroutineScope) -> Bitmap? {
    /**
     * There is no dispatcher switch here, so the decode blocks the calling thread, and an
     * unreadable file gives null.
     */
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = BitmapFactory.decodeFile(imagePath)
}
