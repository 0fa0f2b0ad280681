/*
 * Collector callback that hands each emitted path list straight to the fragment's household
 * multi-page UI update.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

internal class PathsListCollectJob(private val fragment: IdCardScanFragment) : suspend (List<String>) -> Unit {
    override suspend fun invoke(paths: List<String>) {
        fragment.updateHouseholdMultiPageUI(paths)
    }
}
