/*
 * Packages the activity's finishPdfImagePreparation call as a suspend function taking a
 * CoroutineScope, so it fits where a coroutine block is expected.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class PreparePdfImagesLaunch(private val activity: DocumentDetailActivity, private val expectedTab: Int?, private val onReady: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the stored expectedTab and onReady through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.finishPdfImagePreparation(expectedTab, onReady)
    }
}
