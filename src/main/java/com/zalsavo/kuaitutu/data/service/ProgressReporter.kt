/*
 * Adapts a percent-only callback into a (progress, total) callback whose total is fixed at 100.
 */
package com.zalsavo.kuaitutu.data.service

class ProgressReporter(
    private val progressCallback: ((Int, Int) -> Unit)?
) : (Int) -> Unit {
    override operator fun invoke(progress: Int) {
        // With a null callback, progress is dropped.
        progressCallback?.invoke(progress, 100)
    }
}
