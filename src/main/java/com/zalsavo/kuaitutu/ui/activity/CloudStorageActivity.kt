/*
 * Shows the user's storage usage: byte totals and counts are worked out on the IO dispatcher by a
 * worker given this activity, then rendered on the main thread as a progress bar,
 * used/total/available figures and per-category rows. The internal stat fields are the state
 * shared between those workers and the rendering code: updateStorageUI and both clear dialogs read
 * them. Each clear action goes dialog, confirm, task on IO, toast, then loadStorageData again so
 * the screen reflects the new sizes. onCreate must bind the store and the views before loading
 * starts.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.ResourceManager
import com.zalsavo.kuaitutu.core.manager.WatermarkImageCache
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * 云端存储页面
 * 显示用户的存储使用情况，包括文档、图片和临时缓存
 */
class CloudStorageActivity : AppCompatActivity() {

    // 存储空间限制（字节）
    private val normalStorageLimit = 10L * 1024 * 1024 * 1024 // 10GB
    /**
     * The L suffix keeps the multiplication in Long; as Int, 10 * 1024^3 = 10,737,418,240 would
     * overflow Int's maximum of about 2.1 billion.
     */
    private val vipStorageLimit = 100L * 1024 * 1024 * 1024 // 100GB
    /**
     * A getter rather than a stored value, so the VIP check runs on every access and a status
     * change shows on the next updateStorageUI.
     */
    private val totalStorage: Long get() = if (AuthTokenStore.isVip(this)) vipStorageLimit else normalStorageLimit
    /**
     * Lazy so getInstance runs on first use, after the activity exists; internal so other classes
     * in the module can reach it.
     */
    internal val resourceManager by lazy { ResourceManager.getInstance(this) }
    internal val watermarkImageCache by lazy { WatermarkImageCache.getInstance(this) }
    /**
     * Assigned in onCreate before loadStorageData calls refreshAsync; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var recentDocumentStore: RecentDocumentStore

    // UI 组件
    private lateinit var ivBack: ImageView
    /**
     * View references are bound once in initViews; touching any of them before that call throws.
     */
    private lateinit var pbStorageProgress: ProgressBar
    private lateinit var tvUsedPercent: TextView
    private lateinit var tvUsedStorage: TextView
    private lateinit var tvTotalStorage: TextView
    private lateinit var tvAvailableStorage: TextView
    private lateinit var tvDocumentSize: TextView
    private lateinit var tvDocumentCount: TextView
    private lateinit var tvImageSize: TextView
    private lateinit var tvImageCount: TextView
    private lateinit var tvCacheSize: TextView
    private lateinit var btnClearCache: TextView

    // 点击区域
    private lateinit var llDocumentFiles: LinearLayout
    private lateinit var llImageCache: LinearLayout
    private lateinit var llTempCache: LinearLayout

    // 存储统计
    internal var documentSize: Long = 0
    /**
     * Stats start at zero, so the first render and both dialog guards see "nothing to clear" until
     * a load has run.
     */
    internal var documentCount = 0
    internal var persistentCacheSize: Long = 0
    internal var imageSize: Long = 0
    internal var imageCount = 0
    internal var cacheSize: Long = 0

    /**
     * Order matters: the views and listeners must exist before loadStorageData can render into
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_storage)

        // 获取单例实例
        recentDocumentStore = RecentDocumentStore.getInstance(this)

        // 初始化视图
        initViews()
        setupListeners()
        // loadStorageData is a one-shot load, while observeDocuments keeps running for as long as
        // the activity is started.
        loadStorageData()
        observeDocuments()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        ivBack = findViewById(R.id.ivBack)
        pbStorageProgress = findViewById(R.id.pbStorageProgress)
        tvUsedPercent = findViewById(R.id.tvUsedPercent)
        tvUsedStorage = findViewById(R.id.tvUsedStorage)
        tvTotalStorage = findViewById(R.id.tvTotalStorage)
        tvAvailableStorage = findViewById(R.id.tvAvailableStorage)
        tvDocumentSize = findViewById(R.id.tvDocumentSize)
        tvDocumentCount = findViewById(R.id.tvDocumentCount)
        tvImageSize = findViewById(R.id.tvImageSize)
        tvImageCount = findViewById(R.id.tvImageCount)
        tvCacheSize = findViewById(R.id.tvCacheSize)
        btnClearCache = findViewById(R.id.btnClearCache)
        llDocumentFiles = findViewById(R.id.llDocumentFiles)
        llImageCache = findViewById(R.id.llImageCache)
        llTempCache = findViewById(R.id.llTempCache)
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // 返回按钮
        ivBack.setOnClickListener {
            finish()
        }

        // 文档文件点击 - 跳转到文档管理
        llDocumentFiles.setOnClickListener {
            DocumentManagementActivity.start(this@CloudStorageActivity)
        }

        // 图片缓存点击 - 显示清理图片缓存对话框
        llImageCache.setOnClickListener {
            showClearImageCacheDialog()
        }

        // 临时缓存点击 - 显示清理对话框
        llTempCache.setOnClickListener {
            showClearCacheDialog()
        }

        // 清理缓存按钮
        btnClearCache.setOnClickListener {
            showClearCacheDialog()
        }
    }

    /**
     * 加载存储数据
     */
    internal fun loadStorageData() {
        // The refresh is started without being awaited, so the size calculation below does not
        // wait for it.
        recentDocumentStore.refreshAsync()

        // lifecycleScope cancels this coroutine when the activity is destroyed, so no UI update
        // runs on a dead screen.
        lifecycleScope.launch {
            try {
                // The block runs on the IO dispatcher; execution then resumes on lifecycleScope's
                // main dispatcher, where touching views in updateStorageUI is allowed.
                withContext(Dispatchers.IO, StorageUsageCalculator(this@CloudStorageActivity))

                // 更新 UI
                updateStorageUI()

            } catch (e: Exception) {
                e.printStackTrace()
                showToast("加载存储数据失败")
            }
        }
    }

    /**
     * 监听文档变化
     */
    private fun observeDocuments() {
        lifecycleScope.launch {
            // Runs the collector each time the lifecycle reaches STARTED and cancels it on STOP;
            // the outer launch stays suspended until the activity is destroyed.
            this@CloudStorageActivity.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                ObserveDocumentsCollector(this@CloudStorageActivity)
            )
        }
    }

    /**
     * 更新存储 UI
     */
    internal fun updateStorageUI() {
        // 计算文档总大小
        val totalStorageUsed = documentSize + persistentCacheSize

        // 计算已使用的总空间
        val totalUsed = totalStorageUsed + cacheSize

        // 计算存储使用百分比
        val usedPercent = ((totalUsed.toDouble() / totalStorage) * 100).toInt().coerceIn(0, 100)

        // 更新进度条
        pbStorageProgress.progress = usedPercent

        // 更新文字
        tvUsedPercent.text = "$usedPercent%"
        // Worked example: 3 GB of documents + 1 GB persistent cache + 1 GB temp cache against the
        // 10 GB limit gives totalUsed 5 GB and 50%; coerceIn caps the bar at 100 when usage
        // exceeds the limit, and imageSize is not part of the total.
        tvUsedStorage.text = formatSize(totalUsed)
        tvTotalStorage.text = formatSize(totalStorage)
        tvAvailableStorage.text = formatSize((totalStorage - totalUsed).coerceAtLeast(0))

        // 更新各类存储
        tvDocumentSize.text = formatSize(totalStorageUsed)
        tvDocumentCount.text = "$documentCount 个文档"
        tvImageSize.text = formatSize(imageSize)
        tvImageCount.text = "$imageCount 张图片"
        tvCacheSize.text = formatSize(cacheSize)

        // 更新清理按钮状态
        if (cacheSize > 0) {
            btnClearCache.text = "清理缓存 (${formatSize(cacheSize)})"
            btnClearCache.alpha = 1.0f
            btnClearCache.isEnabled = true
        } else {
            btnClearCache.text = "暂无可清理的缓存"
            btnClearCache.alpha = 0.5f
            btnClearCache.isEnabled = false
        }
    }

    /**
     * 显示清理缓存对话框
     */
    private fun showClearCacheDialog() {
        // The guard is needed because llTempCache can open this dialog even while the button is
        // disabled.
        if (cacheSize <= 0) {
            showToast("暂无可清理的缓存")
            return
        }

        val message = "确定要清理 ${formatSize(cacheSize)} 的临时缓存吗？"

        ConfirmDialog.show(
            context = this@CloudStorageActivity,
            title = "清理缓存",
            message = message,
            positiveButtonText = "清理",
            negativeButtonText = getString(R.string.common_cancel),
            onConfirm = {
                clearCache()
            }
        )
    }

    /**
     * 显示清理图片缓存对话框
     */
    private fun showClearImageCacheDialog() {
        // Image size is checked on its own, independently of the temp cache.
        if (imageSize <= 0) {
            showToast("暂无可清理的图片缓存")
            return
        }

        val message = "确定要清理 ${formatSize(imageSize)} 的图片缓存吗？\n\n清理后，预览图片和文档会重新从云端下载。"

        ConfirmDialog.show(
            context = this@CloudStorageActivity,
            title = "清理图片缓存",
            message = message,
            positiveButtonText = "清理",
            negativeButtonText = getString(R.string.common_cancel),
            onConfirm = {
                clearImageCache()
            }
        )
    }

    /**
     * 清理缓存
     */
    internal fun clearCache() {
        lifecycleScope.launch {
            try {
                // The toast and the reload run only if the IO task returns normally; any exception
                // goes to the failure toast instead.
                withContext(Dispatchers.IO, ClearCacheTask(this@CloudStorageActivity))

                showToast("缓存清理完成")

                // 重新加载数据
                loadStorageData()

            } catch (e: Exception) {
                e.printStackTrace()
                showToast("清理缓存失败")
            }
        }
    }

    /**
     * 清理图片缓存
     */
    internal fun clearImageCache() {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO, ImageCacheCleaner(this@CloudStorageActivity))

                showToast("图片缓存清理完成")

                // 重新加载数据
                loadStorageData()

            } catch (e: Exception) {
                e.printStackTrace()
                showToast("清理图片缓存失败")
            }
        }
    }

    /**
     * 统计目录下直接包含的文件数量
     */
    internal fun countFiles(dir: File): Int {
        // Counts only direct children that are files; a missing path gives 0, and listFiles
        // returning null (not a directory, or unreadable) also gives 0.
        if (!dir.exists()) return 0

        var count = 0
        dir.listFiles()?.forEach { file ->
            if (file.isFile) {
                count++
            }
        }
        return count
    }

    /**
     * 递归计算目录下所有文件的总大小
     */
    internal fun calculateDirSize(dir: File): Long {
        // walkTopDown visits the directory itself and every descendant; if dir is a plain file,
        // its own length is returned.
        if (!dir.exists()) return 0L

        var size = 0L
        dir.walkTopDown().forEach { file ->
            if (file.isFile) {
                size += file.length()
            }
        }
        return size
    }

    /**
     * 统计目录大小及其子目录数量
     */
    private fun calculateDirStats(dir: File): Pair<Long, Int> {
        if (!dir.exists()) return Pair(0L, 0)

        var size = 0L
        var count = 0
        dir.listFiles()?.forEach { file ->
            size += if (file.isDirectory) {
                count++
                calculateDirSize(file)
            } else {
                file.length()
            }
        }
        return Pair(size, count)
    }

    /**
     * 统计目录下图片文件的总大小和数量
     */
    internal fun calculateImageStats(dir: File): Pair<Long, Int> {
        // Not recursive: only files directly in dir with an image extension are summed and
        // counted.
        if (!dir.exists()) return Pair(0L, 0)

        var size = 0L
        var count = 0
        dir.listFiles()?.forEach { file ->
            if (file.isFile && isImageFile(file.name)) {
                size += file.length()
                count++
            }
        }
        return Pair(size, count)
    }

    /**
     * 根据扩展名判断是否为图片文件
     */
    private fun isImageFile(fileName: String): Boolean {
        // The empty default means a name with no dot yields "" and never matches; "photo.JPG"
        // gives "jpg", and "a.tar.png" gives "png".
        val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return listOf("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(extension)
    }

    /**
     * 显示 Toast
     */
    internal fun showToast(message: String) {
        FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 格式化存储大小
     */
    private fun formatSize(bytes: Long): String {
        // This early return also keeps log10 from receiving zero or a negative value.
        if (bytes <= 0) return "0 B"

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // The unit index is floor(log1024(bytes)), capped at TB: 1,572,864 gives 2.06, so index 2
        // and "1.5 MB"; 1023 gives index 0 and "1023 B".
        val digitGroups = (kotlin.math.log10(bytes.toDouble()) / kotlin.math.log10(1024.0)).toInt().coerceAtMost(units.size - 1)

        return if (digitGroups == 0) {
            "${bytes.toInt()} ${units[0]}"
        } else {
            // String.format uses the default locale here, so the decimal separator follows the
            // device locale.
            String.format("%.1f %s", bytes / Math.pow(1024.0, digitGroups.toDouble()), units[digitGroups])
        }
    }
}
