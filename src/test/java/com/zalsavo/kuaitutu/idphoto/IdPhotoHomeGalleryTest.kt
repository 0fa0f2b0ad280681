package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ID-photo home opens the certificate folder (the gallery's hub) for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdPhotoHomeGalleryTest {
    private lateinit var session: StandInSession
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() = session.stop()

    @Test
    fun homeHistoryOpensTheCertificateFolder() {
        session.login()
        val home = Robolectric.buildActivity(IdPhotoHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btn_history).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(IdPhotoGalleryActivity::class.java.name, next.component!!.className)
        val gallery = Robolectric.buildActivity(IdPhotoGalleryActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("证件夹", gallery.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
