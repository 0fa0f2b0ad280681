package com.zalsavo.kuaitutu.domain.model

/** 文档中的一页扫描图：原图与显示图路径（本地路径或远端地址）。 */
data class ScanPage(
    val id: String,
    val documentId: String,
    val originalPath: String,
    val displayPath: String? = null,
    val pageIndex: Int = 0
)
