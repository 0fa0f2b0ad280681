/*
 * Deletes each selected photo id in turn through the activity's repository and counts successes
 * and failures. Only after the loop ends does it hide loading, leave selection mode, show one
 * summary toast and refresh the list.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.widget.Toast
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope

/**
 * 批量删除选中照片的协程封装。
 * 通过协程处理循环删除、结果聚合与后续 UI 更新。
 */
class DeleteSelectedPhotosCoroutine(
    private val selectedIds: List<Int>,
    private val activity: IdPhotoGalleryActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        var successCount = 0
        var failCount = 0

        selectedIds.forEach { id ->
            val result = activity.repositoryOf.deletePhoto(id)
            if (result.isSuccess) {
                // Only ids whose delete succeeded are marked deleted in the recent-document store;
                // failed ids are left unmarked.
                RecentDocumentStore.getInstance(activity).markIdPhotoDeleted(id)
                successCount++
            } else {
                failCount++
            }
        }

        activity.onHideLoading()
        activity.callExitSelectionMode()
        // Example: 5 selected with 3 successes shows "成功 3 张，失败 2 张", while 5 of 5 shows the short
        // success text.
        if (failCount == 0) {
            FloatingToast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
        } else {
            FloatingToast.makeText(
                activity,
                "删除完成：成功 $successCount 张，失败 $failCount 张",
                Toast.LENGTH_SHORT
            ).show()
        }
        activity.callRefreshList()
    }
}
