/*
 * Decides when and whether to show the share page's activity popup, timing it with
 * SystemClock.elapsedRealtime. The caller takes the first popup, works out its show time from a
 * base time and its delaySeconds, and suspends until then. It then opens ActivityPopupDialog under
 * a fixed fragment tag, unless the activity is ending or a dialog with that tag already exists.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository

/**
 * 分享页活动弹窗展示逻辑
 *
 * - 判断首个 popup 是否有效、分享页是否已有活动弹窗、延迟显示
 * - 使用 tag = ActivityPopupDialog，确保同时只有一个活动弹窗
 * - 直接使用第一个 popup
 */
object ShareActivityPopupHelper {
    
    private const val TAG = "ShareActivityPopup"  // 日志TAG

    // 取基准时间与“当前时间 + 弹窗延迟”中较晚的一个
    @JvmStatic
    fun effectiveShowTime(baseTime: Long, popup: ActivityPopupDto.PopupItem): Long {
        // A null or negative delaySeconds counts as 0, so 3 seconds becomes 3000 ms.
        val delayMs = (popup.delaySeconds ?: 0).coerceAtLeast(0) * 1000L
        // For example, with baseTime 10000, now 8000 and delay 3000, the result is max(10000,
        // 11000) = 11000.
        return maxOf(baseTime, android.os.SystemClock.elapsedRealtime() + delayMs)
    }

    @JvmStatic
    suspend fun awaitEarliestShowTime(earliestShowTime: Long) {
        // A show time already in the past gives a zero or negative value, so there is no wait.
        val remainingDelay = earliestShowTime - android.os.SystemClock.elapsedRealtime()
        Log.d(TAG, "yyy awaitEarliestShowTime: remainingDelay=${remainingDelay.coerceAtLeast(0L)}")
        if (remainingDelay > 0) kotlinx.coroutines.delay(remainingDelay)
    }

    @JvmStatic
    suspend fun awaitShowDelay(baseTime: Long, popup: ActivityPopupDto.PopupItem) {
        // This adds delaySeconds to the current time, so the wait always lasts at least the
        // popup's delay even when baseTime has already passed.
        val remainingDelay = effectiveShowTime(baseTime, popup) - android.os.SystemClock.elapsedRealtime()
        Log.d(TAG, "yyy awaitShowDelay: delaySeconds=${popup.delaySeconds}, remainingDelay=${remainingDelay.coerceAtLeast(0L)}")
        if (remainingDelay > 0) {
            kotlinx.coroutines.delay(remainingDelay)
        }
    }

    @JvmStatic
    fun findEligiblePopup(popups: List<ActivityPopupDto.PopupItem>): ActivityPopupDto.PopupItem? {
        // This returns null for an empty list.
        val eligible = popups.firstOrNull()
        Log.d(TAG, "yyy findEligiblePopup: total=${popups.size}, selected=${eligible?.id}, ids=${popups.joinToString { it.id.toString() }}")
        return eligible
    }

    /**
     * 显示分享页活动弹窗
     */
    @JvmStatic
    fun showSharePopup(
        activity: FragmentActivity,
        popup: ActivityPopupDto.PopupItem,
        repository: ActivityPopupRepository
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            Log.d(TAG, "yyy showSharePopup skipped: activity finishing/destroyed, popupId=${popup.id}")
            return
        }
        // The shared tag allows only one activity popup at a time.
        if (activity.supportFragmentManager.findFragmentByTag("ActivityPopupDialog") != null) {
            Log.d(TAG, "yyy showSharePopup skipped: dialog already exists, popupId=${popup.id}")
            return
        }

        Log.d(TAG, "yyy showSharePopup: activity=${activity.javaClass.simpleName}, popupId=${popup.id}, targetUser=${popup.targetUser}, position=${popup.position}, showFrequency=${popup.showFrequency}")
        // 显示弹窗
        val dialog = ActivityPopupDialog.newInstance(popup, repository, "share")
        dialog.show(activity.supportFragmentManager, "ActivityPopupDialog")
    }
}
