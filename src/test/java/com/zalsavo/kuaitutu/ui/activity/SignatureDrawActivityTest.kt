/*
 * Builds SignatureDrawActivity from its createIntent and checks its confirm button. After a stroke
 * of touch events is sent to the pad, confirming must finish with RESULT_OK and an
 * EXTRA_SIGNATURE_PATH that decodeSignature can read back. With nothing drawn, confirming must
 * leave the activity open with no result set.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.ui.widget.SignaturePadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J46: a signature drawn on the pad is saved as a PNG whose path comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignatureDrawActivityTest {

    private fun start() = Robolectric.buildActivity(
        SignatureDrawActivity::class.java,
        SignatureDrawActivity.createIntent(RuntimeEnvironment.getApplication())
    ).setup().get()

    /**
     * Down time and event time are both the current uptime, and the event goes straight to the pad
     * without passing through the activity.
     */
    private fun touch(view: SignaturePadView, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    @Test
    fun drawnSignatureIsSavedAndReturned() {
        val activity = start()
        val pad = activity.findViewById<SignaturePadView>(R.id.signature_pad)!!
        // Gives the pad a 400×300 size so that every touch point below lies inside its bounds.
        pad.layout(0, 0, 400, 300)
        touch(pad, MotionEvent.ACTION_DOWN, 40f, 60f)
        touch(pad, MotionEvent.ACTION_MOVE, 120f, 140f)
        touch(pad, MotionEvent.ACTION_MOVE, 220f, 90f)
        touch(pad, MotionEvent.ACTION_UP, 300f, 200f)
        activity.findViewById<TextView>(R.id.btn_confirm_signature)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = shadowOf(activity).resultIntent.getStringExtra(SignatureDrawActivity.EXTRA_SIGNATURE_PATH)
        // A non-null decode shows the returned path holds a readable image, not just a path
        // string.
        assertNotNull(SignatureDrawActivity.decodeSignature(path))
    }

    @Test
    fun emptySignatureIsNotSaved() {
        val activity = start()
        activity.findViewById<TextView>(R.id.btn_confirm_signature)!!.performClick()

        assertFalse(activity.isFinishing)
        // RESULT_CANCELED is an activity's default result, so this shows no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
