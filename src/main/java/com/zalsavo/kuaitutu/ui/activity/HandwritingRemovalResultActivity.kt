/*
 * Reads an image file path from the launching Intent, decodes the file off the main thread, shows
 * it, and passes it to quarkScanService.removeHandwriting; a processed bitmap replaces the
 * preview. After a successful run, the processed and original bitmaps go to
 * handwritingRepository.uploadProcessed, and a non-null documentId triggers a DOCUMENT_SAVED
 * broadcast. The export sheet can save the shown bitmap to Pictures/KuaitutuScanner and upload it
 * again, or write a JPEG copy and open the system share chooser. Each step runs in its own
 * lifecycleScope coroutine, with file, network and MediaStore work on Dispatchers.IO and view
 * updates on the main thread. The two bitmap fields and the isProcessed and processFailed flags
 * carry state from one step to the next.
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
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import com.zalsavo.kuaitutu.data.repository.HandwritingRemovalRepository
import com.zalsavo.kuaitutu.databinding.ActivityHandwritingRemovalResultBinding
import com.zalsavo.kuaitutu.ui.dialog.ExportBottomSheetDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 擦除手写结果页
 *
 * - 加载拍照/选取的图片
 * - 调用夸克扫描 API 擦除手写
 * - 显示处理后的预览
 * - 支持保存操作
 */
class HandwritingRemovalResultActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate before any listener or coroutine touches a view.
     */
    private lateinit var binding: ActivityHandwritingRemovalResultBinding
    /**
     * Both services are created in onCreate before loadAndProcessImage starts. The coroutines it
     * chains into read them without any null or initialization check.
     */
    internal lateinit var quarkScanService: QuarkScanService
    internal lateinit var handwritingRepository: HandwritingRemovalRepository

    // 图片路径
    internal var imagePath: String = ""

    // 处理后的图片（用于导出/分享）
    private var resultBitmap: Bitmap? = null

    // 原始图片
    private var originalBitmap: Bitmap? = null

    // 是否已处理完成
    private var isProcessed = false

    // 是否处理失败
    private var processFailed = false

    /**
     * EXTRA_IMAGE_PATH is the only extra onCreate reads. A missing value becomes an empty path,
     * and loadAndProcessImage then closes the screen.
     */
    companion object {
        const val EXTRA_IMAGE_PATH = "extra_image_path"

        /**
         * 启动手写擦除结果页
         */
        fun start(context: Context, imagePath: String) {
            val intent = Intent(context, HandwritingRemovalResultActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_PATH, imagePath)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The order matters: the services and click listeners are set up before loadAndProcessImage.
     * That call immediately launches work that ends in processImage and may show the retry button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHandwritingRemovalResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupStatusBar()

        // 获取图片路径
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH) ?: ""

        // 初始化夸克服务和 Repository
        quarkScanService = QuarkScanService(this)
        handwritingRepository = HandwritingRemovalRepository.getInstance(this)

        setupClickListeners()

        // 加载并处理图片
        loadAndProcessImage()
    }

    /**
     * Lets content draw behind a transparent status bar and asks for dark status-bar icons.
     */
    private fun setupStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT

        // API 30 and later use WindowInsetsController, posted to run on a later main-loop pass
        // after onCreate returns. Older releases set the deprecated systemUiVisibility flag
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.post {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun setupClickListeners() {
        // 返回
        binding.btnBack.setOnClickListener { finish() }

        // 重试处理
        binding.btnRetry.setOnClickListener {
            // Retry needs the decoded original, so a tap before loading finished does nothing. It
            // clears the failure flag and hides the button first; processImage shows the button
            // again on any new failure.
            val bmp = originalBitmap ?: return@setOnClickListener
            processFailed = false
            binding.btnRetry.visibility = View.GONE
            processImage(bmp)
        }

        // 导出
        binding.btnExport.setOnClickListener {
            showExportDialog()
        }
    }

    /**
     * 加载图片并处理
     */
    private fun loadAndProcessImage() {
        // An empty path, for example from a missing extra, ends the screen before any coroutine is
        // launched.
        if (imagePath.isEmpty()) {
            FloatingToast.makeText(this, "图片路径无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        lifecycleScope.launch {
            try {
                showLoading("正在加载图片...")

                // 加载图片
                val bitmap = withContext(Dispatchers.IO) {
                    // A file that does not exist yields null, just as an undecodable file does
                    // from decodeFile. Both cases reach the single null check below.
                    val file = File(imagePath)
                    if (file.exists()) {
                        BitmapFactory.decodeFile(imagePath)
                    } else {
                        null
                    }
                }

                if (bitmap == null) {
                    hideLoading()
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "无法加载图片", Toast.LENGTH_SHORT).show()
                    finish()
                    return@launch
                }

                // The original is stored before processing starts. Retry and export therefore have
                // a bitmap even if the API call fails.
                originalBitmap = bitmap
                binding.ivPreview.setSafeImageBitmap(bitmap)

                // 开始处理
                processImage(bitmap)

            } catch (e: Exception) {
                // Catches failures from reading or decoding and closes the screen. processImage
                // starts a separate coroutine, so its errors are handled there and never reach
                // this catch.
                hideLoading()
                FloatingToast.makeText(this@HandwritingRemovalResultActivity, "加载图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * 处理图片：调用 API 擦除手写
     */
    private fun processImage(bitmap: Bitmap) {
        // Runs in a fresh coroutine, so it can be started both from loading and from the retry
        // button.
        lifecycleScope.launch {
            try {
                showLoading("正在擦除手写...")

                // 调用夸克扫描 API 进行手写擦除
                val result = withContext(Dispatchers.IO) {
                    // Returns a Result. The success path below reads its value with getOrNull, and
                    // the failure path reads its message with exceptionOrNull.
                    quarkScanService.removeHandwriting(bitmap)
                }

                if (result.isSuccess) {
                    // The success value may be null. In that case isProcessed is still set, but
                    // the upload is skipped by the check below.
                    val processedBitmap = result.getOrNull()
                    resultBitmap = processedBitmap
                    binding.ivPreview.setSafeImageBitmap(resultBitmap)
                    isProcessed = true
                    processFailed = false

                    // Local copies of the two fields give non-null smart casts. The upload happens
                    // only when both bitmaps exist; otherwise completion is reported right away.
                    val processed = resultBitmap
                    val original = originalBitmap
                    if (processed != null && original != null) {
                        // The loading layout stays visible here, and saveToCloud hides it once the
                        // upload finishes.
                        showLoading("正在保存到云端...")
                        saveToCloud(processed, original)
                    } else {
                        hideLoading()
                        FloatingToast.makeText(this@HandwritingRemovalResultActivity, "擦除手写完成", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Failure leaves resultBitmap unchanged and the preview showing whatever it
                    // last displayed. The retry button becomes the way forward.
                    hideLoading()
                    processFailed = true
                    binding.btnRetry.visibility = View.VISIBLE
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "处理失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                hideLoading()
                processFailed = true
                binding.btnRetry.visibility = View.VISIBLE
                FloatingToast.makeText(this@HandwritingRemovalResultActivity, "处理失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 保存到云端
     */
    private fun saveToCloud(processedBitmap: Bitmap, originalBitmap: Bitmap) {
        // Started as its own coroutine, so the processImage coroutine finishes as soon as this
        // call returns.
        lifecycleScope.launch {
            try {
                val uploadResult = withContext(Dispatchers.IO) {
                    handwritingRepository.uploadProcessed(processedBitmap, originalBitmap)
                }

                // Hidden before the result is examined, so every success or failure branch below
                // starts with the loading layout gone.
                hideLoading()

                // A success with a null documentId shows the not-logged-in message and sends no
                // broadcast. Only a non-null id sends DOCUMENT_SAVED.
                uploadResult.onSuccess { result ->
                    if (result.documentId != null) {
                        FloatingToast.makeText(this@HandwritingRemovalResultActivity, "擦除手写完成，已同步到云端", Toast.LENGTH_SHORT).show()
                        // An implicit broadcast that carries only the action string, with no
                        // extras or target package.
                        sendBroadcast(Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"))
                    } else {
                        FloatingToast.makeText(this@HandwritingRemovalResultActivity, "擦除手写完成（未登录，未同步云端）", Toast.LENGTH_SHORT).show()
                    }
                }.onFailure { error ->
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "擦除手写完成，云端保存失败", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                hideLoading()
                FloatingToast.makeText(this@HandwritingRemovalResultActivity, "擦除手写完成，保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示导出选项弹窗
     */
    private fun showExportDialog() {
        // Prefers the processed bitmap and falls back to the original; with neither, no dialog
        // opens. The chosen bitmap is captured now, so both callbacks use the same image even if
        // the fields change later.
        val bmpToShare = resultBitmap ?: originalBitmap ?: return
        ExportBottomSheetDialog.show(
            supportFragmentManager,
            onSaveToAlbum = { saveToAlbumAndCloud(bmpToShare) },
            onShare = { shareImage(bmpToShare) }
        )
    }

    /**
     * Saves to the gallery first and uploads second. A gallery failure stops the sequence before
     * any upload.
     */
    private fun saveToAlbumAndCloud(bitmap: Bitmap) {
        lifecycleScope.launch {
            try {
                showOverlayLoading("正在保存...")

                val saveResult = withContext(Dispatchers.IO) {
                    saveToGallery(bitmap)
                }

                if (!saveResult) {
                    hideOverlayLoading()
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "保存到相册失败", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // 上传到云端
                val originalBmp = originalBitmap
                // The upload runs only after a completed processing run. When export fell back to
                // the unprocessed original, isProcessed is false and only the gallery copy is
                // made.
                if (!isProcessed || originalBmp == null) {
                    hideOverlayLoading()
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "已保存到相册", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                showOverlayLoading("正在同步到云端...")

                val uploadResult = withContext(Dispatchers.IO) {
                    // The exported bitmap is sent as the processed image, paired with the stored
                    // original.
                    handwritingRepository.uploadProcessed(bitmap, originalBmp)
                }

                hideOverlayLoading()

                uploadResult.onSuccess { result ->
                    if (result.documentId != null) {
                        FloatingToast.makeText(this@HandwritingRemovalResultActivity, "已保存到相册并同步到云端", Toast.LENGTH_SHORT).show()
                        sendBroadcast(Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"))
                    } else {
                        FloatingToast.makeText(this@HandwritingRemovalResultActivity, "已保存到相册（未登录，未同步云端）", Toast.LENGTH_SHORT).show()
                    }
                }.onFailure {
                    FloatingToast.makeText(this@HandwritingRemovalResultActivity, "已保存到相册，云端同步失败", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                hideOverlayLoading()
                FloatingToast.makeText(this@HandwritingRemovalResultActivity, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Writes a JPEG copy through MediaStore and hands its content Uri to the system chooser.
     */
    private fun shareImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            try {
                showOverlayLoading("正在准备分享...")

                // 临时保存一份用于分享，再调用系统分享
                val tempUri = withContext(Dispatchers.IO) {
                    // On Q and later, the share copy goes into a hidden ".share" subfolder. Before
                    // Q it is written into the same folder as gallery saves and shared through a
                    // MediaStore content Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The display name carries a millisecond timestamp, so each share creates
                        // a new MediaStore entry. Example:
                        // "handwriting_removed_share_1700000000000.jpg".
                        val contentValues = ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, "handwriting_removed_share_${System.currentTimeMillis()}.jpg")
                            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner/.share")
                        }
                        // A null insert makes tempUri null. Otherwise also returns the Uri after
                        // the stream is written, even if openOutputStream gave null and nothing
                        // was written.
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { uri ->
                            contentResolver.openOutputStream(uri)?.use { out ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                            }
                        }
                    } else {
                        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        val kuaituDir = File(picturesDir, "KuaitutuScanner")
                        if (!kuaituDir.exists()) kuaituDir.mkdirs()
                        val file = File(kuaituDir, "handwriting_removed_${System.currentTimeMillis()}.jpg")
                        FileOutputStream(file).use { fos ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                        }
                        // On these releases the DATA column registers the already written file
                        // path with MediaStore, and insert returns the Uri used for sharing.
                        val fileValues = ContentValues().apply {
                            @Suppress("DEPRECATION")
                            put(MediaStore.Images.Media.DATA, file.absolutePath)
                            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        }
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileValues)
                    }
                }
                hideOverlayLoading()

                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content Uri without
                // holding storage permission itself.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_STREAM, tempUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "分享图片"))

            } catch (e: Exception) {
                hideOverlayLoading()
                FloatingToast.makeText(this@HandwritingRemovalResultActivity, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 保存到相册（公共目录），供用户查看 */
    internal fun saveToGallery(bmp: Bitmap): Boolean {
        // The method returns false only when the MediaStore insert on Q and later gives null.
        // Write and I/O errors surface as exceptions to the caller, which catches them in
        // saveToAlbumAndCloud.
        val saved = true
        val fileName = "handwriting_removed_${System.currentTimeMillis()}.jpg"
        // On Q and later, RELATIVE_PATH places the image under Pictures/KuaitutuScanner without
        // the app touching file paths, using the same timestamped name pattern as shareImage minus
        // the share tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
            }
            // The elvis return fires only when insert yields null. A null output stream still
            // falls through to return saved.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { uri ->
                contentResolver.openOutputStream(uri)?.use { out ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }
            } ?: return false
        } else {
            // Before Q the image is written straight into the public Pictures/KuaitutuScanner
            // folder, creating the folder on first use.
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val kuaituDir = File(picturesDir, "KuaitutuScanner")
            if (!kuaituDir.exists()) kuaituDir.mkdirs()
            val file = File(kuaituDir, fileName)
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos)
            }
            // Asks the media scanner to index the new file so it appears in the gallery.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = Uri.fromFile(file) })
        }
        return saved
    }

    /**
     * layoutLoading covers the load, process and upload steps. The export actions use the separate
     * loadingOverlay, so each pair shows and hides only its own view.
     */
    private fun showLoading(text: String) {
        binding.layoutLoading.visibility = View.VISIBLE
        binding.tvLoadingText.text = text
    }

    private fun hideLoading() {
        binding.layoutLoading.visibility = View.GONE
    }

    private fun showOverlayLoading(text: String) {
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.tvOverlayLoadingText.text = text
    }

    private fun hideOverlayLoading() {
        binding.loadingOverlay.visibility = View.GONE
    }

    /**
     * Recycles only the processed bitmap, and only when it is a different object from the
     * original. The original bitmap is left alone here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 回收 Bitmap
        resultBitmap?.let {
            if (it != originalBitmap) it.recycle()
        }
    }
}
