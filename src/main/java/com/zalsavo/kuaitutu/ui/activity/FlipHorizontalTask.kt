/*
 * Returns a left-right mirrored copy of the given bitmap and recycles the source, which callers
 * must not use afterwards.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Matrix

import kotlinx.coroutines.CoroutineScope

internal class FlipHorizontalTask(
    private val source: Bitmap
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val flipped = Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            Matrix().apply { preScale(-1f, 1f) },
            true
        )
        // This guards against createBitmap handing back the source itself, which recycling would
        // destroy.
        if (flipped !== source) {
            source.recycle()
        }
        return flipped
    }
}
