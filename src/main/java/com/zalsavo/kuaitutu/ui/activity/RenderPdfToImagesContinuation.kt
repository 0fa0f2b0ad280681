/*
 * Renders every page of a local PDF into JPEG files, as a suspend function run over a
 * CoroutineScope. It opens the file read-only and draws each page onto a white bitmap. It overlays
 * any highlight whose key is that page's zero-based index, then writes page_N.jpg into a new
 * timestamped folder under the activity's render directory. It returns the absolute paths in page
 * order, or an empty list when the PDF has no pages or any step throws.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import com.zalsavo.kuaitutu.util.HighlightRenderer
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream
import kotlin.io.use

private const val TAG = "DocumentDetailActivity"

internal class RenderPdfToImagesContinuation(
    private val sourcePdf: File,
    private val activity: DocumentDetailActivity,
    private val highlightPages: Map<Int, HighlightRenderer.Highlight>
) : suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
            AnalyticsLogger.logEvent("detail.renderPdf.start", AnalyticsLogger.fileInfo(sourcePdf))
            Log.d(TAG, "📷 [renderPdfToImages] 开始渲染PDF: ${sourcePdf.absolutePath}, size=${sourcePdf.length()}")

            val result = mutableListOf<String>()
            // These are nullable vars declared outside the try so that the finally block can close
            // whichever ones were opened, including on the early return for an empty PDF.
            var renderer: PdfRenderer? = null
            var pfd: ParcelFileDescriptor? = null

            try {
                pfd = ParcelFileDescriptor.open(sourcePdf, ParcelFileDescriptor.MODE_READ_ONLY)
                renderer = PdfRenderer(pfd)

                val pageCount = renderer.pageCount
                AnalyticsLogger.logEvent("detail.renderPdf.pageCount", "pageCount=$pageCount")
                Log.d(TAG, "📷 [renderPdfToImages] PDF页数: $pageCount")
                if (pageCount == 0) {
                    AnalyticsLogger.logEvent("detail.renderPdf.empty", AnalyticsLogger.fileInfo(sourcePdf))
                    Log.w(TAG, "📷 [renderPdfToImages] PDF无页面")
                    return emptyList()
                }

                // 创建本次渲染的输出目录
                val renderCacheDir = File(activity.renderDir, "render_${System.currentTimeMillis()}")
                renderCacheDir.mkdirs()

                // 渲染每页PDF
                for (i in 0 until pageCount) {
                    val page = renderer.openPage(i)
                    try {
                        // Both sides are scaled by the same constant and truncated.
                        // coerceAtLeast(1) stops a zero-sized page from asking createBitmap for a
                        // 0 dimension, which it rejects.
                        val targetWidth = (page.width * 4.1666665f).toInt().coerceAtLeast(1)
                        val targetHeight = (page.height * 4.1666665f).toInt().coerceAtLeast(1)

                        val bitmap = Bitmap.createBitmap(
                            targetWidth,
                            targetHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        // The bitmap starts fully transparent, so it is filled white first; areas
                        // the page leaves unpainted then come out white in the JPEG, which has no
                        // alpha.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                        // The highlight is null when none was given for this page. Both the page
                        // size and the bitmap size are passed so the drawer can map page
                        // coordinates onto pixels.
                        val highlight = highlightPages[i]
                        HighlightRenderer.drawHighlight(
                            Canvas(bitmap), highlight,
                            page.width, page.height,
                            bitmap.width, bitmap.height
                        )

                        // File names are one-based, so index 0 becomes page_1.jpg.
                        val imageFile = File(renderCacheDir, "page_${i + 1}.jpg")
                        FileOutputStream(imageFile).use { fos ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                        }
                        result.add(imageFile.absolutePath) // 返回本地路径
                        // Recycling frees this page's pixel memory before the next, possibly
                        // large, bitmap is allocated.
                        bitmap.recycle()
                    } finally {
                        // PdfRenderer allows only one open page at a time, so a page left open
                        // would make the next openPage call throw.
                        page.close()
                    }
                }

                // result.first() is safe here because pageCount was positive and every page either
                // added a path or threw into the catch.
                AnalyticsLogger.logEvent(
                    "detail.renderPdf.finish",
                    "imageCount=${result.size}, first=${AnalyticsLogger.preview(result.first())}"
                )
                Log.d(TAG, "📷 [renderPdfToImages] 渲染完成，生成 ${result.size} 张图片")
                return result

            } catch (e: Exception) {
                AnalyticsLogger.logError(
                    "detail.renderPdf.exception",
                    "created=${result.size}, ${AnalyticsLogger.fileInfo(sourcePdf)}",
                    e
                )
                Log.e(TAG, "PDF渲染失败: ${e.message}", e)
                // Images already written are deleted so that a failed render leaves no partial set
                // behind. runCatching keeps one failed delete from stopping the rest.
                result.forEach { runCatching { File(it).delete() } }
                return emptyList()
            } finally {
                try {
                    // The renderer is closed before its descriptor. Close errors are only logged,
                    // so they cannot replace the list being returned.
                    renderer?.close()
                    pfd?.close()
                } catch (e: Exception) {
                    Log.w(TAG, "关闭PDF资源失败: ${e.message}")
                }
            }
    }
}
