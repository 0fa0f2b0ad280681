/*
 * Gathers possible sources for a Word export and returns the first one, or null. The order of
 * checks sets priority: document id, extra candidates, file URL, the conversion or fetched format,
 * local database rows, and a refreshed remote document. Some values must pass the activity's
 * isAllowedCandidate check, but that check is skipped for cloud values when shouldPreferCloud is
 * true. Every value then goes through addCandidate, which drops blank, temporary and placeholder
 * entries. The chosen source and the number of distinct candidates are logged.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.util.AnalyticsLogger

internal class WordSourceResolver(
    private val activity: DocumentExportActivity,
    private val numericCloudId: String?,
) {
    suspend operator fun invoke(): String? {
        val candidates = mutableListOf<String>()

        // Only values the activity allows reach the shared list through this helper.
        fun addCandidateIfAllowed(value: String?) {
            if (activity.isAllowedCandidate(value)) addCandidate(candidates, value)
        }

        val cloudDocumentId = activity.documentId
        addCandidateIfAllowed(cloudDocumentId)

        activity.extraCandidates.forEach { addCandidateIfAllowed(it) }

        if (activity.shouldPreferCloud()) {
            addCandidate(candidates, activity.fileUrl)
        } else {
            addCandidateIfAllowed(activity.fileUrl)
        }

        // Conversion is forced to regenerate, and the stored format is fetched if it gives no
        // value. All of this is skipped when numericCloudId is null.
        val conversionResult = numericCloudId?.let { cloudId ->
            activity.documentFormatsRepository.convert(cloudId, forceRegenerate = true).getOrNull()
                ?: activity.documentFormatsRepository.fetchFormat(cloudId)
        }
        // A usable cloud file URL is added without the allow check.
        conversionResult?.cloudFile()?.takeIf { it.isUsable() }?.let { addCandidate(candidates, it.url()) }
        if (activity.shouldPreferCloud()) {
            addCandidate(candidates, conversionResult?.outputUrl())
        } else {
            addCandidateIfAllowed(conversionResult?.outputUrl())
        }

        val dao = AppDatabase.getDatabase(activity.applicationContext).documentDao()
        activity.localDocumentId?.let { id ->
            dao.getDocumentById(id)?.let {
                addCandidate(candidates, it.getFilePath())
            }
        }
        // Only a numeric id can match a cloud-id row, so "abc" gives null and is skipped.
        numericCloudId?.toLongOrNull()?.let { cloudId ->
            dao.getDocumentByCloudId(cloudId)?.let {
                addCandidate(candidates, it.getFilePath())
            }
        }
        numericCloudId?.takeIf { it.isNotBlank() }?.let { cloudId ->
            val sourceUrl = activity.documentRepository.fetchDocument(cloudId, forceRefresh = true)?.filePath
            if (activity.shouldPreferCloud()) {
                addCandidate(candidates, sourceUrl)
            } else {
                addCandidateIfAllowed(sourceUrl)
            }
        }

        // Earlier additions win over duplicates and later ones, and the result is null if nothing
        // was collected.
        return candidates.distinct().firstOrNull().also { source ->
            AnalyticsLogger.log(
                "export.wordSource.resolve",
                "documentId=${activity.documentId}, cloudId=$numericCloudId, " +
                    "docType=${activity.docType}, candidateCount=${candidates.distinct().size}, " +
                    "source=${AnalyticsLogger.describeSource(source)}"
            )
        }
    }

    // Adds the trimmed value unless it is blank, a temporary path or a placeholder path.
    private fun addCandidate(candidates: MutableList<String>, value: String?) {
        // A null value becomes empty and is rejected as blank.
        val candidate = value?.trim().orEmpty()
        if (candidate.isBlank() || activity.isTemporaryPath(candidate) || activity.isPlaceholderPath(candidate)) return
        candidates.add(candidate)
    }
}
