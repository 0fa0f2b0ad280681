package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/** 双指缩放的容器：缩放作用于第一个子视图（1x~[maxScale]）；[zoomEnabled] 为 false 时不拦截。 */
open class PinchZoomFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var zoomEnabled = true
    var maxScale = 4f
    var scale = 1f
        private set
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            setZoom(scale * d.scaleFactor); return true
        }
    })

    fun setZoom(value: Float) {
        scale = value.coerceIn(1f, maxScale)
        getChildAt(0)?.let { it.scaleX = scale; it.scaleY = scale }
    }

    fun resetZoom() = setZoom(1f)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = zoomEnabled && ev.pointerCount > 1

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) return false
        detector.onTouchEvent(event)
        return event.pointerCount > 1 || super.onTouchEvent(event)
    }
}
