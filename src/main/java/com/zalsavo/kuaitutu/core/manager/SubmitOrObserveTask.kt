/*
 * Turns a conversion-submit response into a SubmitResult, using the local task table to avoid
 * re-polling finished work. A non-blank download URL returns Success at once, and a response with
 * neither a URL nor a task id returns Failure. A stored task that is completed with a result URL
 * returns that URL. Otherwise the task row is upserted as processing and polled in the foreground
 * for up to 20 seconds. Any result other than Success or Failure hands the task to background
 * polling and returns Pending.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager.SubmitResult
import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Records a submitted conversion task and polls it in the foreground for a limited time;
 * falls back to background polling when no final result arrives.
 */
class SubmitOrObserveTask(
    private val sourceTag: String,
    private val targetFormat: String,
    private val taskId: String?,
    private val downloadUrl: String?,
    private val sourceDocumentId: String,
    private val sourceUrl: String,
    private val manager: ConvertTaskManager,
    private val authorization: String
) : suspend (CoroutineScope) -> SubmitResult {

    override suspend fun invoke(scope: CoroutineScope): SubmitResult {
        AnalyticsLogger.logEvent(
            eventName = "task.submit",
            target = "sourceTag=$sourceTag, targetFormat=$targetFormat, ${AnalyticsLogger.shortTaskId(taskId)}, hasDownloadUrl=${!downloadUrl.isNullOrBlank()}, sourceDocumentId=$sourceDocumentId, ${AnalyticsLogger.sanitizeUrl(sourceUrl)}"
        )
        // A ready download URL is returned without reading or writing the task table.
        if (!downloadUrl.isNullOrBlank()) {
            AnalyticsLogger.logEvent(
                eventName = "task.submit.completedImmediate",
                target = "targetFormat=$targetFormat, ${AnalyticsLogger.sanitizeUrl(downloadUrl)}"
            )
            return SubmitResult.Success(downloadUrl)
        }
        // Tracking needs a task id, so a null or blank id ends here with a fixed Failure message.
        if (taskId.isNullOrBlank()) {
            AnalyticsLogger.logWarning(
                eventName = "task.submit.invalid",
                target = "targetFormat=$targetFormat, sourceDocumentId=$sourceDocumentId"
            )
            return SubmitResult.Failure("转换任务响应无效")
        }

        val now = System.currentTimeMillis()
        val existingTask = manager.convertTaskDao.getTaskById(taskId)

        // Both conditions are needed: a completed row with a blank result URL is not reused and
        // goes on to polling.
        if (existingTask?.status == "completed" &&
            !existingTask.resultUrl.isNullOrBlank()
        ) {
            AnalyticsLogger.logEvent(
                eventName = "task.submit.cacheHit",
                target = "${AnalyticsLogger.shortTaskId(taskId)}, targetFormat=$targetFormat, local=${AnalyticsLogger.describePath(existingTask.localPath)}, ${AnalyticsLogger.sanitizeUrl(existingTask.resultUrl)}"
            )
            return SubmitResult.Success(existingTask.resultUrl)
        }

        // A new row gets its retry and poll counters from the entity's defaults, with nextPollAt
        // one day ahead (now + 86400000 ms). An existing row keeps its own counters and createdAt.
        val baseTask = existingTask ?: ConvertTaskEntity(
            taskId = taskId,
            sourceTag = sourceTag,
            sourceDocumentId = sourceDocumentId,
            targetFormat = targetFormat,
            sourceUrl = sourceUrl,
            status = "processing",
            createdAt = now,
            updatedAt = now,
            nextPollAt = now + 86400000L
        )
        // Source fields are refreshed from this submission. A completed row reaching this point
        // has a blank result URL, so it stays completed, and every other status is reset to
        // processing.
        val initialPending = baseTask.copy(
            sourceTag = sourceTag,
            targetFormat = targetFormat,
            status = if (existingTask?.status == "completed") {
                existingTask.status
            } else {
                "processing"
            },
            sourceDocumentId = sourceDocumentId,
            sourceUrl = sourceUrl,
            updatedAt = now
        )
        // The row is written before polling starts, and the log below reports its counters as
        // stored.
        manager.convertTaskDao.upsert(initialPending)
        AnalyticsLogger.logEvent(
            eventName = "task.submit.upsert",
            target = "${AnalyticsLogger.shortTaskId(taskId)}, status=${initialPending.status}, retry=${initialPending.retryCount}/${initialPending.maxRetry}, pollCount=${initialPending.pollCount}"
        )

        // Foreground polling is limited to 20 seconds.
        val result = manager.pollResult(taskId, authorization, 20000L)
        AnalyticsLogger.logEvent(
            eventName = "task.submit.foregroundResult",
            target = "${AnalyticsLogger.shortTaskId(taskId)}, result=${result::class.java.simpleName}"
        )
        // Only these two outcomes are final; any other type, such as Pending, falls through to
        // background polling.
        if (result is SubmitResult.Success || result is SubmitResult.Failure) {
            return result
        }

        manager.scheduleBackgroundPoll(taskId, 0L)
        // The returned task id lets the caller keep tracking a task that is now left to background
        // polling.
        return SubmitResult.Pending(taskId)
    }
}
