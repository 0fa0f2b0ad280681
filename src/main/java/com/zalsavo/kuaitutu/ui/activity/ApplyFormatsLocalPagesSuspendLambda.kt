/*
 * Wraps a one-time query for the current document's pages as a suspend function object for
 * coroutine builders.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the locally stored pages of the current document.
 */
class ApplyFormatsLocalPagesSuspendLambda(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> List<PageEntity> {

    /**
     * Reads the id from the activity at call time, not at construction.
     */
    override suspend fun invoke(scope: CoroutineScope): List<PageEntity> =
        activity.database.pageDao().getPagesByDocumentOnce(activity.getDocumentId())
}
