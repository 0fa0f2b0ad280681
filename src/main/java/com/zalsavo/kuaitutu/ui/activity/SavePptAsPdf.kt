/*
 * Writes a response body to the pdf file, creating outputDir first, then checks that the written
 * bytes start with the PDF signature and throws if they do not.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

class SavePptAsPdf(
    private val body: ResponseBody,
    private val pdf: File,
    private val outputDir: File,
    private val activity: DocumentConvertActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // use closes the body once copying ends, even when writing fails.
        body.use {
            outputDir.mkdirs()
            FileOutputStream(pdf).use { output ->
                val input = body.byteStream()
                input.copyTo(output)
            }
        }

        val isPdf = FileInputStream(pdf).use { input ->
            val header = ByteArray(5)
            // Reading fewer than five bytes, or any other prefix, means not a PDF; the file stays
            // on disk.
            input.read(header) == header.size && String(header, Charsets.UTF_8) == "%PDF-"
        }
        if (!isPdf) throw IllegalArgumentException(activity.getString(R.string.convert_ppt_failed))
    }
}
