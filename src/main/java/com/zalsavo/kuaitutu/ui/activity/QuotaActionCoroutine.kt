/*
 * Runs the given block once, directly, inside the calling coroutine.
 */
package com.zalsavo.kuaitutu.ui.activity

private suspend fun DocumentExportActivity.quotaActionCoroutine(block: () -> Unit) {
    block()
}
