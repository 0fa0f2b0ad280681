/*
 * Prepares a Word file for the DocumentDetailActivity and opens the Word editor for it, running as
 * a suspend function. It collects image paths that still need uploading and uploads them first
 * when no local file is ready or a reparse is forced, then chooses or prepares a file. Once a
 * cloud id is exported and the editor is prepared, it launches the editor intent through the
 * activity's launcher. The finally block clears the busy and syncing flags and resets load state 2
 * when the editor never started.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * openWordEditor 的 Kotlin 协程包装
 */
class OpenWordEditorCoroutine(private val activity: DocumentDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var editorStarted = false
        // An editor that is already started forces a reparse, so the first file preparation is
        // skipped and file stays null.
        var forceParse = activity.isEditorStarted()
        try {
            activity.showProgress("正在准备Word编辑...")
            var file: File? = if (!forceParse) {
                activity.prepareWordFile()
            } else null

            // 检查是否有需要上传的图片
            val sourceImages = mutableListOf<String>()
            for (imgPath in activity.getImageUrls()) {
                if (activity.needsUpload(imgPath)) sourceImages.add(imgPath)
            }

            // With forceParse false and a prepared file present, pending images are not uploaded
            // here.
            val needSync = (forceParse || file == null) && sourceImages.isNotEmpty()
            if (needSync) {
                activity.setSyncing(true)
                activity.uploadMedia("word")
                // After an upload the editor is always asked to reparse.
                forceParse = true
                // 上传完成后改用本地已有的 Word 文件（仅在有效且编辑器未启动时）
                file = activity.getCachedWordFile()
                if (file == null || !activity.isFileValid(file)) {
                    file = null
                }
                // A started editor discards the cached file and prepares a fresh one after the
                // upload.
                if (activity.isEditorStarted()) {
                    file = activity.prepareWordFile()
                }
            }

            // 如果还没有可用的 Word 文件且没有图片要上传，再尝试准备一次
            if (file == null && sourceImages.isEmpty()) {
                file = activity.prepareWordFile()
            }

            if (file == null) {
                activity.showError("Word文件准备失败，请稍后重试")
                return
            }

            val cloudId = activity.exportDocumentId()
            if (cloudId.isNullOrBlank()) {
                activity.showError("文档同步失败，无法编辑 Word")
                return
            }
            // A false result returns without a message of its own; the finally block still runs.
            if (!activity.prepareWordEditor(cloudId, forceParse)) return

            activity.onEditorReady()
            // Set only after onEditorReady, so every earlier return or exception leaves it false
            // for the finally check.
            editorStarted = true

            val intent = WordEditorActivity.createIntent(activity, cloudId, activity.getDocumentTitle(), forceParse)
            activity.getEditorLauncher().launch(intent)

        } catch (e: Exception) {
            Log.e("DocumentDetailActivity", "打开Word编辑器失败", e)
            activity.showError("Word编辑准备失败: ${e.message}")
        } finally {
            activity.setBusy(false)
            activity.setSyncing(false)

            if (!editorStarted && activity.getLoadState() == 2) {
                activity.resetLoadState()
            }
        }
    }
}
