/*
 * Converts a .docx file into an HTML fragment for a single-page preview, without page header or
 * footer, while the service renders each paragraph, table and image. The file first goes through
 * the service's repair step. Legacy .doc input goes to the service's legacy converter instead,
 * whether it is detected up front or by POI's OLE2 exception. Body elements are written in
 * document order, blank paragraphs at the start beyond the first are dropped, and floating images
 * are collected and appended after a fixed separator comment. Errors are returned as
 * Result.failure.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFTable

/**
 * 将单页Word文件转换为HTML字符串
 *
 * 该函数将Word文件的全部内容转换为HTML格式，包括：
 *  - 段落文本
 *  - 表格数据
 *  - 浮动图片（印章等），以分隔符追加在正文之后
 *
 *  DOC格式的文件改用HWPF解析。失败时返回包含异常的Result。
 *
 * @param wordFile Word文件
 * @return 转换后的HTML字符串
 */
class ConvertWordPageToHtmlCoroutine(
    private val wordFile: File,
    private val service: LocalOfficePreviewService,
) : suspend (CoroutineScope) -> Result<String> {
    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return try {
            // A missing file fails before any repair is attempted.
            if (!wordFile.exists()) {
                return Result.failure(Exception("Word文件不存在"))
            }

            // 先尝试修复Word文件
            val fileToParse = try {
                // A failed repair does not stop the conversion: the original file is parsed
                // instead.
                service.repairWordFile(wordFile)
            } catch (e: Exception) {
                Log.w("LocalOfficePreview", "修复Word文件失败，使用原文件: ${e.message}")
                wordFile
            }
            // The format check runs on the repaired file, so later parsing matches what was
            // checked.
            if (service.isLegacyDocFormat(fileToParse)) {
                return service.convertLegacyDocToHtml(fileToParse)
            }
            FileInputStream(fileToParse).use { fis ->
                val document = try {
                    XWPFDocument(fis)
                } catch (e: OLE2NotOfficeXmlFileException) {
                    Log.w("LocalOfficePreview", "检测到DOC格式，改用HWPF解析")
                    return@use service.convertLegacyDocToHtml(fileToParse)
                }

                val htmlContent = StringBuilder()
                val floatingImages = mutableListOf<LocalOfficePreviewService.FloatingImageInfo>()
                // Only paragraphs are counted, not tables, which matches paragraphIndex, since
                // tables never advance it.
                val totalParagraphs = document.paragraphs.size
                var paragraphIndex = 0

                // 跟踪连续空白段落，用于过滤页首空行
                val maxLeadingBlankParagraphs = 1
                // shouldSkipParagraph is computed before the counter is incremented. With blank,
                // blank, text, blank: the first blank is kept because the count is 0; the second
                // is skipped; the text sets hasContent; and every later blank is kept.
                var leadingEmptyParagraphCount = 0
                var hasContent = false

                // 从BodyElements获取段落和表格
                for (element in document.bodyElements) {
                    when (element) {
                        is XWPFParagraph -> {
                            val isBlankParagraph = service.isBlankParagraph(element)

                            // 跳过页首的空白段落（只保留第一个连续空白段落）
                            val shouldSkipParagraph = !hasContent && isBlankParagraph && leadingEmptyParagraphCount >= maxLeadingBlankParagraphs
                            if (!hasContent && isBlankParagraph) {
                                leadingEmptyParagraphCount++
                            } else if (!hasContent && !isBlankParagraph) {
                                hasContent = true
                            }
                            // A skipped paragraph still advances paragraphIndex, so indices passed
                            // to collectFloatingImages keep matching paragraph positions in the
                            // document.
                            if (shouldSkipParagraph) {
                                // 跳过的段落同样计入段落序号
                                paragraphIndex++
                                continue
                            }

                            // 收集浮动图片（不输出到正文）
                            service.collectFloatingImages(element, document, floatingImages, paragraphIndex, totalParagraphs)

                            // 转换段落文字
                            htmlContent.append(service.paragraphToHtml(element, document))

                            // The index is advanced after collection, so each paragraph's images
                            // are tagged with its 0-based position.
                            paragraphIndex++
                        }
                        is XWPFTable -> {
                            // 直接从表格对象转HTML
                            htmlContent.append(service.tableToHtml(element))
                        }
                    }
                }

                // The document is closed only after every body element has been rendered and the
                // floating images gathered.
                document.close()

                // 将浮动图片HTML追加到内容末尾，用分隔符标记
                val floatingImagesHtml = StringBuilder()
                // The images are rendered after the body so they sit behind the separator. The
                // separator itself is added even when the list is empty, so callers can always
                // split the result on it.
                if (floatingImages.isNotEmpty()) {
                    for (fiInfo in floatingImages) {
                        val fiHtml = service.floatingImageToHtml(fiInfo)
                        floatingImagesHtml.append(fiHtml)
                    }
                    Log.d("LocalOfficePreview", "单页Word提取了 ${floatingImages.size} 个浮动图片（印章等）")
                }

                // 用分隔符分隔正文和浮动图片
                val fullHtml = htmlContent.toString() + "<!--FLOATING_IMAGES_SEPARATOR-->" + floatingImagesHtml.toString()

                Log.d("LocalOfficePreview", "单页Word转HTML内容片段成功，包含 $totalParagraphs 个段落，${floatingImages.size} 个浮动图片")
                Result.success(fullHtml)
            }
        } catch (e: Exception) {
            // Exceptions from parsing or rendering end up here, while repair errors were already
            // absorbed above.
            Log.e("LocalOfficePreview", "单页Word转HTML失败", e)
            Result.failure(e)
        }
    }
}
