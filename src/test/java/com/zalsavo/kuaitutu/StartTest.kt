package com.zalsavo.kuaitutu

import android.app.Application
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import com.zalsavo.kuaitutu.data.sync.SyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The start as Android does it: SyncApplication from the manifest, with its start-up work. */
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
}
