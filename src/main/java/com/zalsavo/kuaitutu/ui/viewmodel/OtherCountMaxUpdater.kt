package com.zalsavo.kuaitutu.ui.viewmodel

import kotlin.math.max

// Keeps the larger of the observed count and the one already shown.
class OtherCountMaxUpdater(private val viewModel: ProfileViewModel) : suspend (Int) -> Unit {
    override suspend operator fun invoke(count: Int) {
        // An unset value counts as 0, so the first count is always posted; observed 2 with 7 shown
        // keeps 7.
        val current = viewModel.otherCountState.value ?: 0
        viewModel.otherCountState.postValue(max(count, current))
    }
}
