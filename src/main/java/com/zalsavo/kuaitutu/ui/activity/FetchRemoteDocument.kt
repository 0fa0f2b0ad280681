/*
 * Exposes the repository fetch for one cloudId as a suspend function value that takes a coroutine
 * scope.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope

/**
 * 按 cloudId 从文档仓库获取远程文档
 */
class FetchRemoteDocument(
    private val activity: DocumentDetailActivity,
    private val cloudId: String,
) : suspend (CoroutineScope) -> Document? {

    /**
     * The scope is ignored; the repository's result, null included, is returned unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Document? =
        activity.documentRepository.fetchDocument(cloudId)
}
