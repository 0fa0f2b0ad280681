/*
 * Mirrors generation state updates into the view model, dropping any update when no photo is
 * loaded or its photo id differs from the current one. Progress drives the processing state;
 * completion stores the finished photo across several view model fields before marking the UI
 * ready; failure may record quota state, then shows the error. Completion and failure both pass
 * the SKU code to analytics.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import com.zalsavo.kuaitutu.core.manager.IdPhotoProcessingManager.GenerationState
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.repository.IdPhotoException
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 协程收集器，处理后台任务状态变化。
 */
internal class ProcessingStateCollector(
    private val viewModel: IdPhotoEditViewModel
) : FlowCollector<GenerationState> {

    override suspend fun emit(value: GenerationState) {
        handleState(value)
    }

    private suspend fun handleState(state: GenerationState) {
        when (state) {
            is GenerationState.Progress -> {
                val currentPhoto = viewModel.photoState.value ?: return
                if (currentPhoto.id != state.info.photoId) return

                // The phase text is left empty here, unlike the upload listener's phase label.
                viewModel.uiState.value = UiState.Processing(
                    state.info.message,
                    state.info.progress,
                    ""
                )
            }
            is GenerationState.Completed -> {
                var currentPhoto: IdPhoto = viewModel.photoState.value ?: return
                if (currentPhoto.id != state.photoId) return

                val managerPhoto = viewModel.processingManager.currentPhoto
                // The manager's photo is preferred when its id matches the finished id; otherwise
                // the shown photo is copied with the new size and colour and marked as a
                // background-mode result.
                currentPhoto = if (managerPhoto != null && managerPhoto.id == state.photoId) {
                    managerPhoto
                } else {
                    currentPhoto.copy(
                        sizeSpec = state.sizeSpec,
                        backgroundColor = state.backgroundColor,
                        backgroundType = "background",
                        bgMode = 1
                    )
                }

                viewModel.photoState.value = currentPhoto
                viewModel.setSelectedPhotoId(currentPhoto.id)
                // Falls back to the state's colour when the chosen photo carries none.
                viewModel.backgroundColorState.value = currentPhoto.backgroundColor ?: state.backgroundColor

                viewModel.processingManager.updateCurrentPhoto(currentPhoto)

                viewModel.uiState.value = UiState.Ready(currentPhoto)
                viewModel.analytics.track(state.skuCode)
            }
            is GenerationState.Failed -> {
                var currentPhoto = viewModel.photoState.value ?: return
                if (currentPhoto.id != state.photoId) return

                // Quota state is only recorded for positive photo ids, with retry and result flags
                // both false.
                if (state.error is IdPhotoException.QuotaExceeded && state.photoId > 0) {
                    viewModel.quotaState.value = IdPhotoEditViewModel.QuotaState(
                        photoId = state.photoId,
                        canRetryOriginal = false,
                        hasGenerationResult = false
                    )
                }
                viewModel.showError(state.error)
                viewModel.analytics.track(state.skuCode)
            }
            else -> {}
        }
    }
}
