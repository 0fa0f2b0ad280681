/*
 * Hosts an image editor built around one current bitmap. Each applied tool produces a new bitmap
 * that commit saves as a PNG snapshot, and undo and redo move an index through those snapshots.
 * Rotation, brightness and pending text stickers are never committed: refreshPreview layers them
 * over the current bitmap on every redraw. save bakes them, plus any pending mosaic strokes,
 * eraser shapes and watermark, into the output through buildOutput. Heavy work runs on the Default
 * or IO dispatchers and returns to the main thread to commit. With the smart-erase extra, the
 * normal toolbars are hidden and regions are detected and erased through SmartEraseSession.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalsavo.kuaitutu.core.scan.ScanFilters
import com.zalsavo.kuaitutu.databinding.ActivityImageEditorBinding
import com.zalsavo.kuaitutu.databinding.DialogImageEditSaveOptionsBinding
import com.zalsavo.kuaitutu.ui.widget.MosaicOverlayView
import com.zalsavo.kuaitutu.ui.widget.MosaicRenderer
import com.zalsavo.kuaitutu.ui.widget.WatermarkRenderer
import ja.burhanrashid52.photoeditor.DrawingView
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * 图片编辑：裁剪、旋转、翻转、亮度、增强（黑白、线稿等）、马赛克、文字、水印、橡皮擦。
 * 每个工具的“应用”把效果写进当前位图并存一张历史快照（撤销/重做）；保存时把旋转、亮度和未应用的
 * 马赛克、文字、水印一并写入输出文件。
 */
class ImageEditorActivity : AppCompatActivity() {

    enum class EditMode { NONE, CROP, ROTATE, BRIGHTNESS, ENHANCE, MOSAIC, TEXT, WATERMARK, ERASER }

    enum class EnhanceMode { AUTO, BLACK_WHITE, GRAYSCALE, SHARPEN, DESPECKLE, LINE_ART }

    /** 文字贴纸；位置与字号是显示坐标，绘制时按图片显示区域换算到位图像素。 */
    data class TextSticker(val text: String, val x: Float, val y: Float, val textSize: Float, val color: Int = Color.RED)

    /** 一步历史：对应缓存目录中的一张快照。 */
    class EditorState(private val dir: File, val index: Int) {
        /**
         * The index is also the file name, so a state created after the redo branch is dropped
         * reuses that index and overwrites its snapshot file.
         */
        fun snapshotFile(): File = File(dir, "snapshot_$index.png")
    }

    lateinit var binding: ActivityImageEditorBinding
    var sourcePath: String = ""
    var isSourceTemp = false
    var isSourceCache = false
    /**
     * Degrees kept in [0, 360) and applied only in the preview and at save; enhance and history
     * steps reset it to 0.
     */
    var rotationAngle = 0f
    var currentEditMode = EditMode.NONE
    /**
     * True while the brightness slider is away from its middle; it makes the preview run
     * applyEditMode.
     */
    var hasAdjustments = false
    /**
     * Picks a white or black eraser brush when the size slider moves; the reset button sets it
     * back to white.
     */
    var forceWhitePaint = true
    var colorShift = 0f
    private var shapeOpacity = 0f
    private var brightness = 0
    private var bitmap: Bitmap? = null
    /**
     * Stays -1 when the editor was not opened for a page; save uses it to decide whether to return
     * a result.
     */
    private var pageIndex = -1
    private var photoEditor: PhotoEditor? = null
    private val history = mutableListOf<EditorState>()
    /**
     * Position of the shown snapshot in history, -1 before the first load; entries after it form
     * the redo branch.
     */
    private var historyPos = -1
    private val textStickers = mutableListOf<TextSticker>()
    private var mosaicStyle = MosaicRenderer.MosaicStyle.PIXEL
    /**
     * Mosaic block size as a fraction of the image, 0.01 to 0.08 from the slider.
     */
    private var mosaicBlockRatio = 0.03f
    /**
     * Watermark previewed on the overlay but not yet applied; save still draws it if it is set.
     */
    private var watermark: WatermarkRenderer.Config? = null
    /**
     * Created on first use, with the directory made if missing, because commit writes snapshots
     * into it.
     */
    private val historyDir by lazy { File(cacheDir, "image_editor_history").apply { mkdirs() } }
    /**
     * Only the smart-erase handlers touch it, so it is created only in that mode.
     */
    private val smartErase by lazy { SmartEraseSession(this) }

    fun imagePath(): String = sourcePath
    fun currentBitmap(): Bitmap? = bitmap
    fun rotationDegrees(): Float = rotationAngle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sourcePath = intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty()
        pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX, -1)
        // These flags record whether the source is inside the app cache and whether its file name
        // starts with temp_ or tmp.
        isSourceCache = sourcePath.startsWith(cacheDir.absolutePath)
        isSourceTemp = File(sourcePath).name.startsWith("temp_") || File(sourcePath).name.startsWith("tmp")
        photoEditor = PhotoEditor.Builder(this, binding.photoEditorView).build()
        setupTools()
        showControl(EditMode.NONE)
        // Set up before the image loads; the detect and apply handlers return early until bitmap
        // is set.
        if (intent.getBooleanExtra(EXTRA_SMART_ERASE, false)) setupSmartErase()
        lifecycleScope.launch {
            // Any exception while loading becomes null, which shows a message and closes the
            // editor.
            val loaded = withContext(Dispatchers.IO) { runCatching { ImageLoadTask(this@ImageEditorActivity).invoke(this) }.getOrNull() }
            if (loaded == null) {
                Toast.makeText(this@ImageEditorActivity, "图片加载失败", Toast.LENGTH_SHORT).show()
                finish(); return@launch
            }
            // The loaded image becomes the first history entry, so undo stays disabled until
            // another change is committed.
            commit(loaded)
        }
    }

    private fun setupTools() = with(binding) {
        btnClose.setOnClickListener { finish() }
        btnSave.setOnClickListener { save() }
        btnUndo.setOnClickListener { stepHistory(-1) }
        btnRedo.setOnClickListener { stepHistory(1) }
        toolRotate.setOnClickListener { showControl(EditMode.ROTATE) }
        btnRotateLeft.setOnClickListener { rotateBy(-90f) }
        btnRotateRight.setOnClickListener { rotateBy(90f) }
        // A horizontal mirror is committed at once as its own history entry, unlike rotation.
        toolFlip.setOnClickListener { bitmap?.let { b -> commit(transform(b, Matrix().apply { preScale(-1f, 1f) })) } }
        // Waits for layout so the crop overlay gets the real on-screen image rect before it
        // selects the whole image.
        toolCrop.setOnClickListener { showControl(EditMode.CROP); root.doOnLayout { cropOverlayView.setImageRect(imageRect()); cropOverlayView.selectFullImage() } }
        btnCropReset.setOnClickListener { cropOverlayView.selectFullImage() }
        btnCropCancel.setOnClickListener { showControl(EditMode.NONE) }
        btnCropConfirm.setOnClickListener { crop(cropOverlayView.cropRectRatio) }
        toolBrightness.setOnClickListener { showControl(EditMode.BRIGHTNESS) }
        // Slider range 0..200 with its centre at 100 maps to brightness -100..100.
        seekBrightness.max = 200; seekBrightness.progress = 100
        seekBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, fromUser: Boolean) {
                // Each slider move only redraws the preview; brightness is written into the image
                // at save.
                brightness = p - 100; hasAdjustments = brightness != 0; refreshPreview()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
        toolEnhance.setOnClickListener { showControl(EditMode.ENHANCE) }
        mapOf(btnEnhanceAuto to EnhanceMode.AUTO, btnEnhanceBw to EnhanceMode.BLACK_WHITE, btnEnhanceGrayscale to EnhanceMode.GRAYSCALE,
            btnEnhanceSharpen to EnhanceMode.SHARPEN, btnEnhanceDespeckle to EnhanceMode.DESPECKLE, btnEnhanceLineArt to EnhanceMode.LINE_ART)
            .forEach { (v, mode) -> v.setOnClickListener { enhance(mode) } }
        // Opening the mosaic tool rebuilds the preview effect for the current image and style.
        toolMosaic.setOnClickListener { showControl(EditMode.MOSAIC); root.doOnLayout { mosaicOverlay.setImageRect(imageRect()) }; regenerateMosaic() }
        mapOf(btnMosaicStylePixel to MosaicRenderer.MosaicStyle.PIXEL, btnMosaicStyleBlur to MosaicRenderer.MosaicStyle.BLUR,
            btnMosaicStyleHex to MosaicRenderer.MosaicStyle.PIXEL, btnMosaicStyleChecker to MosaicRenderer.MosaicStyle.FROSTED)
            .forEach { (v, style) -> v.setOnClickListener { mosaicStyle = style; regenerateMosaic() } }
        // Progress 0..100 maps to a block ratio of 0.01..0.08; 50 gives 0.045.
        seekMosaicBlockSize.setOnSeekBarChangeListener(seekListener { mosaicBlockRatio = 0.01f + it / 100f * 0.07f; regenerateMosaic() })
        // Brush width is 8 plus the progress, in dp, converted to pixels with the screen density.
        seekMosaicBrushSize.setOnSeekBarChangeListener(seekListener { mosaicOverlay.brushWidthPx = (8 + it) * resources.displayMetrics.density })
        btnMosaicEraser.setOnClickListener { mosaicOverlay.undo() }
        btnMosaicCancel.setOnClickListener { mosaicOverlay.clear(); showControl(EditMode.NONE) }
        btnMosaicApply.setOnClickListener { applyMosaic() }
        toolText.setOnClickListener { showControl(EditMode.TEXT) }
        btnTextAdd.setOnClickListener { addTextSticker(etTextAnnotation.text.toString()) }
        // Cancel drops every pending sticker, not just the last one added.
        btnTextCancel.setOnClickListener { textStickers.clear(); refreshPreview(); showControl(EditMode.NONE) }
        btnTextApply.setOnClickListener { applyTextStickers() }
        toolWatermark.setOnClickListener { showControl(EditMode.WATERMARK); root.doOnLayout { watermarkOverlay.setImageRect(imageRect()) } }
        btnWatermarkStyleTile.setOnClickListener { updateWatermark(tiled = true) }
        btnWatermarkStyleCorner.setOnClickListener { updateWatermark(tiled = false) }
        // Cancel clears the pending watermark, so neither the overlay nor save draws it.
        btnWatermarkCancel.setOnClickListener { watermark = null; watermarkOverlay.config = null; watermarkOverlay.invalidate(); showControl(EditMode.NONE) }
        btnWatermarkApply.setOnClickListener { applyWatermark() }
        toolEraser.setOnClickListener {
            showControl(EditMode.ERASER)
            photoEditor?.setBrushDrawingMode(true)
            // The brush size is at least 10 when the tool opens and at least 1 when set from the
            // slider.
            photoEditor?.setShape(ShapeBuilder().withShapeColor(Color.WHITE).withShapeSize(seekEraserSize.progress.coerceAtLeast(10).toFloat()))
        }
        seekEraserSize.setOnSeekBarChangeListener(seekListener {
            tvEraserSize.text = it.toString()
            photoEditor?.setShape(ShapeBuilder().withShapeColor(if (forceWhitePaint) Color.WHITE else Color.BLACK).withShapeSize(it.coerceAtLeast(1).toFloat()))
        })
        // Cancel removes unapplied brush strokes and turns drawing off.
        btnEraserCancel.setOnClickListener { photoEditor?.clearAllViews(); photoEditor?.setBrushDrawingMode(false); showControl(EditMode.NONE) }
        btnEraserApply.setOnClickListener { applyEraser() }
        btnResetEraserColor.setOnClickListener { forceWhitePaint = true; colorShift = 0f }
    }

    private fun seekListener(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(s: SeekBar?, p: Int, fromUser: Boolean) = onChange(p)
        override fun onStartTrackingTouch(s: SeekBar?) {}
        override fun onStopTrackingTouch(s: SeekBar?) {}
    }

    private fun showControl(mode: EditMode) = with(binding) {
        currentEditMode = if (mode == EditMode.BRIGHTNESS || hasAdjustments) EditMode.BRIGHTNESS else mode
        val panels = mapOf(EditMode.CROP to cropControl, EditMode.ROTATE to rotateControl, EditMode.BRIGHTNESS to brightnessControl,
            EditMode.ENHANCE to enhanceControl, EditMode.MOSAIC to mosaicControl, EditMode.TEXT to textControl,
            EditMode.WATERMARK to watermarkControl, EditMode.ERASER to eraserControl)
        // Only the panel for the requested mode is visible; NONE hides every panel.
        panels.forEach { (m, v) -> v.visibility = if (m == mode) View.VISIBLE else View.GONE }
        cropOverlayView.visibility = if (mode == EditMode.CROP) View.VISIBLE else View.GONE
        mosaicOverlay.visibility = if (mode == EditMode.MOSAIC) View.VISIBLE else View.GONE
        eraserColorPickerOverlay.visibility = View.GONE
    }

    private fun setLoading(show: Boolean) {
        binding.loadingContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** 图片在覆盖层坐标中的显示区域（PhotoEditorView 按 CENTER_INSIDE 居中，小图不放大）；视图尚未布局时取位图本身的尺寸。 */
    private fun imageRect(): RectF {
        val b = bitmap ?: return RectF()
        val v = binding.photoEditorView
        if (v.width == 0 || v.height == 0) return RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        // A 2000x1000 bitmap in a 1000x800 view gives scale 0.5, so the image fills a 1000x500
        // rect from y 150 to 650; small images are never enlarged.
        val scale = minOf(1f, v.width / b.width.toFloat(), v.height / b.height.toFloat())
        val w = b.width * scale; val h = b.height * scale
        return RectF((v.width - w) / 2, (v.height - h) / 2, (v.width + w) / 2, (v.height + h) / 2)
    }

    /** 新位图成为当前图：显示并存一张历史快照（丢弃重做分支）。 */
    private fun commit(newBitmap: Bitmap) {
        bitmap = newBitmap
        // Removes every entry past historyPos and deletes its snapshot file before the new state
        // is appended.
        while (history.size > historyPos + 1) history.removeAt(history.size - 1).snapshotFile().delete()
        val state = EditorState(historyDir, history.size)
        // The snapshot is written as a lossless PNG on the calling thread before the preview
        // refreshes.
        FileOutputStream(state.snapshotFile()).use { newBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        history.add(state); historyPos = history.size - 1
        refreshPreview()
    }

    private fun stepHistory(step: Int) {
        val target = historyPos + step
        // Does nothing past either end of history.
        if (target !in history.indices) return
        lifecycleScope.launch {
            // The snapshot is read on IO; a failed read leaves the position and the image
            // unchanged.
            val restored = withContext(Dispatchers.IO) { runCatching { HistorySnapshotLoader(history[target]).invoke(this) }.getOrNull() } ?: return@launch
            // Rotation is not part of any snapshot, so it goes back to 0 when moving through
            // history.
            historyPos = target; bitmap = restored; rotationAngle = 0f; refreshPreview()
        }
    }

    private fun refreshPreview() {
        val b = bitmap ?: return
        // Rotation and brightness work on a copy so the committed bitmap stays untouched; with
        // neither active, the bitmap is shown as it is.
        var preview = if (rotationAngle != 0f || hasAdjustments) {
            val rotated = if (rotationAngle != 0f) transform(b, Matrix().apply { postRotate(rotationAngle) }) else b.copy(Bitmap.Config.ARGB_8888, true)
            if (hasAdjustments) applyEditMode(rotated, EditMode.BRIGHTNESS) else rotated
        } else b
        // Stickers are drawn onto a fresh copy on each redraw, so they stay pending until applied.
        if (textStickers.isNotEmpty()) {
            preview = preview.copy(Bitmap.Config.ARGB_8888, true)
            drawTextStickers(preview, textStickers, imageRect())
        }
        binding.photoEditorView.source.setImageBitmap(preview)
        // Undo needs an earlier entry, and redo needs one after the current position.
        binding.btnUndo.isEnabled = historyPos > 0
        binding.btnRedo.isEnabled = historyPos < history.size - 1
    }

    /**
     * The filter flag smooths pixels when the matrix rotates or scales.
     */
    private fun transform(b: Bitmap, m: Matrix): Bitmap = Bitmap.createBitmap(b, 0, 0, b.width, b.height, m, true)

    private fun rotateBy(degrees: Float) {
        // Keeps the angle in [0, 360): from 0, a left turn gives ((0 - 90) % 360 + 360) % 360 =
        // 270.
        rotationAngle = ((rotationAngle + degrees) % 360f + 360f) % 360f
        refreshPreview()
    }

    private fun crop(r: RectF) {
        val b = bitmap ?: return
        // r holds fractions of the bitmap; on a 1000 px wide image, left 0.5 and right 1.0 give x
        // 500 and width 500, and the clamps keep each size at least 1 and inside the image.
        val left = (r.left * b.width).toInt(); val top = (r.top * b.height).toInt()
        val w = ((r.right - r.left) * b.width).toInt().coerceIn(1, b.width - left)
        val h = ((r.bottom - r.top) * b.height).toInt().coerceIn(1, b.height - top)
        commit(Bitmap.createBitmap(b, left, top, w, h))
        showControl(EditMode.NONE)
    }

    private fun enhance(mode: EnhanceMode) {
        setLoading(true)
        lifecycleScope.launch {
            // Runs on Default; a null result leaves the image unchanged but the loading view is
            // still hidden.
            val out = withContext(Dispatchers.Default) { EnhanceBitmapTask(this@ImageEditorActivity, mode).invoke(this) }
            setLoading(false)
            if (out != null) { rotationAngle = 0f; commit(out) }
        }
    }

    /** 增强：自动、黑白、灰度用扫描滤镜；锐化、去噪点用卷积；线稿取灰度与其模糊的差。 */
    fun enhanceBitmap(source: Bitmap, mode: EnhanceMode): Bitmap = when (mode) {
        EnhanceMode.AUTO -> ScanFilters.enhance(source)
        EnhanceMode.BLACK_WHITE -> ScanFilters.blackWhite(source)
        EnhanceMode.GRAYSCALE -> ScanFilters.grayscale(source)
        // Sharpen kernel: a centre weight of 5 minus the four neighbours sums to 1, so flat areas
        // keep their value and edges are boosted.
        EnhanceMode.SHARPEN -> convolve(source, floatArrayOf(0f, -1f, 0f, -1f, 5f, -1f, 0f, -1f, 0f))
        // Despeckle averages the 3x3 neighbourhood with equal weights.
        EnhanceMode.DESPECKLE -> convolve(source, FloatArray(9) { 1f / 9f })
        EnhanceMode.LINE_ART -> lineArt(source)
    }

    private fun convolve(src: Bitmap, k: FloatArray): Bitmap {
        val w = src.width; val h = src.height
        val inPx = IntArray(w * h).also { src.getPixels(it, 0, w, 0, 0, w, h) }
        val outPx = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var r = 0f; var g = 0f; var bl = 0f
            for (ky in -1..1) for (kx in -1..1) {
                // Pixels past the border reuse the nearest row or column, so edges need no special
                // case.
                val p = inPx[(y + ky).coerceIn(0, h - 1) * w + (x + kx).coerceIn(0, w - 1)]
                val f = k[(ky + 1) * 3 + kx + 1]
                r += Color.red(p) * f; g += Color.green(p) * f; bl += Color.blue(p) * f
            }
            // Alpha is copied from the centre pixel, and each colour channel is clamped to 0..255.
            outPx[y * w + x] = Color.argb(Color.alpha(inPx[y * w + x]), r.toInt().coerceIn(0, 255), g.toInt().coerceIn(0, 255), bl.toInt().coerceIn(0, 255))
        }
        // The copy makes the returned bitmap mutable for later drawing.
        return Bitmap.createBitmap(outPx, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
    }

    private fun lineArt(src: Bitmap): Bitmap {
        val gray = ScanFilters.grayscale(src)
        val blurred = convolve(gray, FloatArray(9) { 1f / 9f })
        val w = gray.width; val h = gray.height
        val g = IntArray(w * h).also { gray.getPixels(it, 0, w, 0, 0, w, h) }
        val b = IntArray(w * h).also { blurred.getPixels(it, 0, w, 0, 0, w, h) }
        val out = IntArray(w * h) { i ->
            val edge = (Color.red(b[i]) - Color.red(g[i])).coerceAtLeast(0) * 6
            val v = (255 - edge).coerceIn(0, 255)
            Color.rgb(v, v, v)
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
    }

    /** 亮度调整（编辑模式 NONE 且无调整时原样返回）。 */
    fun applyEditMode(source: Bitmap, mode: EditMode): Bitmap {
        if (mode == EditMode.NONE && !hasAdjustments) return source
        // Brightness -100..100 becomes an offset of -128..128 added to red, green and blue; 50
        // gives 64.
        val offset = brightness * 1.28f
        val cm = ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, offset, 0f, 1f, 0f, 0f, offset, 0f, 0f, 1f, 0f, offset, 0f, 0f, 0f, 1f, 0f))
        // Draws into a new bitmap, so source is never modified.
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(source, 0f, 0f, Paint().apply { colorFilter = android.graphics.ColorMatrixColorFilter(cm) })
        return out
    }

    private fun regenerateMosaic() {
        val b = bitmap ?: return
        lifecycleScope.launch {
            // The bitmap captured at call time is turned into an effect image off the main thread,
            // then handed to the overlay for preview.
            val effect = withContext(Dispatchers.Default) { RegenerateMosaicEffectContinuation(this@ImageEditorActivity, b, mosaicStyle, mosaicBlockRatio).invoke(this) }
            binding.mosaicOverlay.setEffectBitmap(effect)
        }
    }

    /** 把笔画（相对图片的归一化坐标）按 [style] 的马赛克效果画到 [target] 上。 */
    fun applyMosaicStrokes(target: Bitmap, strokes: List<MosaicOverlayView.MosaicStroke>, style: MosaicRenderer.MosaicStyle, blockRatio: Float) {
        if (strokes.isEmpty()) return
        // The whole image is rendered in the mosaic style once, and the strokes paint that effect
        // through a paint made from it.
        val effect = MosaicRenderer.render(prepareMosaicBase(this, target), style, blockRatio)
        val bounds = RectF(0f, 0f, target.width.toFloat(), target.height.toFloat())
        val paint = MosaicRenderer.paintFor(effect)
        val canvas = Canvas(target)
        strokes.forEach { s ->
            paint.strokeWidth = s.widthRatio * target.width
            canvas.drawPath(MosaicOverlayView.pathOf(s, bounds), paint)
        }
    }

    private fun applyMosaic() {
        val b = bitmap ?: return
        // Strokes are read on the main thread before the work moves to another dispatcher.
        val strokes = binding.mosaicOverlay.getStrokes()
        lifecycleScope.launch {
            val out = withContext(Dispatchers.Default) {
                // The work uses a copy, so the committed bitmap and its snapshot stay unchanged.
                ApplyMosaicTask(this@ImageEditorActivity, b.copy(Bitmap.Config.ARGB_8888, true), strokes, mosaicStyle, mosaicBlockRatio).invoke(this)
            }
            // Clearing the overlay keeps save from drawing the same strokes a second time.
            binding.mosaicOverlay.clear()
            commit(out); showControl(EditMode.NONE)
        }
    }

    private fun addTextSticker(text: String) {
        if (text.isBlank()) return
        val r = imageRect()
        // A new sticker sits at the centre of the shown image, sized at 6% of its width, in
        // display coordinates.
        textStickers.add(TextSticker(text, r.centerX(), r.centerY(), r.width() * 0.06f))
        binding.etTextAnnotation.setText("")
        lifecycleScope.launch {
            val b = bitmap ?: return@launch
            val preview = b.copy(Bitmap.Config.ARGB_8888, true)
            // A copy of the list is drawn onto a copy of the bitmap, leaving both the pending list
            // and the committed image unchanged.
            withContext(Dispatchers.Default) { DrawTextStickersCoroutine(this@ImageEditorActivity, preview, textStickers.toList(), r).invoke(this) }
            binding.photoEditorView.source.setImageBitmap(preview)
        }
    }

    /** 文字贴纸画进 [target]（就地修改），显示坐标按 [imageRect] 换算成位图像素。 */
    fun drawTextStickers(target: Bitmap, stickers: List<TextSticker>, imageRect: RectF) {
        // An empty rect, as imageRect gives when there is no bitmap, draws nothing.
        if (imageRect.isEmpty) return
        // A 1000 px wide display rect over a 2000 px bitmap gives sx 2, so a 60 px sticker is
        // drawn at 120 px.
        val sx = target.width / imageRect.width(); val sy = target.height / imageRect.height()
        val canvas = Canvas(target)
        // Centre alignment makes each sticker's x the middle of its text, while y is the baseline.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
        stickers.forEach { s ->
            paint.color = s.color; paint.textSize = s.textSize * sx
            canvas.drawText(s.text, (s.x - imageRect.left) * sx, (s.y - imageRect.top) * sy, paint)
        }
    }

    fun applyTextStickers(target: Bitmap, stickers: List<TextSticker>, imageRect: RectF) = drawTextStickers(target, stickers, imageRect)

    private fun applyTextStickers() {
        val b = bitmap ?: return
        val stickers = textStickers.toList(); val r = imageRect()
        lifecycleScope.launch {
            val out = withContext(Dispatchers.Default) { ApplyTextAnnotationsCoroutine(this@ImageEditorActivity, b.copy(Bitmap.Config.ARGB_8888, true), stickers, r).invoke(this) }
            // Pending stickers are cleared once they are part of the committed image, so the
            // preview does not draw them twice.
            textStickers.clear(); commit(out); showControl(EditMode.NONE)
        }
    }

    private fun updateWatermark(tiled: Boolean) {
        val text = binding.etWatermarkText.text.toString()
        watermark = WatermarkRenderer.Config(
            text = text, tiled = tiled,
            alpha = (binding.seekWatermarkOpacity.progress * 255 / binding.seekWatermarkOpacity.max.coerceAtLeast(1)).takeIf { it > 0 } ?: 96,
            textSizeRatio = 0.02f + binding.seekWatermarkFontSize.progress / 1000f
        )
        binding.watermarkOverlay.config = watermark
        binding.watermarkOverlay.invalidate()
    }

    private fun applyWatermark() {
        // With no style chosen yet, a tiled watermark is built from the current text.
        if (watermark == null) updateWatermark(tiled = true)
        val cfg = watermark ?: return
        val b = bitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: return
        // Drawn across the full bitmap in pixel coordinates, not the display rect.
        WatermarkRenderer.draw(Canvas(b), RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()), cfg)
        // Cleared before commit so that save does not draw the watermark again.
        watermark = null; binding.watermarkOverlay.config = null
        commit(b); showControl(EditMode.NONE)
    }

    /**
     * Finds PhotoEditor's drawing layer among the editor view's children, or null if it has none.
     */
    private fun drawingView(): DrawingView? = (0 until binding.photoEditorView.childCount)
        .map { binding.photoEditorView.getChildAt(it) }.filterIsInstance<DrawingView>().firstOrNull()

    /** 图片在橡皮擦画布（DrawingView，与图片上下对齐）坐标中的显示区域；笔画坐标相对于该画布。 */
    private fun drawingRect(): RectF = imageRect().apply { drawingView()?.let { offset(-it.left.toFloat(), -it.top.toFloat()) } }

    private fun applyEraser() {
        val b = bitmap ?: return
        // Collects the brush shapes held by the drawing view with nulls dropped; with no drawing
        // view the list is empty.
        val shapes = drawingView()?.drawingPath?.first?.filterNotNull().orEmpty()
        val r = drawingRect()
        lifecycleScope.launch {
            val out = withContext(Dispatchers.Default) { SaveDrawingCoroutine(b.copy(Bitmap.Config.ARGB_8888, true), shapes, r, this@ImageEditorActivity).invoke(this) }
            // The brush layer is cleared once its shapes are in the bitmap, so they are neither
            // shown nor saved again.
            photoEditor?.clearAllViews(); photoEditor?.setBrushDrawingMode(false)
            commit(out); showControl(EditMode.NONE)
        }
    }

    /** 智能擦除模式：只留擦除面板；文字、人物由服务端识别，自动擦全部、手动擦点中的，自由擦涂抹处；应用后成为当前图。 */
    private fun setupSmartErase() = with(binding) {
        bottomToolbar.visibility = View.GONE
        toolbarRowSecondary.visibility = View.GONE
        layoutImageSmartEraseBottomPanel.visibility = View.VISIBLE
        actionImageSmartEraseText.setOnClickListener { detectSmartErase(SmartEraseSession.TYPE_TEXT) }
        actionImageSmartErasePerson.setOnClickListener { detectSmartErase(SmartEraseSession.TYPE_PERSON) }
        actionImageSmartEraseFree.setOnClickListener {
            smartErase.eraseType = SmartEraseSession.TYPE_FREE; smartErase.clear()
            photoEditor?.setBrushDrawingMode(true)
            // Free erasing paints a half-transparent blue brush 24 dp wide, marking the area for
            // the mask.
            photoEditor?.setShape(ShapeBuilder().withShapeColor(Color.argb(128, 21, 94, 239)).withShapeSize(24 * resources.displayMetrics.density))
            showSmartErase()
        }
        // Auto and manual only switch the session's mode and redraw the panel.
        tvImageSmartEraseAuto.setOnClickListener { smartErase.manual = false; showSmartErase() }
        tvImageSmartEraseManual.setOnClickListener { smartErase.manual = true; showSmartErase() }
        // 手动：点中的识别区域加入或移出擦除范围（覆盖层坐标换算成图片像素）。
        smartEraseRegionOverlay.setOnTouchListener { _, e ->
            val b = bitmap; val r = imageRect()
            if (e.action == MotionEvent.ACTION_UP && b != null && !r.isEmpty &&
                smartErase.tap((e.x - r.left) * b.width / r.width(), (e.y - r.top) * b.height / r.height())) showSmartErase()
            // Touches are consumed only in manual mode; in auto mode they pass through to the
            // views underneath.
            smartErase.manual
        }
        btnImageSmartEraseApply.setOnClickListener { applySmartErase() }
        showSmartErase()
    }

    private fun showSmartErase(status: String? = null) = with(binding) {
        val free = smartErase.eraseType == SmartEraseSession.TYPE_FREE
        layoutImageSmartEraseModeSwitch.visibility = if (free) View.GONE else View.VISIBLE
        tvImageSmartEraseAuto.setTextColor(if (smartErase.manual) Color.GRAY else Color.rgb(21, 94, 239))
        tvImageSmartEraseManual.setTextColor(if (smartErase.manual) Color.rgb(21, 94, 239) else Color.GRAY)
        smartEraseRegionOverlay.setRegions(smartErase.shown(), bitmap?.width ?: 0, bitmap?.height ?: 0, imageRect())
        // The region overlay is made visible only in manual, non-free mode with detected regions,
        // and this method never hides it.
        if (smartErase.manual && !free && smartErase.regions.isNotEmpty()) smartEraseRegionOverlay.visibility = View.VISIBLE
        // An explicit status wins over the session's own status text.
        tvImageSmartEraseStatus.text = status ?: smartErase.status("在图片上涂抹要擦除的地方")
    }

    private fun detectSmartErase(type: String) {
        val b = bitmap ?: return
        // Any brush strokes are cleared and drawing is turned off before detection starts.
        photoEditor?.clearAllViews(); photoEditor?.setBrushDrawingMode(false)
        setLoading(true)
        lifecycleScope.launch {
            // A page index of -1 is sent as 0.
            val found = smartErase.detect(b, pageIndex.coerceAtLeast(0), type)
            setLoading(false)
            // An empty result or a failure sets a status message; a non-empty result leaves the
            // wording to the session.
            showSmartErase(found.fold({ if (it.isEmpty()) "未识别到可擦除的内容" else null }, { it.message ?: "识别失败" }))
        }
    }

    /** 遮罩：自由为涂抹的笔画，文字、人物为选中的区域；上传后由服务端擦除，结果成为当前图（可撤销）。 */
    private fun applySmartErase() {
        val b = bitmap ?: return
        val free = smartErase.eraseType == SmartEraseSession.TYPE_FREE
        val shapes = drawingView()?.drawingPath?.first?.filterNotNull().orEmpty()
        val r = drawingRect()
        val regions = smartErase.chosen().toList()
        // Free mode needs painted shapes and the other modes need chosen regions; otherwise only a
        // prompt is shown.
        if (if (free) shapes.isEmpty() else regions.isEmpty()) return showSmartErase("请先选择要擦除的区域")
        setLoading(true)
        lifecycleScope.launch {
            val mask = withContext(Dispatchers.Default) {
                // The mask has the bitmap's size and comes either from the brush shapes mapped
                // through the drawing rect or from the chosen regions.
                if (free) SmartEraseMaskBitmapCoroutine(b.width, b.height, shapes, r).invoke(this) else SmartEraseMaskTask(b.width, b.height, regions).invoke(this)
            }
            val out = smartErase.apply(b, pageIndex.coerceAtLeast(0), mask)
            setLoading(false)
            // On success the erased image becomes a new history entry, so it can be undone.
            out.onSuccess { photoEditor?.clearAllViews(); smartErase.clear(); commit(it); showSmartErase("擦除完成") }
                .onFailure { Toast.makeText(this@ImageEditorActivity, it.message ?: "擦除失败", Toast.LENGTH_SHORT).show(); showSmartErase(it.message) }
        }
    }

    /** 按 [shift] 度旋转色相。 */
    fun shiftColor(color: Int, shift: Float): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        // The hue wraps into [0, 360): 350 plus 20 gives 10, and the alpha of the original colour
        // is kept.
        hsl[0] = ((hsl[0] + shift) % 360f + 360f) % 360f
        return ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), Color.alpha(color))
    }

    /** 保存：旋转、亮度、未应用的马赛克、文字、水印与橡皮擦笔画一并写入输出文件。 */
    private fun save() {
        // Every pending layer is read on the main thread before the background work starts.
        val base = bitmap ?: return
        val strokes = binding.mosaicOverlay.getStrokes()
        val stickers = textStickers.toList(); val r = imageRect()
        val shapes = drawingView()?.drawingPath?.first?.filterNotNull().orEmpty(); val shapesRect = drawingRect()
        val cfg = watermark
        setLoading(true)
        lifecycleScope.launch {
            // Any exception while building or writing gives null and a failure message.
            val path = withContext(Dispatchers.Default) { runCatching { buildOutput(this, base, strokes, stickers, r, shapes, shapesRect, cfg) }.getOrNull() }
            setLoading(false)
            if (path == null) {
                Toast.makeText(this@ImageEditorActivity, "保存失败", Toast.LENGTH_SHORT).show(); return@launch
            }
            // When the editor was opened for a page or for a result, the path and page index go
            // back to the caller; otherwise the user chooses where to keep the image.
            if (pageIndex >= 0 || callingActivity != null) {
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_PATH, path).putExtra(EXTRA_PAGE_INDEX, pageIndex))
                finish()
            } else showSaveOptions(path)
        }
    }

    private suspend fun buildOutput(
        scope: CoroutineScope, base: Bitmap, strokes: List<MosaicOverlayView.MosaicStroke>, stickers: List<TextSticker>,
        r: RectF, shapes: List<ja.burhanrashid52.photoeditor.shape.ShapeAndPaint>, shapesRect: RectF, cfg: WatermarkRenderer.Config?
    ): String {
        // A null result from ApplyTransformationsCoroutine throws, and save reports that as a
        // failure.
        var out = ApplyTransformationsCoroutine(this, base).invoke(scope) ?: error("transform failed")
        // Canvas drawing, as in the watermark step, needs a mutable bitmap.
        if (!out.isMutable) out = out.copy(Bitmap.Config.ARGB_8888, true)
        if (strokes.isNotEmpty()) SaveImageMosaics(this, out, strokes, mosaicStyle, mosaicBlockRatio).invoke(scope)
        if (stickers.isNotEmpty()) SaveImageTextStickers(this, out, stickers, r).invoke(scope)
        // The shape step returns a new bitmap, so out is reassigned; the return values of the
        // mosaic and sticker steps are not used.
        if (shapes.isNotEmpty()) out = RenderBitmapWithShapesContinuation(out, shapes, shapesRect, this).invoke(scope)
        if (cfg != null) WatermarkRenderer.draw(Canvas(out), RectF(0f, 0f, out.width.toFloat(), out.height.toFloat()), cfg)
        // The file is written on IO and its path returned.
        return withContext(Dispatchers.IO) { SaveImageOutputPath(this@ImageEditorActivity, out).invoke(this) }
    }

    private fun showSaveOptions(path: String) {
        val dialog = BottomSheetDialog(this)
        val options = DialogImageEditSaveOptionsBinding.inflate(layoutInflater)
        dialog.setContentView(options.root)
        options.optionSaveAlbum.setOnClickListener {
            dialog.dismiss()
            lifecycleScope.launch {
                val ok = withContext(Dispatchers.IO) { SaveEditedImageToAlbumContinuation(this@ImageEditorActivity, path).invoke(this) }
                Toast.makeText(this@ImageEditorActivity, if (ok) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
                // The editor closes only after a successful save; on failure it stays open so the
                // user can try again.
                if (ok) finish()
            }
        }
        options.optionSaveDocument.setOnClickListener {
            dialog.dismiss()
            lifecycleScope.launch {
                val ok = withContext(Dispatchers.IO) { SaveEditedImageAsDocumentContinuation(this@ImageEditorActivity, path).invoke(this) }
                Toast.makeText(this@ImageEditorActivity, if (ok) "已保存为文档" else "保存失败，请先登录", Toast.LENGTH_SHORT).show()
                if (ok) finish()
            }
        }
        dialog.show()
    }

    companion object {
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_PAGE_INDEX = "extra_page_index"
        const val EXTRA_RESULT_PATH = "extra_result_path"
        const val EXTRA_SMART_ERASE = "extra_smart_erase"

        /**
         * The page index defaults to -1, meaning the editor was not opened for a page.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, imagePath: String, pageIndex: Int = -1): Intent =
            Intent(context, ImageEditorActivity::class.java)
                .putExtra(EXTRA_IMAGE_PATH, imagePath)
                .putExtra(EXTRA_PAGE_INDEX, pageIndex)

        /**
         * These helpers build the same intent as createIntent, with no page index.
         */
        @JvmStatic
        fun intentFor(context: Context, path: String): Intent = createIntent(context, path)

        @JvmStatic
        fun newIntent(context: Context, uriString: String): Intent = createIntent(context, uriString)

        /** 马赛克渲染需要可读写的 ARGB_8888 位图；已是则原样返回，否则返回一份拷贝。 */
        @JvmStatic
        fun prepareMosaicBase(activity: ImageEditorActivity, base: Bitmap): Bitmap =
            if (base.config == Bitmap.Config.ARGB_8888) base else base.copy(Bitmap.Config.ARGB_8888, true)

        @JvmStatic
        fun getShapeOpacity(activity: ImageEditorActivity): Float = activity.shapeOpacity

        /** [opacity] 为透明的比例（0 不变，1 全透明）。 */
        @JvmStatic
        fun applyOpacity(activity: ImageEditorActivity, color: Int, opacity: Float): Int =
            ColorUtils.setAlphaComponent(color, (Color.alpha(color) * (1f - opacity.coerceIn(0f, 1f))).toInt())
    }
}
