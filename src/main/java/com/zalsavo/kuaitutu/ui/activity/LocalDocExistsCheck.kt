package com.zalsavo.kuaitutu.ui.activity

// Any failure while querying counts as "document missing".
internal suspend fun localDocExistsCheck(activity: DocumentDetailActivity): Boolean = kotlin.runCatching {
    // A thrown exception yields false as well, so callers cannot tell a query error from an absent
    // row.
    activity.documentDao.getDocumentById(activity.documentId) != null
}.getOrDefault(false)
