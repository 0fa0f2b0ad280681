package com.zalsavo.kuaitutu.data.mapper

import com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentAssetKind
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.domain.model.DocumentTypeResolver

/** Room rows of a document and its pages to the domain [Document]. */
object DocumentMapper {
    fun toDomain(entity: DocumentEntity, pages: List<PageEntity>): Document {
        // Pages are numbered from 1 by sorted position, so orders 5, 2, 9 get page numbers 2, 1,
        // 3; equal orders keep their input sequence because sortedBy is stable.
        val keywords = pages.sortedBy { it.order }.mapIndexed { index, page ->
            DocumentKeyword(id = page.id, documentId = entity.id, imagePath = page.imagePath, pageNumber = index + 1)
        }
        // pageCount takes the larger of the stored count and the pages present, so stored 3 with 5
        // pages gives 5. The thumbnail falls back to the lowest-order page's thumb, then its
        // image, and the folder prefers localFolderId. filePath takes the first non-null of PDF,
        // Word, Excel and original.
        return Document(
            id = entity.id,
            title = entity.title,
            createdAt = entity.createdAt,
            updatedAt = entity.updatedAt,
            pages = keywords,
            isFavorite = entity.isFavorite,
            pageCount = maxOf(entity.pageCount, keywords.size),
            cloudUpdatedAt = entity.cloudUpdatedAt,
            type = entity.docType ?: DocumentType.NORMAL,
            thumbnailPath = entity.thumbnailUrl ?: pages.minByOrNull { it.order }?.let { it.thumbPath ?: it.imagePath },
            folderId = entity.localFolderId ?: entity.folderId,
            docType = entity.docType,
            category = DocumentTypeResolver.resolve(entity.docType, entity.fileFormat),
            kind = entity.docType,
            extension = entity.fileFormat,
            filePath = entity.pdfUrl ?: entity.wordUrl ?: entity.excelUrl ?: entity.originalFileUrl,
            idPhotoId = entity.idPhotoId?.toString(),
            summary = entity.ocrContent,
            size = entity.fileSize,
            assetKind = DocumentAssetKind.fromWire(entity.assetKind)
        )
    }
}

fun DocumentWithPages.toDomain(): Document = DocumentMapper.toDomain(document, pages)

fun DocumentEntity.toDomainWithPages(pages: List<PageEntity>): Document = DocumentMapper.toDomain(this, pages)
