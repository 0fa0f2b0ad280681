/*
 * Request bodies for two batch reports: ReportRequest sends a list of LogEntry records and
 * PurchaseBehaviorRequest sends a list of PurchaseBehaviorEvent records. Both lists default to
 * empty.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Client log and purchase behaviour reports. */
class ClientLogDto {
    /**
     * Only event is non-null, and it defaults to an empty string. Every other field stays null
     * when unknown, and extraData takes values of any type.
     */
    data class LogEntry(
        val event: String = "",
        val message: String? = null,
        val level: String? = null,
        val documentId: String? = null,
        val taskId: String? = null,
        val step: String? = null,
        val pageCount: Int? = null,
        val platform: String? = null,
        val appVer: String? = null,
        val deviceModel: String? = null,
        val osVersion: String? = null,
        val errorMessage: String? = null,
        val extraData: Map<String, Any?>? = null,
        val clientTime: String? = null
    )

    data class ReportRequest(val logs: List<LogEntry> = emptyList())

    /**
     * clientEventId and eventName default to empty strings. properties holds free-form values that
     * may be null.
     */
    data class PurchaseBehaviorEvent(
        val clientEventId: String = "",
        val eventName: String = "",
        val sessionId: String? = null,
        val platform: String? = null,
        val appVer: String? = null,
        val eventTime: String? = null,
        val properties: Map<String, Any?>? = null
    )

    data class PurchaseBehaviorRequest(val events: List<PurchaseBehaviorEvent> = emptyList())
}
