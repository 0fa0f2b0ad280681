/*
 * Supplies the word_pdf_images directory under the activity's cache dir, creating it and any
 * missing parents on every call.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class WordPdfImageCacheDirInitializer(private val activity: DocumentDetailActivity) :
    Lambda<File>(0),
    Function0<File> {
    override fun invoke(): File = File(activity.cacheDir, "word_pdf_images").apply { mkdirs() }
}
