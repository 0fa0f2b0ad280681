/*
 * Decodes the file at the result activity's imagePath into a Bitmap when run as a suspend block.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

class DecodeBitmapCoroutine(
    private val activity: HandwritingRemovalResultActivity
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        // Yields null if the file cannot be decoded.
        return BitmapFactory.decodeFile(activity.imagePath)
    }
}
