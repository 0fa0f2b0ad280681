/*
 * Wraps decoding of an image file into a suspend function value.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

class DecodeExistingOriginalBitmapCoroutine(
    private val path: String,
) : suspend (CoroutineScope) -> Bitmap? {
    /**
     * The blocking decode runs in whatever context invoke is called from, and a missing or
     * undecodable file yields null.
     */
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = BitmapFactory.decodeFile(path)
}
