package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/** Observer coroutine body: collects the view model's spec list for the lifetime of the scope. */
class SpecCollector(
    private val activity: IdPhotoEditActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as the scope lives; the emitter is built once and reused for every list
     * emitted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.specList.collect(SpecListEmitter(activity))
    }
}
