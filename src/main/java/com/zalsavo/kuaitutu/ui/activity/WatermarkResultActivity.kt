/*
 * Shows an image decoded from a path passed in the launch intent, with an optional second
 * "original" image, and lets the user flip between the two and then open an export screen. start()
 * packs the paths and flag into extras, and onCreate reads them back, wires the buttons and calls
 * loadImage. loadImage decodes both files on the IO dispatcher, then on the main thread stores the
 * bitmaps and decides whether the toggle button is shown. The toggle flips isShowingProcessed and
 * swaps the preview inside an animation end action, and navigateToExport uses that same flag to
 * choose which path to pass on. A separate route through showExportDialog compresses the bitmap on
 * screen to JPEG, either to save it to the gallery or to share it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ActivityWatermarkResultBinding
import com.zalsavo.kuaitutu.ui.dialog.ExportBottomSheetDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 去水印结果预览页面
 * 支持切换查看效果/原图、保存相册、分享功能
 */
class WatermarkResultActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWatermarkResultBinding

    /**
     * An empty string means no usable path, and both loadImage and navigateToExport stop early on
     * it.
     */
    private var imagePath: String = ""
    /**
     * An empty string means there is no original, so the toggle stays hidden and export falls back
     * to imagePath.
     */
    private var originalPath: String = ""
    // 原图和处理后的图片
    private var originalBitmap: Bitmap? = null
    /**
     * Set only when the processed file decodes; currentBitmap follows whichever bitmap is on
     * screen and is what showExportDialog hands to save or share.
     */
    private var processedBitmap: Bitmap? = null
    private var currentBitmap: Bitmap? = null
    private var isProcessed: Boolean = false
    // 是否显示处理后的图片（true=处理后，false=原图）
    private var isShowingProcessed = true

    companion object {
        private const val TAG = "WatermarkResultActivity"
        private const val EXTRA_IMAGE_PATH = "extra_image_path"
        private const val EXTRA_ORIGINAL_PATH = "extra_original_path"
        private const val EXTRA_IS_PROCESSED = "extra_is_processed"

        /**
         * A null originalPath is stored as a null extra, which getStringExtra returns as null and
         * onCreate turns into "", so null and empty both mean no original.
         */
        fun start(
            context: Context,
            imagePath: String,
            originalPath: String? = null,
            isProcessed: Boolean = false
        ) {
            val intent = Intent(context, WatermarkResultActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_PATH, imagePath)
                putExtra(EXTRA_ORIGINAL_PATH, originalPath)
                putExtra(EXTRA_IS_PROCESSED, isProcessed)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupClickListeners and loadImage touch views; loadImage
        // runs last because it may call finish().
        binding = ActivityWatermarkResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar()

        // 获取传入的图片路径
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH) ?: ""
        originalPath = intent.getStringExtra(EXTRA_ORIGINAL_PATH) ?: ""
        isProcessed = intent.getBooleanExtra(EXTRA_IS_PROCESSED, false)

        Log.d(TAG, "📥 onCreate: imagePath=$imagePath, originalPath=$originalPath, isProcessed=$isProcessed")

        setupClickListeners()
        loadImage()
    }

    /**
     * Only the references are dropped here; no bitmap is recycled.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentBitmap = null
        processedBitmap = null
        originalBitmap = null
    }

    private fun setupStatusBar() {
        // Lays content under a transparent status bar and asks for dark status bar icons so they
        // stay readable on a light page.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Posted to the decor view's queue so it runs after onCreate returns; the ?. skips the
            // call when no insets controller is available.
            window.decorView.post {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            // Below Android R, the deprecated light-status-bar flag is how dark icons are
            // requested.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            finish()
        }

        // 切换图片按钮（查看原图/查看效果）
        binding.btnToggleImage.setOnClickListener {
            toggleImageView()
        }

        binding.btnExport.setOnClickListener {
            navigateToExport()
        }
    }

    /**
     * An empty path closes the screen before any work starts. The coroutine runs on the main
     * thread in lifecycleScope, so it is cancelled when the activity is destroyed, and the two
     * decodes run one after the other.
     */
    private fun loadImage() {
        if (imagePath.isEmpty()) {
            FloatingToast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        lifecycleScope.launch {
            try {
                showLoading("正在加载图片...")

                // 加载处理后的图片
                val processed = withContext(Dispatchers.IO) {
                    try {
                        val file = File(imagePath)
                        if (file.exists()) {
                            val bitmap = BitmapFactory.decodeFile(imagePath)
                            if (bitmap != null && !bitmap.isRecycled) {
                                bitmap
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } catch (e: OutOfMemoryError) {
                        Log.e(TAG, "内存不足: ${e.message}")
                        null
                    } catch (e: Exception) {
                        Log.e(TAG, "加载处理后图片失败: ${e.message}", e)
                        null
                    }
                }

                // 加载原图（如果有）
                val originalBmp = if (originalPath.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        try {
                            val file = File(originalPath)
                            if (file.exists()) {
                                val bitmap = BitmapFactory.decodeFile(originalPath)
                                if (bitmap != null && !bitmap.isRecycled) {
                                    bitmap
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } catch (e: OutOfMemoryError) {
                            Log.e(TAG, "内存不足: ${e.message}")
                            null
                        } catch (e: Exception) {
                            Log.e(TAG, "加载原图失败: ${e.message}", e)
                            null
                        }
                    }
                } else {
                    null
                }

                // Hidden before branching so the spinner clears whether the screen stays open or
                // finishes.
                hideLoading()

                // Example: if the processed file decodes but the original path points to a missing
                // file, originalBmp is null, the preview shows the processed image and the toggle
                // is hidden.
                if (processed != null) {
                    processedBitmap = processed
                    originalBitmap = originalBmp
                    currentBitmap = processed
                    isShowingProcessed = true
                    binding.ivPreview.setSafeImageBitmap(processed)

                    // 初始化按钮状态
                    updateToggleButtonVisibility()
                } else {
                    FloatingToast.makeText(this@WatermarkResultActivity, "无法加载图片", Toast.LENGTH_SHORT).show()
                    finish()
                }

            } catch (e: Exception) {
                hideLoading()
                FloatingToast.makeText(this@WatermarkResultActivity, "加载图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    // 更新切换按钮的可见性
    private fun updateToggleButtonVisibility() {
        // Both checks are needed because a non-empty original path whose file failed to decode
        // still leaves originalBitmap null. The label is reset to match isShowingProcessed = true.
        if (originalPath.isNotEmpty() && originalBitmap != null) {
            binding.btnToggleImage.visibility = View.VISIBLE
            binding.ivToggleIcon.setImageResource(R.drawable.remark_removal_on)
            binding.tvToggleText.text = "查看原图"
        } else {
            binding.btnToggleImage.visibility = View.GONE
        }
    }

    // 切换显示原图/效果
    private fun toggleImageView() {
        // Guards against the listener firing when no original bitmap is loaded.
        if (originalPath.isEmpty() || originalBitmap == null) {
            FloatingToast.makeText(this, "原图不可用", Toast.LENGTH_SHORT).show()
            return
        }
        // The flag changes at once, but the preview bitmap is only swapped when the icon fade ends
        // about 100 ms later, so an export tapped in between already uses the new choice.
        isShowingProcessed = !isShowingProcessed
        updateImageDisplay()
    }

    // 更新图片显示和按钮状态（带动画效果）
    private fun updateImageDisplay() {
        // 图标切换动画
        binding.ivToggleIcon.animate()
            .alpha(0f)
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(100)
            .withEndAction {
                // Reads the flag when the fade ends, not when the tap happened.
                if (isShowingProcessed) {
                    // 显示处理后的效果
                    currentBitmap = processedBitmap
                    binding.ivPreview.setSafeImageBitmap(processedBitmap)
                    binding.ivToggleIcon.setImageResource(R.drawable.remark_removal_on)
                    binding.tvToggleText.text = "查看原图"
                } else {
                    // 显示原图
                    currentBitmap = originalBitmap
                    binding.ivPreview.setSafeImageBitmap(originalBitmap)
                    binding.ivToggleIcon.setImageResource(R.drawable.remark_removal_off)
                    binding.tvToggleText.text = "查看效果"
                }

                // 图标恢复动画
                binding.ivToggleIcon.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(150)
                    .start()
            }
            .start()

        // 图片淡入淡出效果
        binding.ivPreview.animate()
            .alpha(0.7f)
            .setDuration(100)
            .withEndAction {
                // The preview dims to 70% and comes back on the same 100 ms and 150 ms timing as
                // the icon, so both animations run side by side.
                binding.ivPreview.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .start()
            }
            .start()
    }

    private fun navigateToExport() {
        if (imagePath.isEmpty()) {
            FloatingToast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Example: while viewing the original with originalPath "/x/o.jpg", that path is exported;
        // if originalPath were empty, imagePath would be used instead.
        val pathToExport = if (isShowingProcessed) {
            // 查看效果时，使用处理后的图片
            imagePath
        } else {
            // 查看原图时，使用原图或处理后的图片
            originalPath.ifEmpty { imagePath }
        }
        
        // Only the chosen file path goes to the export screen, as a one-element list; the decoded
        // bitmaps are not passed on.
        val intent = DocumentExportActivity.build(
            this,
            "",
            "去水印图片",
            "image",
            1,
            listOf(pathToExport)
        )
        startActivity(intent)
    }

    /**
     * Returns silently if nothing has loaded. The bitmap is captured when the dialog opens, so
     * save and share use that image even if the view is toggled afterwards.
     */
    private fun showExportDialog() {
        val bitmap = currentBitmap ?: return

        ExportBottomSheetDialog.show(
            fragmentManager = supportFragmentManager,
            onSaveClick = {
                saveToAlbum(bitmap)
            },
            onShareClick = {
                shareImage(bitmap)
            }
        )
    }

    // 保存到相册
    private fun saveToAlbum(bitmap: Bitmap) {
        // Uses the overlay spinner, not the initial loading layout, and does the compression on
        // the IO dispatcher.
        lifecycleScope.launch {
            try {
                showOverlayLoading("正在保存...")

                val success = withContext(Dispatchers.IO) {
                    // Exceptions thrown while writing propagate out of withContext and reach the
                    // catch below.
                    saveToGallery(bitmap)
                }

                hideOverlayLoading()

                if (success) {
                    FloatingToast.makeText(this@WatermarkResultActivity, "已保存到相册", Toast.LENGTH_SHORT).show()
                } else {
                    FloatingToast.makeText(this@WatermarkResultActivity, "保存到相册失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                hideOverlayLoading()
                FloatingToast.makeText(this@WatermarkResultActivity, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 分享图片
    private fun shareImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            try {
                showOverlayLoading("正在准备分享...")

                // The URI is built off the main thread; read permission is granted on the intent
                // so the receiving app can open the stream.
                val uri = withContext(Dispatchers.IO) {
                    shareImageUri(this@WatermarkResultActivity, bitmap)
                }

                hideOverlayLoading()

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "分享图片"))

            } catch (e: Exception) {
                hideOverlayLoading()
                FloatingToast.makeText(this@WatermarkResultActivity, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used only for the initial decode in loadImage.
     */
    private fun showLoading(message: String) {
        binding.layoutLoading.visibility = View.VISIBLE
        binding.tvLoadingText.text = message
    }

    private fun hideLoading() {
        binding.layoutLoading.visibility = View.GONE
    }

    /**
     * Used for save and share, so it is independent of the initial loading layout.
     */
    private fun showOverlayLoading(message: String) {
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.tvOverlayLoadingText.text = message
    }

    private fun hideOverlayLoading() {
        binding.loadingOverlay.visibility = View.GONE
    }

    // 保存到相册
    private fun saveToGallery(bitmap: Bitmap): Boolean {
        // The file name comes from the current time in milliseconds, giving
        // watermark_removed_<millis>.jpg.
        val timestamp = System.currentTimeMillis()
        val fileName = "watermark_removed_$timestamp.jpg"

        // On Android Q and later, the image goes through MediaStore into Pictures/KuaitutuScanner
        // using RELATIVE_PATH, and a null insert result reports failure.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
            }

            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                // The bitmap is written as JPEG at quality 95, the same setting used on the older
                // path below.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
                }
                true
            } else {
                false
            }
        } else {
            // Before Android Q, the file is written directly into the public
            // Pictures/KuaitutuScanner folder, which is created if it is missing.
            @Suppress("DEPRECATION")
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appDir = File(picturesDir, "KuaitutuScanner")
            if (!appDir.exists()) {
                appDir.mkdirs()
            }

            val file = File(appDir, fileName)
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
            }

            // 通知媒体库扫描新文件
            @Suppress("DEPRECATION")
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
            sendBroadcast(scanIntent)
            true
        }
    }
}
