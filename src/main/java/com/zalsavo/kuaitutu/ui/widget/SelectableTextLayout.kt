package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * 分段选择布局：把文字拆成片段（一个汉字/标点或一个连续的字母数字词），
 * 每个片段可点选；选中的片段按原顺序拼成 [getSelectedText]。
 */
class SelectableTextLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var fullText: String = ""
    private val segments = ArrayList<String>()
    private val selected = sortedSetOf<Int>()
    private val gap = (4 * resources.displayMetrics.density).toInt()

    fun getFullText(): String = fullText

    fun setText(text: String) {
        fullText = text
        segments.clear()
        selected.clear()
        removeAllViews()
        Regex("[A-Za-z0-9_.@'-]+|\\n|\\s+|.").findAll(text).forEach { segments.add(it.value) }
        segments.forEachIndexed { index, seg ->
            val tv = TextView(context)
            tv.text = if (seg == "\n") "↵" else seg
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setPadding(gap, gap / 2, gap, gap / 2)
            tv.setOnClickListener { toggle(index) }
            addView(tv)
            paint(index)
        }
        requestLayout()
    }

    fun getSelectedIndices(): IntArray = selected.toIntArray()

    fun setSelectedIndices(indices: IntArray) {
        selected.clear()
        indices.filter { it in segments.indices }.forEach { selected.add(it) }
        segments.indices.forEach { paint(it) }
    }

    fun getSelectedText(): String = selected.joinToString("") { segments[it] }

    private fun toggle(index: Int) {
        if (!selected.remove(index)) selected.add(index)
        paint(index)
    }

    private fun paint(index: Int) {
        val tv = getChildAt(index) as? TextView ?: return
        val on = index in selected
        tv.setBackgroundColor(if (on) Color.parseColor("#FF3D7BFF") else Color.parseColor("#FFF2F3F5"))
        tv.setTextColor(if (on) Color.WHITE else Color.parseColor("#FF333333"))
    }

    /** 按行排布子视图，返回总高度；[place] 为 true 时同时摆放。 */
    private fun flow(maxW: Int, place: Boolean): Int {
        var x = 0; var y = 0; var rowH = 0
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (x > 0 && (x + c.measuredWidth > maxW || segments.getOrNull(i - 1) == "\n")) { x = 0; y += rowH + gap; rowH = 0 }
            if (place) c.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + c.measuredWidth, paddingTop + y + c.measuredHeight)
            x += c.measuredWidth + gap
            rowH = maxOf(rowH, c.measuredHeight)
        }
        return y + rowH
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val maxW = width - paddingLeft - paddingRight
        for (i in 0 until childCount) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
        }
        setMeasuredDimension(width, resolveSize(flow(maxW, false) + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        flow(r - l - paddingLeft - paddingRight, true)
    }
}
