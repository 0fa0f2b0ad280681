/*
 * Builds a new format cache helper on each call and wires the FormatCacheKeyFactory,
 * FormatCacheReader, FormatCacheWriter and FormatCacheEvictor to one activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.activity.documentdetail.DocumentDetailFormatCacheHelper

// Lazily creates the format cache helper bound to the given activity.
class FormatCacheHelperFactory(private val activity: DocumentDetailActivity) : () -> DocumentDetailFormatCacheHelper {
    override fun invoke(): DocumentDetailFormatCacheHelper {
        // The cache directory, limit and TTL are resolved from the activity again on every
        // invocation.
        return DocumentDetailFormatCacheHelper(
            "DocumentDetailActivity",
            FormatCacheKeyFactory(activity),
            FormatCacheReader(activity),
            FormatCacheWriter(activity),
            FormatCacheEvictor(activity),
            activity.resolveCacheDir(),
            activity.resolveCacheLimit(),
            activity.resolveCacheTtl()
        )
    }
}
