package storage

import android.content.Context
import java.io.File

/** 应用自己的文件目录：外部私有目录可用时用它，否则用内部 files 目录。 */
object StoragePaths {
    fun getAppDir(context: Context): File = (context.getExternalFilesDir(null) ?: context.filesDir).apply { mkdirs() }
}
