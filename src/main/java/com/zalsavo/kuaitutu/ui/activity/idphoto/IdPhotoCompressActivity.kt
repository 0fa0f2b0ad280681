/*
 * Lets the user pick a target size range for an ID photo, compresses it on the device, and then
 * opens the result screen. onCreate reads a photo id and a JSON-encoded IdPhoto from the intent
 * and picks one preview URL. It shows that URL and also loads the same image in the background to
 * get its size in KB and a Bitmap. These two values, originalSizeKb and cachedBitmap, are what the
 * export path reads later, so export waits until a bitmap has been stored. On success, the
 * compressed file's path and both sizes go to the next screen with the id and the photo as JSON.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.OssImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 证件照压缩设置页
 *
 * 流程：
 * 1. 加载预览图 + 显示当前文件信息（从 IdPhoto 数据绑定）
 * 2. 用户输入目标大小范围 → 本地压缩 → 跳转结果页
 */
class IdPhotoCompressActivity : AppCompatActivity() {

    private lateinit var ivPreview: ImageView
    private lateinit var tvCurrentSize: TextView
    private lateinit var tvCurrentInfo: TextView
    private lateinit var etMinKb: EditText
    private lateinit var etMaxKb: EditText
    private lateinit var loadingOverlay: FrameLayout
    private lateinit var tvLoadingMessage: TextView

    // ===== 从上一页带过来的数据 =====
    private var idPhotoId: Int = -1
    /**
     * Used both for display and as the source that is measured and compressed, so the compressed
     * output comes from the image the user sees.
     */
    private var previewUrl: String? = null
    /**
     * Stays null when the extra is missing, or when the JSON fails to parse, because runCatching
     * turns the parse error into null.
     */
    private var idPhoto: IdPhoto? = null
    // 原图数据（供本地压缩用）
    private var originalSizeKb: Float = 0f
    /**
     * Null until the background load in loadSourceImage returns a result; compressLocally refuses
     * to run while it is null.
     */
    private var cachedBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_photo_compress)

        // ── 浅色状态栏 ──
        val lightColor = Color.parseColor("#F7F7F7")
        window.statusBarColor = lightColor
        window.navigationBarColor = lightColor
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        // ── 获取 Intent 数据 ──
        idPhotoId = intent.getIntExtra("ID_PHOTO_ID", -1)
        val idPhotoJson = intent.getStringExtra("ID_PHOTO_JSON")
        idPhoto = idPhotoJson?.let { runCatching { Gson().fromJson(it, IdPhoto::class.java) }.getOrNull() }
        // 预览图优先级：clothesUrl → processedUrl → mattingUrl → standard → originalUrl
        previewUrl = resolvePreviewUrl(idPhoto)

        // initViews must run before bindPreview and loadSourceImage, since both touch lateinit
        // views that would throw if not yet assigned.
        initViews()
        setupListeners()
        bindPreview()
        loadSourceImage()
    }

    // ==================== 初始化 ====================

    private fun initViews() {
        ivPreview = findViewById(R.id.iv_preview)
        tvCurrentSize = findViewById(R.id.tv_current_size)
        tvCurrentInfo = findViewById(R.id.tv_current_info)
        etMinKb = findViewById(R.id.et_min_kb)
        etMaxKb = findViewById(R.id.et_max_kb)
        loadingOverlay = findViewById(R.id.loading_overlay)
        tvLoadingMessage = findViewById(R.id.tv_loading_message)
    }

    private fun setupListeners() {
        findViewById<View>(R.id.btn_back).setOnClickListener { onBackClick(it) }
        findViewById<View>(R.id.btn_reselect).setOnClickListener { onReselectClick(it) }
        findViewById<View>(R.id.btn_export).setOnClickListener { onExportClick(it) }
    }

    private fun bindPreview() {
        // A null or blank URL leaves the preview with whatever the layout shows.
        val url = previewUrl ?: return
        if (url.isBlank()) return

        OssImageLoader.load(this, url, ivPreview, R.drawable.bg_gray_rounded)
    }

    /**
     * 选预览底图。
     * 顺序：clothesUrl → processedUrl → mattingUrl → standard → originalUrl。
     */
    private fun resolvePreviewUrl(photo: IdPhoto?): String? {
        photo ?: return null
        // The first non-blank candidate wins; for example, a blank clothesUrl with a set
        // processedUrl yields processedUrl. originalUrl is returned even if it is blank, and
        // callers then skip it.
        return when {
            !photo.clothesUrl.isNullOrBlank() -> photo.clothesUrl
            !photo.processedUrl.isNullOrBlank() -> photo.processedUrl
            !photo.mattingUrl.isNullOrBlank() -> photo.mattingUrl
            !photo.exportUrls?.standard.isNullOrBlank() -> photo.exportUrls?.standard
            else -> photo.originalUrl
        }
    }

    // ==================== 加载原图信息 ====================

    private fun loadSourceImage() {
        // Without a URL the size text is never filled and cachedBitmap stays null, so every export
        // attempt stops at the "still loading" message.
        val url = previewUrl ?: return
        if (url.isBlank()) return
        // 尺寸取自 spec，缺失时显示 --
        val specText = idPhoto?.spec?.let {
            "${it.widthMm.toInt()}x${it.heightMm.toInt()}mm"
        } ?: "--"

        lifecycleScope.launch {
            // Runs the load on the IO dispatcher; a null result is treated as a failed load.
            val result = withContext(
                Dispatchers.IO,
                LoadSourceImageCoroutine(this@IdPhotoCompressActivity, url)
            )
            if (result != null) {
                // The first value is shown as KB with one decimal, so 123 becomes "123.0kb".
                originalSizeKb = result.first.toFloat()
                cachedBitmap = result.second

                tvCurrentSize.text = "当前文件大小"
                val sizeText = "%.1fkb".format(originalSizeKb)
                tvCurrentInfo.text = "$specText   |   $sizeText"
            } else {
                tvCurrentSize.text = "当前文件大小"
                tvCurrentInfo.text = "$specText   |   --"
            }
        }
    }

    // ==================== 导出按钮（本地压缩） ====================

    private fun onExportClick(view: View) {
        compressLocally()
    }

    /**
     * 本地压缩 → 跳结果页
     */
    private fun compressLocally() {
        // Empty or non-numeric input becomes null, meaning that bound is left open.
        val minKb = etMinKb.text.toString().trim().toIntOrNull()
        val maxKb = etMaxKb.text.toString().trim().toIntOrNull()

        if (minKb == null && maxKb == null) {
            FloatingToast.makeText(this, "请至少输入一个目标文件大小", Toast.LENGTH_SHORT).show()
            return
        }
        // && binds tighter than ||, so each bound is checked on its own; min 0 with no max is
        // rejected.
        if (minKb != null && minKb <= 0 || maxKb != null && maxKb <= 0) {
            FloatingToast.makeText(this, "文件大小需大于0", Toast.LENGTH_SHORT).show()
            return
        }
        // Only checked when both are set; min 50 with max 30 is rejected, while equal values pass.
        if (minKb != null && maxKb != null && minKb > maxKb) {
            FloatingToast.makeText(this, "最小值不能大于最大值", Toast.LENGTH_SHORT).show()
            return
        }

        // Copied into a local so the coroutine works on a fixed non-null bitmap.
        val bitmap = cachedBitmap
        if (bitmap == null) {
            FloatingToast.makeText(this, "图片加载中，请稍候再试", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            showLoading("正在压缩...")
            val outputFile = withContext(
                Dispatchers.IO,
                OutputFileCoroutine(
                    this@IdPhotoCompressActivity,
                    bitmap, minKb, maxKb
                )
            )
            // Hidden before the null check so the overlay clears on both the failure path and the
            // success path.
            hideLoading()

            if (outputFile == null) {
                FloatingToast.makeText(this@IdPhotoCompressActivity,
                    "压缩失败，无法达到目标大小范围",
                    Toast.LENGTH_SHORT).show()
                return@launch
            }

            val intent = Intent(this@IdPhotoCompressActivity, IdPhotoCompressResultActivity::class.java).apply {
                putExtra("COMPRESSED_FILE_PATH", outputFile.absolutePath)
                putExtra("ORIGINAL_SIZE_KB", originalSizeKb)
                // Bytes divided by 1024f give fractional KB; 30720 bytes become 30.0.
                putExtra("COMPRESSED_SIZE_KB", outputFile.length() / 1024f)
                putExtra("ID_PHOTO_ID", idPhotoId)
                // The photo is re-encoded so the next screen receives it the same way this one
                // did.
                putExtra("ID_PHOTO_JSON",
                    Gson().toJson(idPhoto))
            }
            startActivity(intent)
        }
    }

    // ==================== Loading 遮罩 ====================

    private fun showLoading(message: String) {
        tvLoadingMessage.text = message
        loadingOverlay.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingOverlay.visibility = View.GONE
    }

    // ==================== 按钮事件 ====================

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onReselectClick(view: View) {
        // Sends the gallery the compress action and finishes this screen, so going back from the
        // gallery does not return to stale data.
        val intent = Intent(this, IdPhotoGalleryActivity::class.java).apply {
            putExtra("EDIT_ACTION", "compress")
        }
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
