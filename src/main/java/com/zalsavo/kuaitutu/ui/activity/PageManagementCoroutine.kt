/*
 * Suspending function that has the activity's document repository refresh the document under the
 * activity's document key.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

class PageManagementCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.getDocumentRepository().refreshDocument(activity.getDocumentKey())
    }
}
