package com.zalsavo.kuaitutu.core.export

/** Page size of an exported PDF: fixed paper sizes or one page the size of each image. */
enum class PageSize { A4, LETTER, FIT_IMAGE }

/** How [PdfExporter] lays images out: the page size and the margin in PDF points. */
data class PdfExportOptions(
    val pageSize: PageSize = PageSize.A4,
    val margin: Int = 0
)
