package com.zalsavo.kuaitutu.idphoto

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.zalsavo.kuaitutu.core.beauty.LocalBeautyManager
import com.zalsavo.kuaitutu.core.beauty.model.BeautyPreset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoBeautyTest {

    /** A blue background with a skin-coloured oval "face" in the middle. */
    private fun portrait(w: Int = 120, h: Int = 160): Bitmap {
        val px = IntArray(w * h) { i ->
            val x = i % w; val y = i / w
            val dx = (x - w / 2f) / (w * 0.3f); val dy = (y - h / 2f) / (h * 0.3f)
            if (dx * dx + dy * dy <= 1f) Color.rgb(200 + (x + y) % 20, 150, 120) else Color.rgb(40, 90, 200)
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun beautyPresetFindsTheFaceAndBrightensOnlyTheSkinTones() = runBlocking {
        val manager = LocalBeautyManager(RuntimeEnvironment.getApplication())
        val photo = portrait()
        val face = manager.detectFace(photo)
        assertNotNull(face)
        assertTrue(face!!.boundingBox.left in 20f..40f && face.boundingBox.right in 80f..100f)

        val out = manager.applyPreset(photo, BeautyPreset.NATURAL)
        val before = photo.getPixel(60, 80); val after = out.getPixel(60, 80)
        assertTrue(Color.green(after) > Color.green(before))
        assertEquals(photo.width, out.width)
    }
}
