/*
 * Reports folder create, delete and open actions through AnalyticsService.track, each under a
 * fixed event name with a one-entry parameter map.
 */
package analytics.events

import analytics.AnalyticsService
import android.content.Context

object FolderEvents {

    /**
     * Create sends the folder name, while delete and open send the folder id.
     */
    fun trackCreate(context: Context, folderName: String) =
        AnalyticsService.track(context, "folder_create", mapOf("folder_name" to folderName))

    fun trackDelete(context: Context, folderId: String) =
        AnalyticsService.track(context, "folder_delete", mapOf("folder_id" to folderId))

    fun trackOpen(context: Context, folderId: String) =
        AnalyticsService.track(context, "folder_open", mapOf("folder_id" to folderId))
}
