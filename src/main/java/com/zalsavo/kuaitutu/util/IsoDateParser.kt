/*
 * Converts an ISO-8601 string to epoch milliseconds, trying offset, then instant, then local
 * date-time forms; null, blank or unparseable text yields null.
 */
package com.zalsavo.kuaitutu.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

object IsoDateParser {
    @JvmStatic
    fun parseMillis(value: String?): Long? {
        if (value == null) return null
        val text = value.trim()
        if (text.isEmpty()) return null

        // A successful parse returns from parseMillis at once; a parse failure falls through to
        // the next format.
        kotlin.runCatching {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli()
        }.onFailure {}

        kotlin.runCatching {
            return Instant.parse(text).toEpochMilli()
        }.onFailure {}

        kotlin.runCatching {
            // The text has no offset here, so it is read in the device's default time zone.
            return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }.onFailure {}

        return null
    }
}
