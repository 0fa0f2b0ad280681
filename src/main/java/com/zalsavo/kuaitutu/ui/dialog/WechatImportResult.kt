package com.zalsavo.kuaitutu.ui.dialog

import com.zalsavo.kuaitutu.data.service.WechatImportContentType

/** What came back from a WeChat import: the new documents' ids, their count and their type. */
data class WechatImportResult(
    val importedDocIds: List<String>,
    val count: Int,
    val contentType: WechatImportContentType
)
