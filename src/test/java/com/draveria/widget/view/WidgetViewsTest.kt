package com.draveria.widget.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetViewsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    private fun drawn(view: View, w: Int, h: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun customViewsMeasureAndDraw() {
        val image = MLImageView(context).apply { setImageDrawable(ColorDrawable(Color.BLUE)) }
        drawn(image, 64, 64)
        assertEquals(64, image.measuredWidth)

        val indicator = IndicatorView(context)
        indicator.measure(unspecified, unspecified)
        assertTrue(indicator.measuredHeight > 0)
        drawn(indicator, 90, 20)

        val rotate = RotateTextView(context).apply { text = "A" }
        drawn(rotate, 80, 40)
        assertEquals(80, rotate.measuredWidth)

        val switch = SwitchButton(context)
        switch.measure(unspecified, unspecified)
        assertTrue(switch.measuredWidth > switch.measuredHeight)
        switch.performClick()
        assertTrue(switch.isChecked)
        drawn(switch, 104, 64)
    }
}
