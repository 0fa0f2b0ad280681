/*
 * Hands every captured-paths list from the ID-card view model to one PathsListCollectJob built for
 * the fragment; that same job object receives each list.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// ====== 📸 拍照结果收集 ======
class CapturedPathsCollector(private val fragment: IdCardScanFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the scope is cancelled; collectLatest cancels an unfinished
     * PathsListCollectJob whenever a new paths list arrives.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.idCardCapturedPaths.collectLatest(PathsListCollectJob(fragment))
    }
}
