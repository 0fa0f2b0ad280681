package com.zalsavo.kuaitutu.data.remote

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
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
        val bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (y in listOf(20 until 30, 60 until 72)) for (row in y) for (x in 30 until 170) bitmap.setPixel(x, row, Color.BLACK)
        val service = QuarkOCRService(RuntimeEnvironment.getApplication())

        val lines = service.recognize(bitmap)

        assertEquals(2, lines.size)
        assertEquals(2, service.extractText(lines).split("\n\n").size)
    }
}
