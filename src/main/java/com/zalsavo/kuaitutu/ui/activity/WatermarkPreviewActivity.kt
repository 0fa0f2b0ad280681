package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 去水印文档预览：显示处理后的图片，可切换查看原图。页面为本地文件或云端地址（经 OSS 签名后由 Glide 加载）。
 * The screen is built in code.
 */
class WatermarkPreviewActivity : AppCompatActivity() {

    enum class PreviewImageType { ORIGINAL, PROCESSED, NONE }

    /** The screen's views. */
    class Views(val root: View, val ivPreview: ImageView, val btnToggle: TextView, val tvTitle: TextView, val progress: ProgressBar)

    /** Loaded images on disk, keyed by their address, so a second open needs no download. */
    class BitmapCacheStore(context: Context) {
        private val dir = File(context.cacheDir, "watermark_preview").apply { mkdirs() }
        private fun fileOf(url: String) = File(dir, "${url.hashCode().toUInt()}.jpg")

        suspend fun saveBitmapToCache(url: String, bitmap: Bitmap) = withContext(Dispatchers.IO) {
            runCatching { fileOf(url).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        }

        suspend fun loadBitmapFromCache(url: String): Bitmap? = withContext(Dispatchers.IO) {
            fileOf(url).takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.absolutePath) }
        }
    }

    internal lateinit var binding: Views
    internal val bitmapCacheStore by lazy { BitmapCacheStore(this) }
    internal val ossManager by lazy { OSSManager.getInstance(this) }
    internal var currentBitmap: Bitmap? = null
    internal var originalBitmap: Bitmap? = null
    internal var processedBitmap: Bitmap? = null
    internal var isImageLoaded = false
    private var processedPath: String? = null
    private var originalPath: String? = null
    private var showingOriginal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = buildViews()
        setContentView(binding.root)
        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        binding.btnToggle.setOnClickListener { toggleOriginal() }
        val documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID).orEmpty()
        lifecycleScope.launch {
            val page = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(this@WatermarkPreviewActivity).pageDao().getPagesByDocumentOnce(documentId).minByOrNull { it.order }
            }
            processedPath = page?.let { it.ossUrl ?: it.imagePath } ?: intent.getStringExtra(EXTRA_TITLE)?.takeIf { File(it).isFile }
            originalPath = page?.originalImagePath
            binding.btnToggle.visibility = if (originalPath.isNullOrBlank()) View.GONE else View.VISIBLE
            val path = processedPath
            if (path.isNullOrBlank()) {
                FloatingToast.makeText(this@WatermarkPreviewActivity, "图片不存在", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                show(path, PreviewImageType.PROCESSED)
            }
        }
    }

    private fun toggleOriginal() {
        showingOriginal = !showingOriginal
        binding.btnToggle.text = if (showingOriginal) "查看效果" else "查看原图"
        val cached = if (showingOriginal) originalBitmap else processedBitmap
        if (cached != null) {
            currentBitmap = cached
            binding.ivPreview.setSafeImageBitmap(cached)
        } else {
            (if (showingOriginal) originalPath else processedPath)?.let {
                show(it, if (showingOriginal) PreviewImageType.ORIGINAL else PreviewImageType.PROCESSED)
            }
        }
    }

    private fun show(path: String, type: PreviewImageType) {
        if (path.startsWith("http")) {
            loadImageFromUrl(path, 0, type)
            return
        }
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) }
            if (bitmap == null) {
                FloatingToast.makeText(this@WatermarkPreviewActivity, "图片加载失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            currentBitmap = bitmap
            isImageLoaded = true
            if (type == PreviewImageType.ORIGINAL) originalBitmap = bitmap else processedBitmap = bitmap
            binding.ivPreview.setSafeImageBitmap(bitmap)
        }
    }

    /** A cloud image: from the disk cache when there, else signed and loaded by [LoadImageFromUrlTask]. */
    internal fun loadImageFromUrl(url: String, retryCount: Int, cacheAs: PreviewImageType) {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val cached = if (retryCount == 0 && cacheAs != PreviewImageType.NONE) bitmapCacheStore.loadBitmapFromCache(url) else null
            if (cached != null) {
                hideLoading()
                currentBitmap = cached
                isImageLoaded = true
                if (cacheAs == PreviewImageType.ORIGINAL) originalBitmap = cached else processedBitmap = cached
                binding.ivPreview.setSafeImageBitmap(cached)
            } else {
                LoadImageFromUrlTask(url, this@WatermarkPreviewActivity, retryCount, cacheAs).invoke(this)
            }
        }
    }

    internal fun hideLoading() {
        binding.progress.visibility = View.GONE
    }

    private fun buildViews(): Views {
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val image = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        root.addView(image, FrameLayout.LayoutParams(-1, -1))
        val bar = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(32, 32, 32, 32) }
        val back = TextView(this).apply { text = "返回"; setTextColor(Color.WHITE); setOnClickListener { finish() } }
        val title = TextView(this).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
        val toggle = TextView(this).apply { text = "查看原图"; setTextColor(Color.WHITE); visibility = View.GONE }
        bar.addView(back)
        bar.addView(title, LinearLayout.LayoutParams(0, -2, 1f))
        bar.addView(toggle)
        root.addView(bar, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        val progress = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(progress, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        return Views(root, image, toggle, title, progress)
    }

    companion object {
        private const val EXTRA_DOCUMENT_ID = "extra_document_id"
        private const val EXTRA_TITLE = "extra_title"

        fun start(context: Context, documentId: String, title: String?) {
            context.startActivity(
                Intent(context, WatermarkPreviewActivity::class.java)
                    .putExtra(EXTRA_DOCUMENT_ID, documentId)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
