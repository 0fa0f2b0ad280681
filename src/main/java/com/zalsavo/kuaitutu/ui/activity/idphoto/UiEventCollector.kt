package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/** Observer coroutine body: collects one-shot UI events and dispatches them via [UiEventEmitter]. */
class UiEventCollector(
    private val activity: IdPhotoEditActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the scope is cancelled; every event is handled in the order it arrives.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.uiEvents.collect(UiEventEmitter(activity))
    }
}
