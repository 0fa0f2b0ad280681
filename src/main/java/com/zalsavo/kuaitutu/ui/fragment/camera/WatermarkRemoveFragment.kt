/*
 * Runs the watermark-removal camera mode: the capture and gallery buttons first check login, then
 * either take a photo or open a picker, and both paths end in processAndUpload with an image path.
 * processAndUpload runs three steps in order on the view lifecycle scope: load the bitmap, process
 * it, then upload it. Between steps it changes the loading text, and any failure stops the chain
 * with a toast. The processing and upload blocks receive this fragment, and watermarkRepository
 * and quarkScanService are set in onCreateView, so they must be assigned before any photo or pick
 * arrives.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.QuarkScanService
import com.zalsavo.kuaitutu.data.repository.WatermarkRepository
import com.zalsavo.kuaitutu.ui.activity.WatermarkResultActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 去水印功能界面
 * 支持相机拍摄和相册选择，本地先去水印处理，再上传云端
 */
class WatermarkRemoveFragment : BaseCameraFragment() {

    private val galleryPickerLauncher = registerForActivityResult(
        ImagePickContracts.GetContentContract()
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        // The coroutine is tied to the view lifecycle, not the fragment's, so it is cancelled when
        // the view is destroyed; if there is no view yet, the picked image is dropped.
        val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val fragmentContext = context ?: return@registerForActivityResult
        lifecycleOwner.lifecycleScope.launch(block = PickGalleryImage(fragmentContext, uri, this))
    }

    /**
     * Assigned in onCreateView; reading either field before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var watermarkRepository: com.zalsavo.kuaitutu.data.repository.WatermarkRepository
    internal lateinit var quarkScanService: QuarkScanService

    override fun getCameraMode(): CameraMode = CameraMode.WATERMARK_REMOVE

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_simple

    override fun handleBackPressed(): Boolean = false

    // ===== 登录检查 =====

    private fun requireLoginThen(action: () -> Unit) {
        // requireContext throws if the fragment is detached, so this runs only from click handlers
        // on a live view.
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
        } else {
            LoginBottomSheetDialogFragment().apply {
                // Login can finish after the view is gone, so the deferred action runs only if the
                // fragment UI is still ready; otherwise the photo or gallery request is silently
                // dropped.
                onLoginSuccess = {
                    if (this@WatermarkRemoveFragment.isFragmentUiReady()) action()
                }
            }.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    // ===== 图片处理 =====

    internal fun processAndUpload(imagePath: String) {
        // With no view or context there is no scope to run in, and the call does nothing.
        val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return
        val fragmentContext = context ?: return
        lifecycleOwner.lifecycleScope.launch {
            try {
                showLoading("正在处理...")

                // 加载原图
                val originalBitmap = withContext(Dispatchers.IO, LoadOriginalBitmap(imagePath))
                if (originalBitmap == null) {
                    hideLoading()
                    FloatingToast.makeText(fragmentContext, "无法加载图片", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // 本地处理：CPU 密集，放后台线程
                showLoading("正在去除水印...")
                val processedBitmap = withContext(
                    Dispatchers.IO,
                    ProcessWatermarkBitmap(this@WatermarkRemoveFragment, originalBitmap)
                )

                // The toast shows the exception's message; a failure whose message is null
                // displays the text "null".
                if (processedBitmap.isFailure) {
                    hideLoading()
                    FloatingToast.makeText(
                        fragmentContext,
                        "去水印失败: ${processedBitmap.exceptionOrNull()?.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }

                val finalBitmap = processedBitmap.getOrThrow()

                // 上传到云端
                showLoading("正在保存到云端...")
                val uploadResult = withContext(
                    Dispatchers.IO,
                    UploadWatermarkedBitmap(this@WatermarkRemoveFragment, imagePath, finalBitmap)
                )

                hideLoading()

                // The local save yields a result even when the cloud upload fails; only a cloud URL
                // means it reached the cloud.
                if (uploadResult.getOrNull()?.cloudUrl != null) {
                    val result = uploadResult.getOrThrow()
                    WatermarkResultActivity.start(
                        fragmentContext,
                        imagePath = result.path,
                        originalPath = imagePath,
                        isProcessed = true
                    )
                    // The broadcast is sent only on cloud success, not for a local-only save.
                    fragmentContext.sendBroadcast(Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"))
                } else {
                    // 上传失败，但本地可能有缓存
                    val localCache = uploadResult.getOrNull()?.path
                    if (localCache != null) {
                        FloatingToast.makeText(fragmentContext, "已保存到本地，云端同步失败", Toast.LENGTH_SHORT).show()
                        WatermarkResultActivity.start(
                            fragmentContext,
                            imagePath = localCache,
                            originalPath = imagePath,
                            isProcessed = true
                        )
                    } else {
                        hideLoading()
                        FloatingToast.makeText(fragmentContext, "保存失败", Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e: CancellationException) {
                hideLoading()
                throw e  // Fragment 被销毁，协程正常取消
            } catch (e: Exception) {
                hideLoading()
                FloatingToast.makeText(
                    fragmentContext,
                    "处理失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // ===== 相册选择 =====

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fresh dependencies are built each time the view is created, and the root view returned
        // is an empty FrameLayout.
        watermarkRepository = WatermarkRepository.create(requireContext())
        quarkScanService = QuarkScanService(requireContext())
        return FrameLayout(requireContext())
    }

    internal fun checkPermissionAndOpenGallery() {
        // The pick contract takes Unit as its input, and the result comes back in
        // galleryPickerLauncher's callback.
        galleryPickerLauncher.launch(Unit)
    }

    // ===== 捕获控件 =====

    override fun setupCaptureControls(container: ViewGroup) {
        // findViewById uses a safe call, so a layout without this button gets no listener and
        // raises no error.
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            requireLoginThen { takePhoto() }
        }
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            requireLoginThen { checkPermissionAndOpenGallery() }
        }
    }

    // ===== 实现拍照回调 =====

    override fun onPhotoTaken(path: String) {
        // Photos taken by the camera take the same processing path as gallery picks.
        processAndUpload(path)
    }

    companion object {
        fun newInstance() = WatermarkRemoveFragment()
    }
}
