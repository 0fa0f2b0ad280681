/*
 * Function object that returns the DocumentEntity held inside a DocumentWithPages, usable wherever
 * a mapping lambda is expected.
 */
package com.zalsavo.kuaitutu.data.service

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages

/**
 * DocumentWithPages 到 DocumentEntity 的转换函数
 */
object DocumentWithPagesToEntity : (DocumentWithPages) -> DocumentEntity {
    /**
     * Discards the page list and passes the embedded document through as is.
     */
    override fun invoke(it: DocumentWithPages): DocumentEntity = it.document
}
