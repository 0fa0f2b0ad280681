/*
 * Runs the fragment's image processing on the captured paths and card type, returning its Result
 * unchanged for the caller.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope

internal class ProcessAndNavigateResultJob(
    private val fragment: IdCardScanFragment,
    private val capturedPaths: List<String>,
    private val cardType: Int
) : suspend (CoroutineScope) -> Result<List<String>> {
    override suspend fun invoke(scope: CoroutineScope): Result<List<String>> =
        fragment.processImages(capturedPaths, cardType)
}
