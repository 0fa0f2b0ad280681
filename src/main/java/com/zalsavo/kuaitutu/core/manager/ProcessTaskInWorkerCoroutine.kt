/*
 * Runs one background polling pass for a conversion task and reports whether the worker is
 * finished or should run again after a delay. The stored row is checked in a fixed order: missing
 * row, terminal status, expiry, missing token, and only then is the remote state queried through
 * the manager's pollWorker. Each branch that reschedules calls scheduleTask and returns Reschedule
 * with the same delay. State changes are written by copying the loaded row and upserting the copy.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager.RemotePollResult
import com.zalsavo.kuaitutu.core.manager.ConvertTaskManager.WorkerPollResult
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.util.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope

// 后台 Worker 执行入口：从 Room 读取最新任务状态后决定结束还是重新调度。
class ProcessTaskInWorkerCoroutine(
    private val taskId: String,
    private val manager: ConvertTaskManager,
) : suspend (CoroutineScope) -> WorkerPollResult {

    /**
     * Because the class implements a suspend function type taking a CoroutineScope, an instance
     * can be passed wherever such a block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope): WorkerPollResult {
        AnalyticsLogger.info("task.worker.start", AnalyticsLogger.taskTag(taskId))

        // 1. 读取最新数据库记录，作为 Worker 的唯一事实来源
        val entity = manager.convertTaskDao.getTaskById(taskId)
        // A deleted row ends the worker without rescheduling, since there is no record left to
        // update.
        if (entity == null) {
            AnalyticsLogger.warn("task.worker.missing", AnalyticsLogger.taskTag(taskId))
            return WorkerPollResult.Finished
        }

        // 2. 如果任务已经终态，直接结束 Worker
        if (entity.status in manager.terminalStatuses) {
            AnalyticsLogger.info(
                "task.worker.terminal",
                AnalyticsLogger.taskTag(taskId) +
                    ", status=${entity.status}, error=${entity.errorCode}:${entity.errorMessage}",
            )
            return WorkerPollResult.Finished
        }

        // This one timestamp is used for both the expiry check and the writes that follow it; the
        // Processing branch reads the clock again instead.
        val now = System.currentTimeMillis()

        // 3. 超过最大存活时间后停止轮询，避免后台任务无限拖延
        if (now >= entity.expireAt) {
            // Expiry is inclusive: a row whose expireAt equals now already counts as timed out, so
            // it is marked failed_timeout and the worker finishes.
            val timedOut = entity.copy(
                status = "failed_timeout",
                errorCode = "TASK_TIMEOUT",
                errorMessage = "转换任务超时（超过24小时）",
                updatedAt = now,
            )
            manager.convertTaskDao.upsert(timedOut)
            AnalyticsLogger.warn("task.worker.timeout", AnalyticsLogger.taskTag(taskId))
            return WorkerPollResult.Finished
        }

        // 4. 没有 Token 时不能查询云端，任务进入等待状态并稍后再次调度
        val token = AuthTokenStore.getTokenOnce(manager.context)
        // Null and blank tokens are handled the same way: the row becomes retry_waiting with
        // nextPollAt 30 seconds ahead, which matches the 30-second delay passed to scheduleTask.
        if (token.isNullOrBlank()) {
            val waiting = entity.copy(
                status = "retry_waiting",
                nextPollAt = now + 30_000L,
                updatedAt = now,
            )
            manager.convertTaskDao.upsert(waiting)
            val rescheduleDelayMs = 30_000L
            manager.scheduleTask(taskId, delayMs = rescheduleDelayMs)
            AnalyticsLogger.warn("task.worker.noToken", AnalyticsLogger.taskTag(taskId) + ", rescheduleMs=$rescheduleDelayMs")
            return WorkerPollResult.Reschedule(rescheduleDelayMs)
        }

        // 5. 终态和超时逻辑完成后，执行云端状态查询
        return when (val pollResult = manager.pollWorker(entity, "Bearer $token")) {
            is RemotePollResult.Completed -> {
                AnalyticsLogger.info(
                    "task.worker.completed",
                    AnalyticsLogger.taskTag(taskId) +
                        ", local=${AnalyticsLogger.formatState(pollResult.entity.localPath)}, ${AnalyticsLogger.formatTime(pollResult.entity.updatedAt)}",
                )
                // The completed row is handed to completeTask before the worker reports Finished.
                manager.completeTask(pollResult.entity)
                WorkerPollResult.Finished
            }
            is RemotePollResult.Failed -> {
                AnalyticsLogger.warn(
                    "task.worker.failed",
                    AnalyticsLogger.taskTag(taskId) +
                        ", error=${pollResult.entity.errorCode}:${pollResult.entity.errorMessage}",
                )
                // This branch writes nothing and schedules nothing; it only logs the error fields
                // and stops the worker.
                WorkerPollResult.Finished
            }
            is RemotePollResult.RetryWaiting -> {
                // Here the delay comes from pollWorker's result rather than from computeBackoff,
                // which is used only for Processing.
                manager.scheduleTask(taskId, delayMs = pollResult.delayMs)
                AnalyticsLogger.info("task.worker.retryWaiting", AnalyticsLogger.taskTag(taskId) + ", delayMs=${pollResult.delayMs}")
                WorkerPollResult.Reschedule(pollResult.delayMs)
            }
            is RemotePollResult.Processing -> {
                // 6. 任务仍处理中时继续按退避策略延迟下一次查询
                val nextDelay = manager.computeBackoff(pollResult.entity.pollCount)
                // Backoff is computed from the count before it is incremented. A row with
                // pollCount 0 waits computeBackoff(0) and is stored with pollCount 1, which the
                // next pass then uses.
                val reschedule = pollResult.entity.copy(
                    status = "processing",
                    pollCount = pollResult.entity.pollCount + 1,
                    nextPollAt = System.currentTimeMillis() + nextDelay,
                    updatedAt = System.currentTimeMillis(),
                )
                manager.convertTaskDao.upsert(reschedule)
                // The row is saved before scheduling, so the next pass reads the new pollCount and
                // nextPollAt.
                manager.scheduleTask(taskId, delayMs = nextDelay)
                AnalyticsLogger.info(
                    "task.worker.processing",
                    AnalyticsLogger.taskTag(taskId) +
                        ", progress=${pollResult.entity.progress}, nextDelayMs=$nextDelay",
                )
                WorkerPollResult.Reschedule(nextDelay)
            }
        }
    }
}
