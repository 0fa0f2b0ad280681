/*
 * Turns a Word file into one HTML string wrapped in a Result, and leaves all parsing and rendering
 * details to LocalOfficePreviewService. It first checks that the file exists, then calls
 * repairWordFile, falling back to the original file if that throws. DOC files go to
 * convertDocToHtml. Other files are opened with XWPFDocument, and their body elements are walked
 * in order, appending paragraph and table HTML to a single StringBuilder. Floating images
 * collected during the walk are inserted afterwards into a container that was reserved empty, and
 * writeResult is called before the document is closed.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import java.io.FileInputStream
import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFTable

/**
 * 将Word文档转换为HTML
 */
internal class ConvertWordToHtmlCoroutine(
    private val wordFile: File,
    private val service: LocalOfficePreviewService
) {
    /**
     * Exceptions thrown anywhere below are logged and returned as Result.failure instead of
     * propagating to the caller.
     */
    suspend operator fun invoke(): Result<String> = try {
        if (!wordFile.exists()) {
            Result.failure(Exception("Word文件不存在"))
        } else {
            // 先尝试修复文件（如果需要）
            val fileToUse = try {
                service.repairWordFile(wordFile)
            } catch (e: Exception) {
                Log.w("LocalOfficePreview", "修复Word文件失败，使用原文件: ${e.message}")
                // A failed repair does not stop the conversion; the untouched original file is
                // used from here on.
                wordFile
            }
            
            // Files reported as DOC skip the XWPF path, and their Result comes straight from
            // convertDocToHtml.
            if (service.isDocFormat(fileToUse)) {
                service.convertDocToHtml(fileToUse)
            } else {
                // 处理DOCX格式（修复后的文件）
                FileInputStream(fileToUse).use { inputStream ->
                    val document = try {
                        XWPFDocument(inputStream)
                    } catch (e: OLE2NotOfficeXmlFileException) {
                        Log.w("LocalOfficePreview", "检测到DOC格式，改用HWPF解析")
                        // return@use leaves the use block with the HWPF result, so the stream is
                        // still closed and no DOCX HTML is built.
                        return@use service.convertDocToHtml(fileToUse)
                    }
                    val html = StringBuilder()
                    val floatingImages = mutableListOf<LocalOfficePreviewService.FloatingImageInfo>()
                    html.append(service.buildHeader())

                    // 按标准A4纸张布局 - 210mm × 297mm
                    html.append("<div class=\"document-container\" id=\"doc-container\">\n")
                    html.append("<div class=\"page\" id=\"page-1\">\n")

                    html.append("<div class=\"floating-images-container\">\n")
                    // This offset points just inside the empty floating-images container. Only
                    // appends follow until the insert below, so the offset stays valid.
                    val floatingImagesStartIndex = html.length
                    html.append("</div>\n")

                    html.append("<div class=\"page-content\">\n")

                    // 记录段落索引，用于判断图片在文档中的位置
                    var paragraphIndex = 0
                    // Counts paragraphs only. Tables never advance paragraphIndex, so the index
                    // matches positions in document.paragraphs.
                    val totalParagraphs = document.paragraphs.size
                    val bodyElements = document.bodyElements
                    var hasContent = false
                    var pageStartCount = 0

                    for (element in bodyElements) {
                        when (element) {
                            is XWPFParagraph -> {
                                // 正文内容出现前，连续的分页起始段落只保留第一个
                                val isPageStart = service.isPageStart(element)
                                var skipParagraph = false
                                // Example: if the leading paragraphs P1 and P2 are both page
                                // starts, P1 is kept (count becomes 1) and P2 is skipped. Once a
                                // non-page-start paragraph sets hasContent, every later page-start
                                // paragraph is kept.
                                if (!hasContent && isPageStart) {
                                    if (pageStartCount >= 1) {
                                        skipParagraph = true
                                    } else {
                                        pageStartCount++
                                    }
                                } else if (!isPageStart) {
                                    hasContent = true
                                }

                                if (skipParagraph) {
                                    // Skipped paragraphs still advance the index, so the image
                                    // positions passed to collectFloatingImages stay aligned with
                                    // document order.
                                    paragraphIndex++
                                    continue
                                }

                                // The paragraph-level and run-level checks are independent, so one
                                // paragraph can emit two markers; both come before the paragraph's
                                // own HTML.
                                if (element.isPageBreak) {
                                    html.append("<div class=\"page-break\" data-type=\"paragraph\"></div>\n")
                                    Log.d("LocalOfficePreview", "检测到段落级分页符，段落索引: $paragraphIndex")
                                }

                                if (service.hasRunPageBreak(element)) {
                                    html.append("<div class=\"page-break\" data-type=\"run\"></div>\n")
                                    Log.d("LocalOfficePreview", "检测到Run级分页符，段落索引: $paragraphIndex")
                                }

                                // Floating images are only gathered here and rendered later into
                                // the top container, not inline with the paragraph.
                                service.collectFloatingImages(element, document, floatingImages, paragraphIndex, totalParagraphs)
                                html.append(service.paragraphHtml(element, document))
                                paragraphIndex++
                            }
                            is XWPFTable -> {
                                html.append(service.tableHtml(element))
                            }
                        }
                    }

                    // Closes page-content, page and document-container, in that order.
                    html.append("</div>\n")
                    html.append("</div>\n")
                    html.append("</div>\n")

                    if (floatingImages.isNotEmpty()) {
                        val floatingHtml = StringBuilder()
                        floatingImages.forEach { imageInfo ->
                            floatingHtml.append(service.floatingImageHtml(imageInfo))
                        }
                        // Inserts all floating-image HTML in collection order; the earlier part of
                        // the buffer does not move.
                        html.insert(floatingImagesStartIndex, floatingHtml.toString())
                        Log.d("LocalOfficePreview", "渲染了 ${floatingImages.size} 个浮动图片（印章等）")
                    }

                    html.append(service.buildFooter())
                    html.append("</body>\n</html>")

                    // Called while the document is still open, since it receives the live
                    // document.
                    service.writeResult(document, fileToUse, floatingImages)
                    document.close()

                    Log.d("LocalOfficePreview", "Word转HTML成功（A4布局），文档包含 ${document.paragraphs.size} 个段落，${document.tables.size} 个表格")
                    Result.success(html.toString())
                }
            }
        }
    } catch (e: Exception) {
        Log.e("LocalOfficePreview", "Word转HTML失败", e)
        Result.failure(e)
    }
}
