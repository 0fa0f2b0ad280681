/*
 * Maps raw upload progress onto the first half of the processing bar.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel.UiState

/**
 * 上传进度监听器实现
 */
internal class UploadProgressListener(
    private val viewModel: IdPhotoEditViewModel
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        viewModel.uploadProgress.value = progress
        val phase = "证件照制作中"
        // Halving squeezes upload into 0–49: progress 60 shows 30; at 100 or more the bar sits at
        // 50 with the background-clearing message.
        val uploadProgress = progress / 2
        if (progress < 100) {
            viewModel.uiState.value = UiState.Processing("正在上传图片...", uploadProgress, phase)
        } else {
            viewModel.uiState.value = UiState.Processing("正在清理背景...", 50, phase)
        }
    }
}
