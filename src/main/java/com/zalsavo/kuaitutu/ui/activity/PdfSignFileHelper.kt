package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Copies picked or shared files into the PDF tools' cache. */
class PdfSignFileHelper(private val context: Context) {
    suspend fun copyUriToCache(uri: Uri, fallbackName: String): File? = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "pdf_tools").apply { mkdirs() }
            val out = File(dir, "${System.currentTimeMillis()}_${fallbackName.replace('/', '_')}")
            context.contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } } ?: return@runCatching null
            out.takeIf { it.length() > 0 }
        }.getOrNull()
    }
}

internal val PdfSignActivity.fileHelper: PdfSignFileHelper get() = PdfSignFileHelper(this)
internal val PdfSignActivity.pdfSignFileHelper: PdfSignFileHelper get() = fileHelper
internal fun PdfSignActivity.importUseCase(): PdfSignFileHelper = fileHelper

/** PDF to images: every page rendered to a PNG, shown as the result. */
internal suspend fun PdfSignActivity.convertImagesPdf(path: String) =
    showResult(ConvertImagePathsCoroutine(this, Uri.fromFile(File(path))).invoke(lifecycleScope))

/** PDF to one long image: the pages stacked top to bottom. */
internal suspend fun PdfSignActivity.convertLongImagePdf(path: String) =
    showResult(listOfNotNull(LongImageConverter(this, File(path)).invoke(lifecycleScope)?.first))

/** The office file at [path]: downloaded into the cache when it is a URL, else the local file. */
internal suspend fun PdfSignActivity.downloadOfficeFile(path: String): File = withContext(Dispatchers.IO) {
    if (!path.startsWith("http")) return@withContext File(path)
    val out = File(cacheDir, "office_${System.currentTimeMillis()}_${path.substringAfterLast('/').substringBefore('?')}")
    httpClient.newCall(Request.Builder().url(path).build()).execute().use { r ->
        if (!r.isSuccessful) error("下载失败: ${r.code}")
        r.body!!.byteStream().use { input -> out.outputStream().use { input.copyTo(it) } }
    }
    out
}

/** The office file under a name with [extension], so the converters recognise its type; null when it is missing. */
internal fun PdfSignActivity.convertOfficeFile(file: File, extension: String): File? {
    if (!file.exists()) return null
    if (file.extension.equals(extension, true)) return file
    return File(cacheDir, "${file.nameWithoutExtension}.$extension").also { file.copyTo(it, overwrite = true) }
}

/** Writes page images into a new PDF, one page per image at the image's size; each image is recycled once its page is written. */
internal fun imagesToPdf(images: Iterable<Bitmap>, out: File): File {
    PDDocument().use { doc ->
        images.forEach { bmp ->
            val page = PDPage(PDRectangle(bmp.width.toFloat(), bmp.height.toFloat()))
            doc.addPage(page)
            val img = JPEGFactory.createFromImage(doc, bmp)
            PDPageContentStream(doc, page).use { it.drawImage(img, 0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()) }
            bmp.recycle()
        }
        doc.save(out)
    }
    return out
}
