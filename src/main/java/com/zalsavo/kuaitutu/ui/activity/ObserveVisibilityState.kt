/*
 * Collects the view model's QR-processing flag and recomputes the mode-switch bar's visibility for
 * each value.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveVisibilityState(
    private val activity: UnifiedCameraActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only QR-processing emissions trigger a refresh; a change to scan-only mode alone is not
     * picked up here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 订阅二维码处理状态事件，控制模式切换提示栏的可视性
        activity.viewModel.isQrProcessing.collectLatest { is_qr_processing ->
            visibility_updater(activity, is_qr_processing)
        }
    }
}
