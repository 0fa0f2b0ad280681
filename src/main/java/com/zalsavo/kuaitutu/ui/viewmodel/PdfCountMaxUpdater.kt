package com.zalsavo.kuaitutu.ui.viewmodel

import kotlin.math.max

// Keeps the larger of the observed count and the one already shown.
class PdfCountMaxUpdater(private val viewModel: ProfileViewModel) : suspend (Int) -> Unit {
    override suspend operator fun invoke(count: Int) {
        // An unset value counts as 0; e.g. observed 3 with 5 shown keeps 5.
        val current = viewModel.pdfCountState.value ?: 0
        // postValue applies later, so a read before it lands sees the old value.
        viewModel.pdfCountState.postValue(max(count, current))
    }
}
