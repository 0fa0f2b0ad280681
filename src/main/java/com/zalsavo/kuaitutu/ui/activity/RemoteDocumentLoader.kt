/*
 * Loads the document's format data from the remote source for the path held in a local snapshot,
 * passing forceRefresh straight to the repository and returning its Result without unwrapping it.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.repository.DocumentFormatsRepository
import kotlinx.coroutines.CoroutineScope

internal class RemoteDocumentLoader(
    private val activity: DocumentDetailActivity,
    private val localSnapshot: DocumentDetailActivity.LocalDocumentSnapshot,
    private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Result<DocumentFormatsRepository.DocumentFormatsData> {

    override suspend fun invoke(scope: CoroutineScope): Result<DocumentFormatsRepository.DocumentFormatsData> {
        return activity.documentRepository
            .loadRemote(localSnapshot.path, forceRefresh)
    }
}
