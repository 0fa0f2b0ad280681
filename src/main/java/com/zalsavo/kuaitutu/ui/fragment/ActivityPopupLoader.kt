package com.zalsavo.kuaitutu.ui.fragment

import android.os.SystemClock
import android.util.Log
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository
import com.zalsavo.kuaitutu.ui.dialog.ActivityPopupDialog
import kotlinx.coroutines.CoroutineScope

class ActivityPopupLoader(
    private val repo: ActivityPopupRepository,
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The popup is not shown earlier than two seconds after loading started.
            val earliestShowTime = SystemClock.elapsedRealtime() + 2000L
            val popups = repo.getPopupsToShow("home")
            Log.d(
                "HomeFragment",
                "yyy ActivityPopup/load fetched: count=${popups.size}, ids=${popups.joinToString { it.id.toString() }}"
            )
            // Only the first popup is shown; an empty list shows nothing.
            val popupToShow = popups.firstOrNull()
            Log.d("HomeFragment", "yyy ActivityPopup/load selected: popupId=${popupToShow?.id}")
            // The fetch may finish after the fragment is detached, so showing a dialog then would
            // fail.
            if (popupToShow == null || !fragment.isAdded) {
                Log.d(
                    "HomeFragment",
                    "yyy ActivityPopup/load not shown: popupId=${popupToShow?.id}, isAdded=${fragment.isAdded}"
                )
                return
            }
            ActivityPopupDialog.prepare(earliestShowTime, popupToShow)
            // prepare may suspend until the earliest show time, so attachment is checked again.
            if (!fragment.isAdded) return
            fragment.showActivityPopup(popupToShow, repo)
        } catch (e: Exception) {
            Log.e("HomeFragment", "yyy ActivityPopup/load failed", e)
        }
    }
}
