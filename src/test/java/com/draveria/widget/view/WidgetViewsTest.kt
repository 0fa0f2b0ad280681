/*
 * Robolectric tests that render the widget views with native graphics and check their measurements
 * or the pixels they draw: indicator dots that follow a ViewPager, a colour used as a dot,
 * MLImageView filling and clipping a drawable, and RotateTextView swapping its size when turned.
 * The helper drawn forces a view to an exact size, lays it out at the origin and paints it into an
 * ARGB_8888 bitmap, so getPixel reads what the view really drew.
 */
package com.draveria.widget.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.draveria.widget.R
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetViewsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A size-0 UNSPECIFIED spec lets a view report its natural size, which the indicator and
     * rotated-text tests then compare against.
     */
    private val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    /**
     * The order is needed: layout sets the bounds that draw uses, and measure must come before
     * layout; EXACTLY specs make the view take w×h whatever it would ask for.
     */
    private fun drawn(view: View, w: Int, h: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The indicator shows a dot per page of its pager and marks the selected page's dot. */
    @Test
    fun indicatorFollowsItsPager() {
        // Three pages, each a bare View that instantiateItem adds to the container and also
        // returns as the page object, so the identity check in isViewFromObject matches it.
        val pager = ViewPager(context).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, o: Any) = view === o
                override fun instantiateItem(container: ViewGroup, position: Int): Any = View(context).also(container::addView)
            }
        }
        val indicator = IndicatorView(context)
        indicator.bindViewPager(pager, 0)
        indicator.measure(unspecified, unspecified)
        // Each page's dot takes itemWidth plus indicatorInterval, so three pages give three times
        // that sum.
        assertEquals(3 * (indicator.itemWidth + indicator.indicatorInterval), indicator.measuredWidth)
        // The child count is checked only after a full measure, layout and draw pass.
        drawn(indicator, indicator.measuredWidth, indicator.measuredHeight)
        assertEquals(3, indicator.childCount)
        // Called directly, not through a swipe on the pager.
        indicator.onPageSelected(2)
        val dots = (0 until 3).map { ((indicator.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap }
        // assertSame checks identity: the selected dot must hold the indicator's own selectBitmap
        // object, and the others its normalBitmap.
        assertSame(indicator.selectBitmap, dots[2])
        assertSame(indicator.normalBitmap, dots[0])
    }

    /** A dot drawable without a size of its own, such as a colour, is drawn at the dot's size. */
    @Test
    fun indicatorTakesAColourAsItsDot() {
        // Reads the attribute id at the styleable's index, so the built attribute set carries the
        // real attribute the view reads.
        val normalDrawable = R.styleable.IndicatorView[R.styleable.IndicatorView_indicatorNormalDrawable]
        val attrs = Robolectric.buildAttributeSet().addAttribute(normalDrawable, "@android:color/black").build()
        val indicator = IndicatorView(context, attrs)
        // A colour has no size of its own, so the dot width, 12 here, comes from the view; pixel
        // (6, 6) is the middle of that 12-pixel dot.
        assertEquals(12, indicator.itemWidth)
        assertEquals(Color.BLACK, indicator.normalBitmap.getPixel(6, 6))
    }

    /** A shape without a size of its own fills the image. */
    @Test
    fun roundedImageShowsAShapeWithoutASize() {
        // A GradientDrawable given no size has no intrinsic width or height.
        val image = MLImageView(context).apply { setImageDrawable(GradientDrawable().apply { setColor(Color.BLUE) }) }
        val bitmap = drawn(image, 64, 64)
        assertEquals(Color.BLUE, bitmap.getPixel(32, 32))
    }

    /** A circle-shaped image leaves its corners clear and shows the picture inside. */
    @Test
    fun circleImageClipsItsCorners() {
        // In a 64×64 circle the corner pixel (1, 1) lies about 43.8 from the centre (32, 32),
        // outside the radius of 32, so it must not be blue.
        val image = MLImageView(context).apply { shapeType = MLImageView.SHAPE_CIRCLE; setImageDrawable(ColorDrawable(Color.BLUE)) }
        val bitmap = drawn(image, 64, 64)
        assertEquals(Color.BLUE, bitmap.getPixel(32, 32))
        assertNotEquals(Color.BLUE, bitmap.getPixel(1, 1))
    }

    /** Turning the text from horizontal to vertical lays the view out again with its width and height swapped. */
    @Test
    fun rotatedTextSwapsItsSize() {
        val label = RotateTextView(context).apply { text = "水印相机" }
        label.measure(unspecified, unspecified)
        // Laying out first clears the pending layout request, so the check below shows that
        // setDegrees itself asked for a new layout.
        label.layout(0, 0, label.measuredWidth, label.measuredHeight)
        val size = label.measuredWidth to label.measuredHeight
        label.setDegrees(90)
        assertTrue(label.isLayoutRequested)
        label.measure(unspecified, unspecified)
        // The pair is compared reversed: the width and height after turning must equal the height
        // and width before.
        assertEquals(size.second to size.first, label.measuredWidth to label.measuredHeight)
    }
}
