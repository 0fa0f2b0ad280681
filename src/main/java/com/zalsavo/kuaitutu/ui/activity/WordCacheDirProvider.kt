/*
 * Returns the word_files directory in app storage, creating it first if needed.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

fun DocumentDetailActivity.WordCacheDirProvider(): File {
        val dir = File(filesDir, "word_files")
        dir.mkdirs()
        return dir
}
