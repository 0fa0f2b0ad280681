/*
 * Reports document-management actions through AnalyticsService.track, with one fixed event name
 * per method and a property map built from its arguments. Most events identify the document by
 * doc_id, while creation and search send types and counts instead. Enum parameters are sent as
 * their value property. trackCreate also has a String overload that must emit the same keys.
 * Nothing is stored between calls.
 */
package analytics.events

import analytics.AnalyticsService
import analytics.enums.DocSource
import analytics.enums.DocType
import analytics.enums.EntrySource
import analytics.enums.ViewType
import android.content.Context

/**
 * 文档管理事件
 */
object DocEvents {

    /** 文档创建 */
    fun trackCreate(context: Context, docType: DocType, pageCount: Int, source: DocSource) {
        // page_count is sent as an Int while doc_type and source are strings, so the map holds
        // mixed value types.
        AnalyticsService.track(
            context,
            "doc_create",
            mapOf(
                "doc_type" to docType.value,
                "page_count" to pageCount,
                "source" to source.value
            )
        )
    }

    /** 文档创建 */
    fun trackCreate(context: Context, docType: String, pageCount: Int, source: String) {
        AnalyticsService.track(
            context,
            "doc_create",
            mapOf(
                "doc_type" to docType,
                "page_count" to pageCount,
                "source" to source
            )
        )
    }

    /** 文档删除 */
    fun trackDelete(context: Context, docId: String, isBatch: Boolean = false) {
        // is_batch defaults to false, so callers deleting a single document need not pass it. The
        // event still names only one doc_id.
        AnalyticsService.track(
            context,
            "doc_delete",
            mapOf(
                "doc_id" to docId,
                "is_batch" to isBatch
            )
        )
    }

    /** 文档重命名 */
    fun trackRename(context: Context, docId: String) {
        AnalyticsService.track(
            context,
            "doc_rename",
            mapOf("doc_id" to docId)
        )
    }

    /** 文档移动 */
    fun trackMove(context: Context, docId: String) {
        AnalyticsService.track(
            context,
            "doc_move",
            mapOf("doc_id" to docId)
        )
    }

    /** 文档搜索 */
    fun trackSearch(context: Context, keyword: String, resultCount: Int) {
        // The keyword is sent as given, together with the number of results. For example, a search
        // that finds nothing reports result_count 0.
        AnalyticsService.track(
            context,
            "doc_search",
            mapOf(
                "keyword" to keyword,
                "result_count" to resultCount
            )
        )
    }

    /** 文档收藏 */
    fun trackFavorite(context: Context, docId: String, isFavorite: Boolean) {
        // Favoriting and unfavoriting share one event name and are told apart only by is_favorite.
        AnalyticsService.track(
            context,
            "doc_favorite",
            mapOf(
                "doc_id" to docId,
                "is_favorite" to isFavorite
            )
        )
    }

    /** 文档视图切换 */
    fun trackViewSwitch(context: Context, viewType: ViewType) {
        AnalyticsService.track(
            context,
            "doc_view_switch",
            mapOf("view_type" to viewType.value)
        )
    }

    /** 文档查看 */
    fun trackOpen(context: Context, docId: String, source: EntrySource) {
        // The source argument is reported under the key entry_source, while trackCreate uses the
        // key source.
        AnalyticsService.track(
            context,
            "doc_open",
            mapOf(
                "doc_id" to docId,
                "entry_source" to source.value
            )
        )
    }
}
