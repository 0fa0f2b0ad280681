/*
 * Wraps DocumentService.persistEditedPage as a suspend function of a coroutine scope, passing the
 * document and its page list through unchanged. The scope argument is not used.
 */
package com.zalsavo.kuaitutu.data.service

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 保存编辑后的页面
 */
class SaveEditedPageSuspendLambda(
    private val service: DocumentService,
    private val document: DocumentEntity,
    private val pages: List<PageEntity>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.persistEditedPage(document, pages)
    }
}
