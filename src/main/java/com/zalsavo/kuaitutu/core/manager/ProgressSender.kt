/*
 * Pushes progress values into a channel without suspending. trySend's result is ignored, so a
 * value the channel refuses is dropped.
 */
package com.zalsavo.kuaitutu.core.manager

import kotlinx.coroutines.channels.Channel

class ProgressSender(private val progressUpdates: Channel<Int>) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        progressUpdates.trySend(progress)
    }
}
