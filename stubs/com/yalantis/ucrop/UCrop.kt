// Stand-in for uCrop (com.github.yalantis:ucrop is not served): the builder, options and result calls that the
// app makes, and a small crop screen (UCropActivity) that shows the picture with a movable crop frame, writes
// the cropped JPEG to the destination Uri and returns it; backing out returns RESULT_CANCELED.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var options = Bundle()

    fun withOptions(options: Options): UCrop = apply { this.options = options.bundle }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java)
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, destination)
        .putExtras(options)

    class Options {
        val bundle = Bundle()
        fun setCompressionQuality(quality: Int) = bundle.putInt(EXTRA_QUALITY, quality)
        fun setToolbarColor(color: Int) = bundle.putInt("toolbar_color", color)
        fun setStatusBarColor(color: Int) = bundle.putInt("status_bar_color", color)
        fun setToolbarWidgetColor(color: Int) = bundle.putInt("toolbar_widget_color", color)
        fun setRootViewBackgroundColor(color: Int) = bundle.putInt(EXTRA_BACKGROUND, color)
        fun setActiveControlsWidgetColor(color: Int) = bundle.putInt("active_color", color)
        fun setFreeStyleCropEnabled(enabled: Boolean) = bundle.putBoolean("free_style", enabled)
        fun setShowCropFrame(show: Boolean) = bundle.putBoolean("show_frame", show)
        fun setShowCropGrid(show: Boolean) = bundle.putBoolean("show_grid", show)
        fun setToolbarTitle(title: String?) = bundle.putString(EXTRA_TITLE, title)
    }

    companion object {
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_QUALITY = "com.yalantis.ucrop.CompressionQuality"
        internal const val EXTRA_BACKGROUND = "com.yalantis.ucrop.RootViewBackgroundColor"
        internal const val EXTRA_TITLE = "com.yalantis.ucrop.ToolbarTitle"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}

class UCropActivity : Activity() {
    private var bitmap: Bitmap? = null
    private lateinit var frame: CropFrameView

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(UCrop.EXTRA_TITLE) ?: ""
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        bitmap = input?.let { uri -> runCatching { contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull() }
        if (bitmap == null) { setResult(RESULT_CANCELED); finish(); return }
        val image = ImageView(this).apply { setImageBitmap(bitmap); scaleType = ImageView.ScaleType.FIT_XY }
        frame = CropFrameView(this)
        val stage = FrameLayout(this).apply { addView(image); addView(frame) }
        val cancel = Button(this).apply { text = "取消"; setOnClickListener { setResult(RESULT_CANCELED); finish() } }
        val done = Button(this).apply { text = "完成"; setOnClickListener { crop() } }
        val bar = LinearLayout(this).apply { gravity = Gravity.CENTER; addView(cancel); addView(done) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_BACKGROUND, Color.BLACK))
            addView(stage, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(bar)
        })
    }

    /** Crops the picture to the frame (kept as fractions of the view) and returns the destination Uri. */
    fun crop() {
        val src = bitmap ?: return
        val r = frame.fraction
        val x = (r.left * src.width).toInt().coerceIn(0, src.width - 1)
        val y = (r.top * src.height).toInt().coerceIn(0, src.height - 1)
        val w = (r.width() * src.width).toInt().coerceIn(1, src.width - x)
        val h = (r.height() * src.height).toInt().coerceIn(1, src.height - y)
        @Suppress("DEPRECATION")
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val ok = output != null && runCatching {
            val jpeg = java.io.ByteArrayOutputStream()
            Bitmap.createBitmap(src, x, y, w, h).compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), jpeg)
            contentResolver.openOutputStream(output)!!.use { it.write(jpeg.toByteArray()) }
        }.isSuccess
        setResult(if (ok) RESULT_OK else RESULT_CANCELED, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        finish()
    }

    class CropFrameView(context: Context) : View(context) {
        /** The crop area as fractions (0..1) of the view; starts as the whole picture. */
        val fraction = RectF(0f, 0f, 1f, 1f)
        private val paint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }
        private var lastX = 0f
        private var lastY = 0f

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(fraction.left * width, fraction.top * height, fraction.right * width, fraction.bottom * height, paint)
        }

        override fun onTouchEvent(e: MotionEvent): Boolean {
            if (width == 0 || height == 0) return false
            val fx = e.x / width
            val fy = e.y / height
            if (e.actionMasked == MotionEvent.ACTION_MOVE) {
                // Drag the nearest corner.
                if (fx < fraction.centerX()) fraction.left = fx.coerceIn(0f, fraction.right - 0.05f) else fraction.right = fx.coerceIn(fraction.left + 0.05f, 1f)
                if (fy < fraction.centerY()) fraction.top = fy.coerceIn(0f, fraction.bottom - 0.05f) else fraction.bottom = fy.coerceIn(fraction.top + 0.05f, 1f)
                invalidate()
            }
            lastX = fx; lastY = fy
            return true
        }
    }
}
