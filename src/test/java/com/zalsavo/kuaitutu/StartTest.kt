package com.zalsavo.kuaitutu

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import com.zalsavo.kuaitutu.data.sync.SyncWorker
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start as Android does it: SyncApplication from the manifest, with its start-up work, then the launcher. */
@RunWith(AppStartRunner::class)
class StartTest {

    @Test
    fun applicationFromManifestSchedulesSyncAndListensForSessionBroadcasts() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SyncApplication)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get()
        assertEquals(1, work.size)
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.intentFilter.hasAction(SyncApplication.ACTION_TOKEN_EXPIRED) &&
                it.intentFilter.hasAction(SyncApplication.ACTION_DEVICE_KICKED)
        })
    }

    @Test
    fun launcherActivityAsksForConsentThenShowsTheHomeTab() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tab_home")!!.isVisible)
    }
}
