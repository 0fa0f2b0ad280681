package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope

/**
 * Reads only the first byte; an empty file gives -1 and so false.
 */
class CheckLegacyPptHeader(
    private val pptFile: File
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Throws if the file cannot be opened.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Legacy binary .ppt files are OLE2 compound documents whose signature starts with 0xD0
        return FileInputStream(pptFile).use { input ->
            input.read() == 0xD0
        }
    }
}
