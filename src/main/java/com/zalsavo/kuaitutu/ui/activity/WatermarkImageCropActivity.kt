/*
 * Crop screen launched through createIntent with an image file path. It shows the decoded image
 * and, after the ImageView lays out, hands the image's on-screen rectangle to the crop overlay. On
 * confirm it decodes the file again and crops by the overlay's normalized rectangle. It writes the
 * result as JPEG to a temp file, renames that over the original, and returns the same path with
 * RESULT_OK. Load or layout failures show a toast and finish; a failed crop or write only shows a
 * toast.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.databinding.ActivityWatermarkImageCropBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.io.FileOutputStream

/**
 * 图片裁剪页
 */
class WatermarkImageCropActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWatermarkImageCropBinding
    /**
     * Empty when the launch extra is missing, in which case decoding fails and the screen closes.
     */
    private var imagePath: String = ""

    companion object {
        private const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val RESULT_IMAGE_PATH = "result_image_path"

        fun createIntent(context: Context, imagePath: String): Intent {
            return Intent(context, WatermarkImageCropActivity::class.java).putExtra(EXTRA_IMAGE_PATH, imagePath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars()
        binding = ActivityWatermarkImageCropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty()

        binding.btnCancel.setOnClickListener { finish() }
        binding.btnConfirm.setOnClickListener { confirmCrop() }
        loadImage()
    }

    private fun setupSystemBars() {
        window.statusBarColor = android.graphics.Color.BLACK
        window.navigationBarColor = android.graphics.Color.BLACK
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    private fun loadImage() {
        val bitmap = BitmapFactory.decodeFile(imagePath)
        if (bitmap == null) {
            FloatingToast.makeText(this, "无法加载图片", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.ivPreview.setSafeImageBitmap(bitmap)
        // 等待 ImageView 完成布局后再计算裁剪框
        binding.ivPreview.post {
            val imageDisplayRect = getImageDisplayRect()
            // An empty rect, e.g. from a zero-size view, leaves nothing to crop against, so the
            // screen closes.
            if (imageDisplayRect == null || imageDisplayRect.isEmpty) {
                FloatingToast.makeText(this, "无法进入裁剪", Toast.LENGTH_SHORT).show()
                finish()
                return@post
            }
            binding.cropOverlayView.setImageRect(imageDisplayRect)
            binding.cropOverlayView.invalidateOverlay()
        }
    }

    /** 计算图片在 ImageView 中的实际显示区域 */
    private fun getImageDisplayRect(): RectF? {
        val drawable = binding.ivPreview.drawable ?: return null
        val iw = drawable.intrinsicWidth.toFloat()
        val ih = drawable.intrinsicHeight.toFloat()

        val imageMatrix = binding.ivPreview.imageMatrix
        val displayRect = RectF(0f, 0f, iw, ih)
        // For example, if the matrix scales by 0.5, a 2000x1000 image maps to a 1000x500 rect plus
        // any translation the matrix holds.
        imageMatrix.mapRect(displayRect)
        // mapRect 后 displayRect 变成 ImageView 坐标系中的图片区域
        // 需要加上 ImageView 在父布局中的位置偏移
        displayRect.offset(binding.ivPreview.left.toFloat(), binding.ivPreview.top.toFloat())
        return displayRect
    }

    /** 确认裁剪：按 CropOverlayView 返回的图片归一化坐标进行裁剪，并覆盖写回原路径 */
    private fun confirmCrop() {
        val bitmap = BitmapFactory.decodeFile(imagePath)
        if (bitmap == null) {
            FloatingToast.makeText(this, "无法加载图片", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // cropRectRatio 是图片坐标系下的归一化坐标 (0~1)
        val ratio = binding.cropOverlayView.cropRectRatio

        val cropBitmap = runCatching {
            // With left 0.25 on a 1000-px-wide bitmap, x is 250; clamping keeps at least one
            // column to the right.
            val x = (ratio.left * bitmap.width).toInt().coerceIn(0, bitmap.width - 1)
            val y = (ratio.top * bitmap.height).toInt().coerceIn(0, bitmap.height - 1)
            // Width is clamped to 1..width-x so the region stays inside the bitmap; e.g. ratio
            // width 0.9 with x 250 gives 900, cut to 750.
            val w = (ratio.width() * bitmap.width).toInt().coerceIn(1, bitmap.width - x)
            val h = (ratio.height() * bitmap.height).toInt().coerceIn(1, bitmap.height - y)
            // Bad bounds make createBitmap throw; runCatching turns that into a null cropBitmap.
            Bitmap.createBitmap(bitmap, x, y, w, h)
        }.getOrNull()

        if (cropBitmap == null) {
            bitmap.recycle()
            FloatingToast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show()
            return
        }

        // The temp file sits beside the original, so the rename stays within one directory.
        val tempFile = File("$imagePath.tmp")
        // True only if compress reports success and the rename succeeds; any exception counts as
        // false.
        val success = runCatching {
            // Writes a temporary file and then replaces the source file, so the caller gets the
            // same path back with the cropped JPEG at quality 95.
            FileOutputStream(tempFile).use { out ->
                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            } && tempFile.renameTo(File(imagePath))
        }.getOrElse { false }
        if (!success) {
            // Removes the leftover temp file; the original is replaced only by a successful
            // rename.
            tempFile.delete()
        }

        // createBitmap can return the source itself when the region covers the whole bitmap, so
        // the source is recycled separately only when it is a different object.
        if (bitmap != cropBitmap) {
            bitmap.recycle()
        }
        cropBitmap.recycle()

        if (success) {
            setResult(RESULT_OK, Intent().putExtra(RESULT_IMAGE_PATH, imagePath))
            finish()
        } else {
            FloatingToast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show()
        }
    }
}
