package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectedStampDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Loads the bitmap pair for a detected stamp in a nested scope.
 */
class DetectStampPairLambda(
    private val coordinator: PdfEditStampDetectCoordinator,
    private val stamp: PdfDetectedStampDto,
) : suspend (CoroutineScope) -> Pair<Bitmap?, Bitmap?> {

    /**
     * Hands the coordinator and stamp to a SealAndPatchLoader and returns its pair unchanged;
     * either bitmap may be null.
     */
    override suspend fun invoke(scope: CoroutineScope): Pair<Bitmap?, Bitmap?> =
        coroutineScope(SealAndPatchLoader(coordinator, stamp))
}
