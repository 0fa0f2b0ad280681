/*
 * Lets the user pick a new avatar from the gallery or the camera, previews it as a circle, then
 * shrinks it, uploads it and saves the resulting URL to the user profile. A picked or captured
 * image lands in selectedImageUri, and Save runs uploadAvatar. uploadAvatar compresses the image
 * on the IO dispatcher, uploads it through OSSManager, and then calls updateUserProfile over
 * Retrofit. A successful profile update stores the URL locally and finishes with RESULT_OK. Any
 * failure goes through showUploadError, which resets the upload state so the user can press Save
 * again.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.ui.dialog.CameraPermissionDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditAvatarActivity : AppCompatActivity() {

    private lateinit var ivAvatar: ImageView
    private lateinit var btnSelectFromGallery: Button
    private lateinit var btnTakePhoto: Button
    private lateinit var btnSave: Button

    // 当前选择的图片URL
    private var selectedImageUri: Uri? = null

    // 是否正在上传
    private var isUploading = false

    // 相机照片路径
    private var currentPhotoPath: String? = null

    /**
     * Holds the FileProvider URI given to the camera until the capture result arrives. It is saved
     * in onSaveInstanceState because the activity can be recreated while the camera app is in
     * front.
     */
    private var pendingCaptureUri: Uri? = null

    companion object {
        private const val TAG = "EditAvatarActivity"

        // 最大图片尺寸
        private const val MAX_IMAGE_SIZE = 512

        // 图片压缩质量
        private const val IMAGE_QUALITY = 85

        /**
         * Bundle key under which pendingCaptureUri is kept as a string across recreation.
         */
        private const val KEY_PENDING_CAPTURE_URI = "pending_capture_uri"
    }

    // 相册选择器
    private val pickImageLauncher = registerForActivityResult(
        ImagePickContracts.GetContentContract()
    ) { uri ->
        uri?.let {
            selectedImageUri = it
            displaySelectedImage(it)
        }
    }

    // 拍照启动器
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            pendingCaptureUri?.let {
                selectedImageUri = it
                displaySelectedImage(it)
            }
        }
        // Cleared on both success and cancel, so a later capture result can never reuse a stale
        // URI.
        pendingCaptureUri = null
    }

    // 相机权限启动器
    private val cameraPermissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            takePhoto()
        } else {
            FloatingToast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_avatar)
        // Restored here, before the activity reaches STARTED, which is when the Activity Result
        // API delivers a pending camera result to takePictureLauncher.
        savedInstanceState?.getString(KEY_PENDING_CAPTURE_URI)?.let { pendingCaptureUri = Uri.parse(it) }

        initViews()
        setupListeners()
        loadCurrentAvatar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pendingCaptureUri?.let { outState.putString(KEY_PENDING_CAPTURE_URI, it.toString()) }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        ivAvatar = findViewById(R.id.ivAvatar)
        btnSelectFromGallery = findViewById(R.id.btnSelectFromGallery)
        btnTakePhoto = findViewById(R.id.btnTakePhoto)
        btnSave = findViewById(R.id.btnSave)
    }

    private fun setupListeners() {
        // 从相册选择
        btnSelectFromGallery.setOnClickListener {
            selectFromGallery()
        }

        // 拍照
        btnTakePhoto.setOnClickListener {
            // With permission already granted the camera opens directly. Otherwise an explanation
            // dialog comes first, and only its grant button triggers the system permission
            // request.
            if (hasCameraPermission()) {
                takePhoto()
            } else {
                showCameraPermissionGuide()
            }
        }

        // 保存
        btnSave.setOnClickListener {
            uploadAvatar()
        }
    }

    private fun selectFromGallery() {
        // The gallery contract takes Unit as its input, so there is nothing to pass.
        pickImageLauncher.launch(Unit)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun showCameraPermissionGuide() {
        // 显示权限请求对话框
        CameraPermissionDialog.newInstance(
            title = "需要相机权限",
            description = "为了拍摄并更换您的账号头像，需要获取相机权限来拍照。",
            usage1 = "拍摄照片用于设置个人头像",
            usage2 = "照片仅用于头像上传，不会用于其他用途"
        ).setOnGrantClickListener {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }.setOnCancelClickListener {
            // 取消操作
        }.show(supportFragmentManager, "CameraPermissionDialog")
    }

    /**
     * When the temp file can't be created, the error is shown and nothing is launched. Both
     * currentPhotoPath and pendingCaptureUri are set only when the camera is actually started.
     */
    private fun takePhoto() {
        val photoFile: File? = try {
            createImageFile()
        } catch (e: IOException) {
            Log.e(TAG, "Error creating image file", e)
            FloatingToast.makeText(this, "无法创建临时文件", Toast.LENGTH_SHORT).show()
            null
        }

        photoFile?.let {
            // getUriForFile needs a provider registered under packageName.fileprovider whose paths
            // cover cacheDir; otherwise it throws.
            val photoURI = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                it
            )
            currentPhotoPath = it.absolutePath
            pendingCaptureUri = photoURI
            takePictureLauncher.launch(photoURI)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "AVATAR_${timeStamp}"
        // createTempFile inserts random characters between the prefix and the suffix, so two files
        // made in the same millisecond still get distinct names.
        return File.createTempFile(imageFileName, ".jpg", cacheDir)
    }

    private fun displaySelectedImage(uri: Uri) {
        try {
            // Glide loads asynchronously, so this try only sees errors raised while building the
            // request. The Save button is enabled as soon as the request is queued, not when the
            // image has finished loading.
            Glide.with(this)
                .load(uri)
                .override(1024, 1024)
                .transform(CircleCrop())
                .into(ivAvatar)

            // 启用保存按钮
            btnSave.isEnabled = true

        } catch (e: Exception) {
            Log.e(TAG, "Error displaying image", e)
            FloatingToast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadCurrentAvatar() {
        val currentAvatarUrl = AuthTokenStore.getAvatarUrl(this)
        // A null or blank stored URL falls back to the bundled default drawable. The same drawable
        // also serves as placeholder and error image for a remote load.
        if (!currentAvatarUrl
                .isNullOrBlank()) {
            Glide.with(this)
                .load(currentAvatarUrl)
                .override(1024, 1024)
                .transform(CircleCrop())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar)
        } else {
            ivAvatar.setImageResource(R.drawable.ic_default_avatar)
        }
    }

    private fun uploadAvatar() {
        // Blocks a second upload from repeated taps. isUploading is cleared only by
        // showUploadError, because on success the activity finishes.
        if (isUploading) return

        val imageUri = selectedImageUri
        if (imageUri == null) {
            FloatingToast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show()
            return
        }

        isUploading = true
        btnSave.isEnabled = false
        btnSave.text = "上传中..."

        lifecycleScope.launch {
            try {
                // 压缩图片
                val compressedFile = withContext(Dispatchers.IO) {
                    compressImage(imageUri)
                }

                if (compressedFile == null) {
                    showUploadError("图片处理失败")
                    return@launch
                }

                // 检查用户是否登录
                val token = AuthTokenStore.getToken(this@EditAvatarActivity)
                if (token.isNullOrBlank()) {
                    showUploadError("未登录，请重新登录")
                    return@launch
                }

                // Log current user ID for debugging
                Log.d(TAG, "Current userId in SessionManager: ${AuthTokenStore.getUserId(this@EditAvatarActivity)}")

                // 上传到 OSS
                val uploadResult = uploadAvatarToOss(compressedFile)

                // A failed Result goes to showUploadError with the exception, and a success hands
                // the returned URL to the profile update.
                if (uploadResult.isSuccess) {
                    val avatarUrl = uploadResult.getOrThrow()
                    Log.d(TAG, "Avatar uploaded to OSS: $avatarUrl")

                    // 更新后端用户资料
                    updateUserProfile(avatarUrl)
                } else {
                    val error = uploadResult.exceptionOrNull()
                    Log.e(TAG, "Avatar upload failed: ${error?.message}")
                    showUploadError(OSSManager.getUserFriendlyError(error))
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error uploading avatar", e)
                showUploadError(OSSManager.getUserFriendlyError(e))
            }
        }
    }

    /**
     * Decodes the image, applies its EXIF rotation, and scales it down so the longer side is at
     * most MAX_IMAGE_SIZE. It then writes a JPEG to cacheDir and returns that file, or null on any
     * decode or IO failure.
     */
    internal fun compressImage(uri: Uri): File? {
        return try {
            val inputStream = contentResolver.openInputStream(uri)
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()

            // decodeStream returns null for data it can't decode, and that is reported to the
            // caller as a processing failure.
            if (originalBitmap == null) return null

            // 旋转图片（如果需要）
            val fixedBitmap = rotateImageIfRequired(uri, originalBitmap)

            // 调整尺寸
            val width = fixedBitmap.width
            val height = fixedBitmap.height
            // Example: a 4000x3000 photo gives 512/4000 = 0.128, which scales it to 512x384. A
            // 400x300 image gives a factor above 1 and is kept at its own size, so it is never
            // enlarged.
            val scaleFactor = MAX_IMAGE_SIZE.toFloat() / maxOf(width, height)

            val finalBitmap = if (scaleFactor < 1) {
                val wAdapt = (width * scaleFactor).toInt()
                val hAdapt = (height * scaleFactor).toInt()
                Bitmap.createScaledBitmap(fixedBitmap, wAdapt, hAdapt, true)
            } else fixedBitmap

            // 保存到缓存目录
            val compressedFile = File(cacheDir, "avatar_compressed_${System.currentTimeMillis()}.jpg")
            // use closes the stream even if compress throws, and the JPEG is written at
            // IMAGE_QUALITY 85.
            FileOutputStream(compressedFile).use { out ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, out)
            }

            // 清理
            if (finalBitmap != fixedBitmap) finalBitmap.recycle()
            // Each intermediate bitmap is recycled only when it is a separate object, so no bitmap
            // is recycled twice. Example: a rotated but unscaled image makes finalBitmap equal to
            // fixedBitmap, so that shared bitmap is recycled here and the original is recycled
            // next.
            if (fixedBitmap != originalBitmap) fixedBitmap.recycle()
            originalBitmap.recycle()

            Log.d(TAG, "Compressed image size: ${compressedFile.length() / 1024}KB")
            compressedFile

        } catch (e: Exception) {
            Log.e(TAG, "Error compressing image", e)
            null
        }
    }

    /**
     * runOnUiThread posts the button label change to the main thread if the progress callback runs
     * on another thread.
     */
    private suspend fun uploadAvatarToOss(file: File): Result<String> {
        val ossManager = OSSManager.getInstance(applicationContext)
        return ossManager.uploadFile(
            localFilePath = file.absolutePath,
            fileType = "avatar",
            progressCallback = { progress ->
                runOnUiThread {
                    btnSave.text = "上传中...${progress}%"
                }
            }
        )
    }

    private fun updateUserProfile(avatarUrl: String) {
        // 获取 token
        val token = AuthTokenStore.getToken(this)
        // The token is read again because this runs after the upload, and the request needs it as
        // a Bearer header.
        if (token.isNullOrBlank()) {
            showUploadError("未登录，请重新登录")
            return
        }

        val api = RetrofitClient.getInstance().getUserApi()
        val request = UserDto.UpdateAvatarRequest(avatarUrl)

        // Log complete request details
        Log.d(TAG, "========== Updating User Profile ==========")
        Log.d(TAG, "Avatar URL: $avatarUrl")
        Log.d(TAG, "Request - avatar: ${request.avatar}")
        Log.d(TAG, "==========================================")

        // enqueue returns at once, and Retrofit on Android delivers the callback on the main
        // thread, so the UI can be touched inside it.
        api.updateUserDetail("Bearer $token", request).enqueue(object : Callback<ApiResponse<UserDto.UserDetailResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<UserDto.UserDetailResponse>>,
                response: Response<ApiResponse<UserDto.UserDetailResponse>>
            ) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // HTTP success alone is not enough: the body must exist and carry code 0.
                    // Otherwise the server's message is shown, or a generic text when that message
                    // is absent.
                    if (apiResponse != null && apiResponse.code == 0) {
                        Log.d(TAG, "Profile update success")
                        handleUploadSuccess(avatarUrl)
                    } else {
                        Log.e(TAG, "Profile update failed: ${apiResponse?.message}")
                        showUploadError(apiResponse?.message ?: "更新资料失败")
                    }
                } else {
                    Log.e(TAG, "Profile update error: ${response.code()}")
                    // Check for unauthorized error (401) which indicates token expired
                    if (response.code() == 401) {
                        showUploadError("登录已过期，请重新登录")
                    } else {
                        showUploadError("更新资料失败: ${response.code()}")
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<UserDto.UserDetailResponse>>, t: Throwable) {
                Log.e(TAG, "Profile update network error", t)
                showUploadError("网络错误: ${t.message}")
            }
        })
    }

    /**
     * Saving the URL locally lets loadCurrentAvatar show the new avatar next time. RESULT_OK tells
     * the caller that the avatar changed.
     */
    private fun handleUploadSuccess(avatarUrl: String) {
        // 保存头像 URL 到本地
        AuthTokenStore.saveAvatarUrl(this, avatarUrl)

        FloatingToast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show()

        // 设置结果返回
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Undoes every change uploadAvatar made to the UI, including the progress text, so Save can be
     * tried again.
     */
    private fun showUploadError(message: String) {
        isUploading = false
        btnSave.isEnabled = true
        btnSave.text = "保存"
        FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // 根据方向旋转图片
    @Throws(IOException::class)
    private fun rotateImageIfRequired(uri: Uri, bitmap: Bitmap): Bitmap {
        // The URI is opened a second time because the first stream was consumed while decoding.
        // Without a stream the bitmap is returned unrotated.
        val inputStream = contentResolver.openInputStream(uri) ?: return bitmap
        val exif = ExifInterface(inputStream)
        inputStream.close()

        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three pure rotations are handled, and mirrored or transposed orientations come
        // back unchanged.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(bitmap, 270f)
            else -> bitmap
        }
    }

    private fun rotateImage(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = android.graphics.Matrix()
        matrix.postRotate(angle)
        // Returns a new bitmap, with width and height swapped for 90 and 270 degrees. The filter
        // flag smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
