/*
 * Launches four sibling coroutines in the given scope that watch view model state and update the
 * activity; invoke returns at once, and they stop when the scope is cancelled.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ObserveStateCoroutine：监听ViewModel状态并更新UI
 */
class ObserveStateCoroutine(
    private val activity: UnifiedCameraActivity
) : suspend (CoroutineScope) -> Unit {
    
    /**
     * CoroutineScope扩展：监听ViewModel状态并更新UI
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            CameraFlowCollector(activity).invoke()
        }

        // 监听扫描模式状态
        scope.launch {
            // Passes this child's own scope, so the nested collectors become its children.
            ObserveStateLaunchCollector(activity).invoke(this)
        }
        
        // 监听加载状态
        scope.launch(block = ObserveLoadingState(activity))
        
        // 监听闪光灯状态
        scope.launch(block = ObserveFlashState(activity))
    }
}
