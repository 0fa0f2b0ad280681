/*
 * Turns the stored tab and callback into a suspend function over a CoroutineScope that completes
 * PDF image preparation on the activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class PreparePdfImagesSetup(private val activity: DocumentDetailActivity, private val expectedTab: Int?, private val onReady: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Hands expectedTab and onReady to finishPdfImagePreparation exactly as captured.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.finishPdfImagePreparation(expectedTab, onReady)
    }
}
