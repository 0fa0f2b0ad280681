/*
 * Decodes the editor state's history snapshot file into a bitmap, throwing an
 * IllegalStateException instead of returning null when decoding fails.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kotlinx.coroutines.CoroutineScope

internal class HistorySnapshotLoader(
    private val state: ImageEditorActivity.EditorState
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap =
        BitmapFactory.decodeFile(state.snapshotFile().absolutePath)
            ?: error("Failed to decode editor history snapshot")
}
