/*
 * Maps each export UiState emitted by the view model onto activity calls for progress, messages,
 * results and failures.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoExportViewModel
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(
    private val activity: IdPhotoExportActivity
) : FlowCollector<IdPhotoExportViewModel.UiState> {
    override suspend fun emit(value: IdPhotoExportViewModel.UiState) {
        when (value) {
            is IdPhotoExportViewModel.UiState.Idle -> {
                activity.hideProgress()
            }

            is IdPhotoExportViewModel.UiState.Message2 -> {
                activity.showMessage(value.message)
            }

            is IdPhotoExportViewModel.UiState.Success -> {
                activity.hideProgress()
                activity.showResult(value.result)
            }

            is IdPhotoExportViewModel.UiState.Failure -> {
                activity.hideProgress()
                activity.showFailure(value.message)
            }

        }
    }
}
