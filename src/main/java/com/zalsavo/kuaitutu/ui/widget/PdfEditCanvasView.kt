package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ja.burhanrashid52.photoeditor.shape.BrushShape
import ja.burhanrashid52.photoeditor.shape.ShapeAndPaint

/**
 * PDF 编辑画布：显示当前页位图，其上叠加文字与图片（签名、印章）元素。
 * 元素坐标为本视图坐标；点击元素选中，拖动移动；[editMode] 为 TEXT 时点击空白处回调 [onCanvasTap]。
 */
class PdfEditCanvasView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class EditMode { NONE, TEXT, SIGNATURE, STAMP, TEXT_REMOVAL, SMART_ERASE, WATERMARK }

    abstract class Element {
        abstract fun bounds(): RectF
        abstract fun offset(dx: Float, dy: Float)
        abstract fun draw(canvas: Canvas)
    }

    class TextElement(var text: String, var x: Float, var baselineY: Float, var textSize: Float, var textColor: Int, val isHandwriting: Boolean) : Element() {
        var isEditing = false
            private set
        fun setEditing(editing: Boolean) { isEditing = editing }
        private fun paint() = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = textColor; textSize = this@TextElement.textSize }
        override fun bounds(): RectF = RectF(x, baselineY - textSize, x + paint().measureText(text), baselineY + textSize * 0.25f)
        override fun offset(dx: Float, dy: Float) { x += dx; baselineY += dy }
        override fun draw(canvas: Canvas) { if (!isEditing) canvas.drawText(text, x, baselineY, paint()) }
    }

    class ImageElement(val bitmap: Bitmap, val rect: RectF) : Element() {
        override fun bounds(): RectF = RectF(rect)
        override fun offset(dx: Float, dy: Float) = rect.offset(dx, dy)
        override fun draw(canvas: Canvas) = canvas.drawBitmap(bitmap, null, rect, null)
    }

    var editMode: EditMode = EditMode.NONE
    var onCanvasTap: ((Float, Float) -> Unit)? = null
    var onElementTap: ((Element) -> Unit)? = null
    private var pageBitmap: Bitmap? = null
    private val pageRect = RectF()
    private val elements = ArrayList<Element>()
    private var selected: Element? = null
    private var textColor = Color.BLACK
    private var textSize = 16f * resources.displayMetrics.scaledDensity
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /** 智能擦除（[EditMode.SMART_ERASE]）的自由涂抹：笔宽大于 0 时拖动留下笔画（本视图坐标），否则点击回调 [onCanvasTap]。 */
    var eraseBrushWidth = 0f
    val eraseStrokes = ArrayList<ShapeAndPaint>()
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.argb(128, 21, 94, 239); strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND
    }
    private val selectPaint = Paint().apply {
        style = Paint.Style.STROKE; color = Color.parseColor("#3D7BFF"); strokeWidth = 2f; pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    }

    fun setPageBitmap(bitmap: Bitmap?) { pageBitmap = bitmap; requestLayout(); invalidate() }
    fun getPageRect(): RectF = RectF(pageRect)
    fun getElements(): List<Element> = ArrayList(elements)
    fun getTextColor(): Int = textColor
    fun setTextColor(color: Int) { textColor = color }
    fun getTextSize(): Float = textSize
    fun setTextSize(size: Float) { textSize = size }

    fun addText(text: String, x: Float, y: Float, isHandwriting: Boolean, textSize: Float): TextElement =
        TextElement(text, x, y, textSize, textColor, isHandwriting).also { elements.add(it); invalidate() }

    fun addImage(bitmap: Bitmap, rect: RectF): ImageElement = ImageElement(bitmap, rect).also { elements.add(it); selected = it; invalidate() }

    fun updateText(element: TextElement, text: String) { element.text = text; invalidate() }
    fun selectElement(element: Element?) { selected = element; invalidate() }
    fun getSelectedElement(): Element? = selected
    fun removeElement(element: Element) { elements.remove(element); if (selected === element) selected = null; invalidate() }
    fun clearSelection() { selected = null; invalidate() }
    fun refresh() = invalidate()
    fun clearElements() { elements.clear(); selected = null; invalidate() }
    fun hasElements(): Boolean = elements.isNotEmpty()
    fun clearEraseStrokes() { eraseStrokes.clear(); invalidate() }

    /** 把元素按页面矩形映射画到整页位图 [target] 上。 */
    fun drawElementsOnto(target: Bitmap) {
        if (pageRect.isEmpty) return
        val c = Canvas(target)
        c.scale(target.width / pageRect.width(), target.height / pageRect.height())
        c.translate(-pageRect.left, -pageRect.top)
        elements.forEach { it.draw(c) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val bmp = pageBitmap ?: return
        val scale = minOf(width / bmp.width.toFloat(), height / bmp.height.toFloat())
        val w = bmp.width * scale; val h = bmp.height * scale
        pageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        pageBitmap?.let { if (!it.isRecycled) canvas.drawBitmap(it, null, pageRect, null) }
        elements.forEach { it.draw(canvas) }
        eraseStrokes.forEach { it.shape.draw(canvas, it.paint) }
        selected?.let { canvas.drawRect(it.bounds(), selectPaint) }
    }

    private fun brushTouch(event: MotionEvent): Boolean {
        val stroke = eraseStrokes.lastOrNull()?.shape as? BrushShape
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> eraseStrokes.add(ShapeAndPaint(BrushShape().apply { startShape(event.x, event.y) }, Paint(erasePaint).apply { strokeWidth = eraseBrushWidth }))
            MotionEvent.ACTION_MOVE -> stroke?.moveShape(event.x, event.y)
            MotionEvent.ACTION_UP -> stroke?.stopShape()
        }
        invalidate()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (editMode == EditMode.SMART_ERASE && eraseBrushWidth > 0f) return brushTouch(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                selected = if (editMode == EditMode.SMART_ERASE) null else elements.lastOrNull { it.bounds().contains(event.x, event.y) }
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                selected?.offset(event.x - lastX, event.y - lastY)
                lastX = event.x; lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                val tap = Math.abs(event.x - downX) < 10 && Math.abs(event.y - downY) < 10
                if (tap) {
                    val hit = selected
                    if (hit != null) onElementTap?.invoke(hit)
                    else if (editMode == EditMode.TEXT || editMode == EditMode.SMART_ERASE) onCanvasTap?.invoke(event.x, event.y)
                }
            }
        }
        return true
    }
}
