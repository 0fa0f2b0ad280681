/*
 * Resolves the app's working directories, creating each on every call so callers can write
 * straight into it; the mkdirs result is ignored, so a File comes back even if creation failed.
 */
package app.bitmap

import android.content.Context
import java.io.File

/** The app's working directories: documents and their pages under files/, temp, upload and export under cache/. */
object FileUtil {
    private fun dir(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    @JvmStatic fun getDocumentsDir(context: Context): File = dir(context.filesDir, "documents")

    @JvmStatic fun getDocumentPagesDir(context: Context): File = dir(getDocumentsDir(context), "pages")

    @JvmStatic fun getTempDir(context: Context): File = dir(context.cacheDir, "temp")

    @JvmStatic fun getUploadDir(context: Context): File = dir(context.cacheDir, "upload")

    /**
     * Falls back to internal storage when getExternalFilesDir returns null, as it does while
     * shared storage is unavailable.
     */
    @JvmStatic fun getExportDir(context: Context): File = dir(context.getExternalFilesDir(null) ?: context.filesDir, "export")

    /** Deletes [file] and, for a directory, everything under it; a missing file counts as deleted. */
    @JvmStatic fun deleteRecursively(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()
}
