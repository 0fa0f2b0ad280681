/*
 * Fetches a detected stamp's patch and seal bitmaps concurrently in the given scope and returns
 * them as a pair, patch first, seal second.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectedStampDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SealAndPatchLoader(
    private val coordinator: PdfEditStampDetectCoordinator,
    private val stamp: PdfDetectedStampDto,
) : suspend (CoroutineScope) -> Pair<Bitmap?, Bitmap?> {
    override suspend fun invoke(
        scope: CoroutineScope,
    ): Pair<Bitmap?, Bitmap?> {
        // Both async blocks start before either await, so the two downloads overlap; a failure in
        // either, such as a missing URL, is rethrown by await.
        val patchDeferred =
            scope.async {
                PatchBitmapFetch(coordinator, stamp).invoke()
            }
        val sealDeferred =
            scope.async {
                SealBitmapFetch(coordinator, stamp).invoke()
            }
        return patchDeferred.await() to sealDeferred.await()
    }
}
