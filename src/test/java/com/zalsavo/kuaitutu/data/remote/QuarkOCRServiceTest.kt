package com.zalsavo.kuaitutu.data.remote

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.zalsavo.kuaitutu.data.StandInSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J23/J31: a photo's text lines come back from the OCR endpoint (the stand-in's) through QuarkOCRService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuarkOCRServiceTest {
    private val session = StandInSession(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = session.stop()

    @Test
    fun recognizesEachTextLineOfAnImage() = runBlocking {
        val bitmap = Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 36f; isAntiAlias = true }
        Canvas(bitmap).apply { drawText("MEETING NOTES", 30f, 60f, paint); drawText("ROOM FOUR", 30f, 130f, paint) }
        val service = QuarkOCRService(RuntimeEnvironment.getApplication())

        val lines = service.recognize(bitmap)

        assertEquals(listOf("MEETING NOTES", "ROOM FOUR"), lines.map { it.text })
        assertEquals("MEETING NOTES\n\nROOM FOUR", service.extractText(lines))
    }
}
