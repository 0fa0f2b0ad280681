/*
 * Turns a failure into the screen's error state and, for three exception kinds, also sends a
 * one-off UI event. It runs as a suspend block whose coroutine scope argument goes unused, writing
 * the view model's uiState before emitting on uiEvents. Every branch falls back to a fixed message
 * when the exception has none.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import com.zalsavo.kuaitutu.data.repository.IdPhotoException
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel.PaywallType
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel.UiEvent
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel.UiState
import kotlinx.coroutines.CoroutineScope

internal class HandleErrorJob(
    private val error: Throwable,
    private val viewModel: IdPhotoEditViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only auth, VIP and quota failures emit an event; any other throwable just sets the error
        // state.
        when (error) {
            is IdPhotoException.AuthError -> {
                viewModel.uiState.value = UiState.Error(error.message ?: "登录已过期")
                viewModel.uiEvents.emit(UiEvent.NavigateToLogin)
            }
            is IdPhotoException.VipRequired -> {
                viewModel.uiState.value = UiState.Error(error.message ?: "VIP专属功能")
                viewModel.uiEvents.emit(UiEvent.ShowVipUpgrade(error.message ?: "该功能为VIP专属"))
            }
            is IdPhotoException.QuotaExceeded -> {
                viewModel.uiState.value = UiState.Error(error.message ?: "次数已用完")
                // The paywall event carries the credit counts and recommended SKU from the quota
                // exception, and is always tagged as an AI generation paywall.
                viewModel.uiEvents.emit(UiEvent.ShowPaywall(
                    message = error.message ?: "当前免费次数已用完",
                    requiredCredits = error.required,
                    remainingCredits = error.remaining,
                    recommendedSkuCode = error.recommendedSkuCode,
                    type = PaywallType.AI_GENERATE
                ))
            }
            else -> {
                viewModel.uiState.value = UiState.Error(error.message ?: "操作失败")
            }
        }
    }
}
