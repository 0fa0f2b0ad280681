/*
 * Splits a DOCX file into one HTML string per page. It uses the same existence check and repair
 * fallback as the single-HTML conversion, but rejects DOC files instead of converting them.
 * splitBodyElements groups the body elements, and renderPage renders each group in order.
 * writeResult receives an empty floating-image list and runs before the document is closed.
 */
package com.zalsavo.kuaitutu.data.service

import android.util.Log
import java.io.File
import java.io.FileInputStream
import org.apache.poi.xwpf.usermodel.XWPFDocument

internal class ConvertWordToPageHtmlsCoroutine(
    private val wordFile: File,
    private val service: LocalOfficePreviewService
) {
    suspend operator fun invoke(): Result<List<String>> {
        return try {
            if (!wordFile.exists()) {
                return Result.failure(Exception("Word文件不存在"))
            }

            val fileToUse = try {
                service.repairWordFile(wordFile)
            } catch (e: Exception) {
                Log.w("LocalOfficePreview", "修复Word文件失败，使用原文件: ${e.message}")
                wordFile
            }

            if (service.isDocFormat(fileToUse)) {
                // Unlike the single-HTML path, DOC input fails here with no HWPF fallback.
                return Result.failure(Exception("DOC格式暂不支持按页拆分"))
            }

            FileInputStream(fileToUse).use { inputStream ->
                val document = XWPFDocument(inputStream)
                val elements = document.bodyElements
                val pageGroups = service.splitBodyElements(elements)
                val pages = pageGroups.map { group ->
                    service.renderPage(group, document)
                }
                service.writeResult(document, fileToUse, emptyList())
                document.close()
                Result.success(pages)
            }
        } catch (e: Exception) {
            Log.e("LocalOfficePreview", "Word按页拆分失败", e)
            Result.failure(e)
        }
    }
}
