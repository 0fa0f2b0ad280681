package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/** Observer coroutine body: collects the current spec and hands it to [SpecAdapterEmitter]. */
class SpecListCollector(
    private val activity: IdPhotoEditActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the scope is cancelled; a single SpecAdapterEmitter handles every spec
     * emitted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.specs.collect(SpecAdapterEmitter(activity))
    }
}
