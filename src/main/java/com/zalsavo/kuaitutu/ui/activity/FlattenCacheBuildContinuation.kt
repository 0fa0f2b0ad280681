/*
 * Builds a flattened bitmap of one page in the background and stores it in the activity's flatten
 * cache, but only if it still matches the page's latest revision. Work is dropped after a short
 * wait if the scope is cancelled, and again after the build. Results that are stale or cancelled
 * are recycled, not cached.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private const val TAG = "PdfEditActivity"

class FlattenCacheBuildContinuation(
    private val pageIndex: Int,
    private val expectedRevision: Int,
    private val reason: String,
    private val activity: PdfEditActivity,
    private val snapshot: PdfEditActivity.RenderSnapshot
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
            // Short debounce. delay is cancellable, so cancelling the job within these 120 ms
            // throws out of invoke before any bitmap is built.
            delay(120)
            if (!scope.isActive) return
            Log.d(TAG, "[FLATTEN] build start page=${pageIndex + 1} rev=$expectedRevision reason=$reason")
            val built = activity.buildFlattenBitmap(pageIndex, snapshot)
            if (built == null) {
                Log.d(TAG, "[FLATTEN] build fail page=${pageIndex + 1} rev=$expectedRevision")
                return
            }
            // Cancellation while building leaves nothing to do, so the finished bitmap is recycled
            // to free its memory.
            if (!scope.isActive) {
                built.recycle()
                return
            }
            // A page with no recorded revision counts as 0. For example, if expectedRevision is 3
            // but latest is 4, the page changed during the build and the bitmap is discarded.
            val latest = activity.flattenRevisions[pageIndex] ?: 0
            if (latest != expectedRevision) {
                built.recycle()
                Log.d(TAG, "[FLATTEN] build skip stale page=${pageIndex + 1} expectedRev=$expectedRevision latestRev=$latest")
                return
            }
            val cache =
                    PdfEditActivity.FlattenCacheEntry(
                            pageIndex,
                            expectedRevision,
                            built,
                            activity.checksumOf(built),
                            System.currentTimeMillis()
                    )
            // The checksum and timestamp are taken from the bitmap as built here. The job entry
            // for the page is cleared only on this success path.
            activity.putFlattenCache(cache)
            activity.flattenJobs.remove(pageIndex)
            Log.d(TAG, "[FLATTEN] build done page=${pageIndex + 1} rev=$expectedRevision")
    }
}
