/*
 * Lets the user take or pick a photo, removes watermarks or handwriting from it according to the
 * type passed to start, and saves the result as a JPEG in the shared Pictures folder. Control runs
 * from a click listener to a camera or album launcher, then loadImageFromUri, showPreview and
 * processImage; the save button then goes to saveImage. The bitmaps, the pending permission action
 * and cameraImageUri are shared between these steps. Launchers are registered in onCreate before
 * any click can fire them, and cameraImageUri is kept across activity recreation through the
 * saved-instance bundle.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import app.bitmap.setSafeImageBitmap

import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import com.zalsavo.kuaitutu.databinding.ActivityImageProcessBinding
import com.zalsavo.kuaitutu.ui.dialog.CameraPermissionDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片处理页面 - 支持去除水印和去除手写
 */
class ImageProcessActivity : AppCompatActivity() {

    companion object {
        const val TYPE_REMOVE_WATERMARK = "watermark"
        const val TYPE_REMOVE_HANDWRITING = "handwriting"
        private const val EXTRA_PROCESS_TYPE = "process_type"
        /**
         * Request code that onRequestPermissionsResult matches to recognise its own camera
         * request.
         */
        private const val REQUEST_CAMERA_PERMISSION = 100
        private const val KEY_CAMERA_IMAGE_URI = "camera_image_uri"
        
        /**
         * processType should be one of the two TYPE constants; any other string still opens the
         * page, but the layout's default titles stay and the generic reason text and "processed_"
         * file name are used.
         */
        fun start(context: Context, processType: String) {
            val intent = Intent(context, ImageProcessActivity::class.java)
            intent.putExtra(EXTRA_PROCESS_TYPE, processType)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityImageProcessBinding
    /**
     * Created in onCreate from this activity, so it must not be read before onCreate runs.
     */
    internal lateinit var quarkScanService: QuarkScanService
    
    /**
     * Only a default; onCreate overwrites it from the intent extra before setupUI reads it.
     */
    internal var processType: String = TYPE_REMOVE_WATERMARK
    /**
     * Set only after a successful load; recycled and cleared by resetState and recycled again in
     * onDestroy.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Stays null until processing succeeds, which is why the save listener does nothing before
     * then.
     */
    private var resultBitmap: Bitmap? = null
    
    // 待执行的权限操作
    private var pendingPermissionAction: (() -> Unit)? = null
    
    // 相机拍照结果
    private var cameraImageUri: Uri? = null

    // 相机拍照Launcher
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>

    // 相册选择Launcher
    private lateinit var albumLauncher: ActivityResultLauncher<Unit>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the launchers are registered because the camera callback reads this
        // field; if the activity is recreated while the camera app is open and this is lost, a
        // successful shot would load nothing.
        savedInstanceState?.getString(KEY_CAMERA_IMAGE_URI)?.let { cameraImageUri = Uri.parse(it) }
        binding = ActivityImageProcessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupStatusBar()
        
        // 获取处理类型
        processType = intent.getStringExtra(EXTRA_PROCESS_TYPE) ?: TYPE_REMOVE_WATERMARK
        
        quarkScanService = QuarkScanService(this)
        
        setupUI()
        // registerForActivityResult has to be called before the activity is started, so it is done
        // here and not inside the click handlers.
        setupLaunchers()
        setupClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraImageUri?.let { outState.putString(KEY_CAMERA_IMAGE_URI, it.toString()) }
    }

    private fun setupStatusBar() {
        // 启用沉浸式状态栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT

        // 状态栏使用深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Posted to the decor view's queue, so it runs after onCreate returns and the window's
            // insets controller can be reached.
            window.decorView.post {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            // Below API 30 the light-icon flag is set through the older systemUiVisibility field.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun setupUI() {
        // 设置主标题和副标题
        when (processType) {
            // There is no else branch, so an unknown type keeps whatever text the layout defines.
            TYPE_REMOVE_WATERMARK -> {
                binding.tvMainTitle.text = "去除水印"
                binding.tvSubtitle.text = "智能识别并去除图片中的水印"
            }
            TYPE_REMOVE_HANDWRITING -> {
                binding.tvMainTitle.text = "去除手写"
                binding.tvSubtitle.text = "智能识别并去除图片中的手写内容"
            }
        }
    }

    private fun setupLaunchers() {
        // 相机拍照Launcher
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (success) {
                // TakePicture only reports true or false, so the location of the photo comes from
                // the URI stored by openCamera.
                cameraImageUri?.let { uri ->
                    loadImageFromUri(uri)
                }
            }
        }

        // 相册选择Launcher
        albumLauncher = registerForActivityResult(
            ImagePickContracts.GetContentContract()
        ) { uri: Uri? ->
            uri?.let {
                // A null URI is ignored, leaving the screen unchanged.
                loadImageFromUri(it)
            }
        }
    }

    private fun setupClickListeners() {
        // 关闭按钮
        binding.btnBack.setOnClickListener {
            finish()
        }

        // 拍照
        binding.llCamera.setOnClickListener {
            // With the permission already held the camera opens at once; otherwise an action is
            // stored and run from onRequestPermissionsResult only if the user grants it.
            if (checkCameraPermission()) {
                openCamera()
            } else {
                // 保存待执行操作，显示权限引导弹窗
                pendingPermissionAction = ProcessActivityCallback(this)
                showCameraPermissionGuide()
            }
        }

        // 从相册选择
        binding.llAlbum.setOnClickListener {
            openAlbum()
        }

        // 保存按钮
        binding.btnSave.setOnClickListener {
            // Does nothing until processImage has stored a result.
            resultBitmap?.let { bitmap ->
                saveImage(bitmap)
            }
        }

        // 重新选择
        binding.btnReselect.setOnClickListener {
            resetState()
        }
    }

    private fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun showCameraPermissionGuide() {
        // 根据处理类型显示不同的原因说明
        val reason = when (processType) {
            // Reason text depends on the type; an unknown type falls through to the generic
            // message below.
            TYPE_REMOVE_WATERMARK -> "为了拍摄需要去除水印的图片，需要获取相机权限来拍照。"
            TYPE_REMOVE_HANDWRITING -> "为了拍摄需要去除手写内容的图片，需要获取相机权限来拍照。"
            else -> "为了拍摄图片进行处理，需要获取相机权限来拍照。"
        }
        
        // Only the grant button triggers the system permission request; the dialog itself requests
        // nothing.
        CameraPermissionDialog.newInstance(
            title = "需要相机权限",
            description = reason,
            usage1 = "拍摄照片用于图片智能处理",
            usage2 = "图片仅用于本次处理，处理完成后不会留存"
        )
        .setOnGrantClickListener {
            requestCameraPermission()
        }
        .setOnCancelClickListener(NoOpCallback)
        .show(supportFragmentManager, "CameraPermissionDialog")
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array counts as a denial, as does any result other than granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingPermissionAction?.invoke()
            } else {
                FloatingToast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
            }
            // Cleared in both branches so a later, unrelated grant cannot run a stale action.
            pendingPermissionAction = null
        }
    }

    internal fun openCamera() {
        // The millisecond timestamp gives each shot its own file in the app cache, for example
        // camera_12345.jpg.
        val photoFile = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        // The authority is the package name plus ".fileprovider"; it has to match a provider
        // declared for this app or getUriForFile throws.
        cameraImageUri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            photoFile
        )
        // The field was assigned just above, so the non-null assertion holds here.
        cameraLauncher.launch(cameraImageUri!!)
    }

    private fun openAlbum() {
        albumLauncher.launch(Unit)
    }

    /**
     * 从Uri加载图片
     */
    private fun loadImageFromUri(uri: Uri) {
        lifecycleScope.launch {
            try {
                // Decoding runs on the IO dispatcher; a null bitmap gets the "cannot load" toast,
                // while a thrown exception gets the failure toast carrying its message.
                val bitmap = withContext(Dispatchers.IO, LoadBitmapCoroutine(this@ImageProcessActivity, uri))
                if (bitmap != null) {
                    originalBitmap = bitmap
                    // The preview is shown before processing starts so that the original image and
                    // the processing indicator are visible while the work runs.
                    showPreview()
                    // processImage starts its own coroutine, so this one ends without waiting for
                    // the result.
                    processImage(bitmap)
                } else {
                    FloatingToast.makeText(this@ImageProcessActivity, "无法加载图片", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                FloatingToast.makeText(this@ImageProcessActivity, "加载图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示预览区域
     */
    private fun showPreview() {
        binding.emptyView.visibility = View.GONE
        binding.cardPreview.visibility = View.VISIBLE
        binding.ivOriginal.setSafeImageBitmap(originalBitmap)
        binding.llProcessing.visibility = View.VISIBLE
        // Clears any result left from the previous image before the new one is processed.
        binding.ivResult.setImageDrawable(null)
        binding.btnSave.visibility = View.GONE
        binding.btnReselect.visibility = View.GONE
    }

    /**
     * 执行图片处理
     */
    private fun processImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            try {
                // The work returns a Result; success and failure are handled here, while
                // exceptions that escape it go to the catch below.
                val result = withContext(Dispatchers.IO, ProcessImageCoroutine(this@ImageProcessActivity, bitmap))

                if (result.isSuccess) {
                    // After a successful Result, getOrNull gives the processed bitmap that the
                    // save button later uses.
                    resultBitmap = result.getOrNull()
                    binding.llProcessing.visibility = View.GONE
                    binding.ivResult.setSafeImageBitmap(resultBitmap)
                    binding.btnSave.visibility = View.VISIBLE
                    binding.btnReselect.visibility = View.VISIBLE
                } else {
                    binding.llProcessing.visibility = View.GONE
                    FloatingToast.makeText(this@ImageProcessActivity, "处理失败: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
                    // After a failure only reselect is offered; save stays hidden because no
                    // result exists.
                    binding.btnReselect.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                binding.llProcessing.visibility = View.GONE
                FloatingToast.makeText(this@ImageProcessActivity, "处理失败: ${e.message}", Toast.LENGTH_SHORT).show()
                binding.btnReselect.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 保存图片到相册
     */
    private fun saveImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            try {
                // The overlay is shown on the main thread before switching to IO, and hideLoading
                // runs on both the normal and the exception path.
                showLoading("正在保存...")
                val success = withContext(Dispatchers.IO, SaveImageCoroutine(this@ImageProcessActivity, bitmap))
                hideLoading()

                if (success) {
                    FloatingToast.makeText(this@ImageProcessActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show()
                } else {
                    FloatingToast.makeText(this@ImageProcessActivity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                hideLoading()
                FloatingToast.makeText(this@ImageProcessActivity, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun saveToGallery(bitmap: Bitmap): Boolean {
        // The prefix follows processType; for example "watermark" at time 12345 gives
        // watermark_removed_12345.jpg.
        val filename = when (processType) {
            TYPE_REMOVE_WATERMARK -> "watermark_removed_${System.currentTimeMillis()}.jpg"
            TYPE_REMOVE_HANDWRITING -> "handwriting_removed_${System.currentTimeMillis()}.jpg"
            else -> "processed_${System.currentTimeMillis()}.jpg"
        }

        // From API 29 the image goes through MediaStore into Pictures/KuaitutuScanner, so no file
        // path is built on that branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
            }

            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // Returns false only when the insert gives back no URI; otherwise returns true once
            // the stream block has run.
            uri?.let {
                contentResolver.openOutputStream(it)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
                }
                true
            } ?: false
        } else {
            // Android 9 及以下直接写入文件
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appDir = File(picturesDir, "KuaitutuScanner")
            if (!appDir.exists()) {
                appDir.mkdirs()
            }

            val file = File(appDir, filename)
            // use closes the stream even if compress throws; exceptions are not caught here and
            // reach the caller.
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
            }

            // 通知媒体库扫描
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
            // The scan broadcast makes the new file show up in gallery apps on these older
            // versions.
            sendBroadcast(intent)

            true
        }
    }

    /**
     * 重置状态
     */
    private fun resetState() {
        // Both bitmaps are recycled before the references are dropped, and the view state then
        // returns to the empty screen.
        originalBitmap?.recycle()
        resultBitmap?.recycle()
        originalBitmap = null
        resultBitmap = null

        binding.emptyView.visibility = View.VISIBLE
        binding.cardPreview.visibility = View.GONE
        binding.llProcessing.visibility = View.GONE
        binding.btnSave.visibility = View.GONE
        binding.btnReselect.visibility = View.GONE
        binding.ivOriginal.setImageDrawable(null)
        binding.ivResult.setImageDrawable(null)
    }

    /**
     * 显示加载中
     */
    private fun showLoading(message: String) {
        binding.loadingContainer.visibility = View.VISIBLE
        binding.tvLoadingText.text = message
    }

    /**
     * 隐藏加载中
     */
    private fun hideLoading() {
        binding.loadingContainer.visibility = View.GONE
    }

    /**
     * Releases the bitmap memory when the activity is destroyed; resetState may already have
     * cleared the fields, in which case nothing happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        originalBitmap?.recycle()
        resultBitmap?.recycle()
    }
}
