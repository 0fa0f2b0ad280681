/*
 * Holds the list of background document jobs as a StateFlow that screens observe. Every change
 * goes through upsert, which replaces the matching task in place or appends a new one. Progress,
 * completion and failure calls may therefore arrive in any order and for ids not seen before.
 * Tasks stay in the list until remove is called; completing or failing only changes their status.
 * There is one instance per process.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 跟踪后台增强、手写擦除等文档处理任务，首页据此展示处理中的文档。
 */
class DocumentProcessingManager private constructor() {

    enum class Status { PROCESSING, COMPLETED, FAILED }

    data class ProcessingTask(
        val processingId: String,
        val progress: Int,
        val stageName: String,
        val previewImages: List<String>? = null,
        val status: Status = Status.PROCESSING,
        val documentId: String? = null,
        val documentType: Any? = null,
        val message: String? = null
    )

    /** Where the tasks run: the process's, so leaving the screen that started one does not end it. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _processingTasks = MutableStateFlow<List<ProcessingTask>>(emptyList())
    val processingTasks: StateFlow<List<ProcessingTask>> = _processingTasks.asStateFlow()

    /**
     * MutableStateFlow.update reruns its lambda when another thread changed the list in between,
     * so change may run more than once and must have no side effects. Existing tasks keep their
     * position and new ones go at the end. The identity check replaces exactly the element found,
     * even if another task is equal to it.
     */
    private fun upsert(processingId: String, change: (ProcessingTask?) -> ProcessingTask) {
        _processingTasks.update { list ->
            val old = list.firstOrNull { it.processingId == processingId }
            if (old == null) list + change(null) else list.map { if (it === old) change(old) else it }
        }
    }

    /**
     * Progress is clamped, so 130 becomes 100 and -5 becomes 0. A null previewImages keeps the
     * earlier previews, and status is left as it was.
     */
    fun updateProgress(processingId: String, progress: Int, stageName: String, previewImages: List<String>? = null) =
        upsert(processingId) {
            (it ?: ProcessingTask(processingId, 0, stageName)).copy(
                progress = progress.coerceIn(0, 100),
                stageName = stageName,
                previewImages = previewImages ?: it?.previewImages
            )
        }

    /**
     * Identical to updateProgress.
     */
    fun update(processingId: String, progress: Int, stageName: String, previewImages: List<String>? = null) =
        updateProgress(processingId, progress, stageName, previewImages)

    /**
     * Forces progress to 100 and the status to COMPLETED. An id never reported before gets a new
     * task with an empty stage name.
     */
    fun complete(processingId: String, documentId: String?, documentType: Any?, previewImages: List<String>?) =
        upsert(processingId) {
            (it ?: ProcessingTask(processingId, 100, "")).copy(
                progress = 100, status = Status.COMPLETED, documentId = documentId,
                documentType = documentType, previewImages = previewImages ?: it?.previewImages
            )
        }

    /**
     * userId is not stored, and documentType is set to null.
     */
    fun finish(processingId: String, documentId: String?, userId: Any?, previewImages: List<String>?) =
        complete(processingId, documentId, null, previewImages)

    /**
     * Keeps the last progress and previews. An unknown id gets a new FAILED task at 0.
     */
    fun fail(processingId: String, message: String) =
        upsert(processingId) {
            (it ?: ProcessingTask(processingId, 0, "")).copy(status = Status.FAILED, message = message)
        }

    /**
     * An unknown id leaves the list unchanged.
     */
    fun remove(processingId: String) =
        _processingTasks.update { list -> list.filterNot { it.processingId == processingId } }

    companion object {
        @Volatile
        private var instance: DocumentProcessingManager? = null

        fun getInstance(context: Context): DocumentProcessingManager =
            instance ?: synchronized(this) { instance ?: DocumentProcessingManager().also { instance = it } }
    }
}
