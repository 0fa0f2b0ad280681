/*
 * Wraps CameraX so a screen can preview, capture photos, switch lenses, toggle flash and adjust
 * exposure or metering, publishing previewing, facing, flash and front-lens state as flows.
 * `initialize` builds the Preview and ImageCapture use cases, waits for the ProcessCameraProvider
 * on the main executor, then `bindCamera` attaches both to the lifecycle owner; later lens
 * switches and `resume` rebind through the same path. Captures are guarded by `isTakingPhoto` and
 * a generation counter that `TakePhotoCallback` compares, so results from a capture superseded by
 * a newer one or by `resetCapture` are dropped. When no provider is available or no camera is
 * bound, `FileCameraDevice.fromSettings()` decides whether captures can still go through that
 * device. `release` cancels the coroutine scope, after which the non-suspending `takePhoto`
 * launches nothing.
 */
package app.camera

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

class CameraManager(
    private val context: Context
) {
    private val _isPreviewing = MutableStateFlow(false)
    val isPreviewing: Flow<Boolean> = _isPreviewing

    private val _cameraFacing = MutableStateFlow(CameraConstants.DEFAULT_CAMERA)
    val cameraFacing: Flow<Int> = _cameraFacing

    /**
     * Set when a capture starts and cleared by `resetCapture` or by the callback of the current
     * generation; while it is true, the suspending `takePhoto` returns without capturing.
     */
    private var isTakingPhoto = false

    /**
     * Null until `initialize` and after `release`; `bindCamera` returns early and `takePictureOn`
     * does nothing while it is null.
     */
    private val _imageCapture = mutableStateOf<ImageCapture?>(null)

    private val _flashMode = MutableStateFlow(CameraConstants.FLASH_OFF)
    val flashMode: Flow<Int> = _flashMode

    private val _isFrontCamera = MutableStateFlow(false)
    val isFrontCamera: Flow<Boolean> = _isFrontCamera

    // Bumped on every capture or reset so that stale callbacks are ignored
    private var captureGeneration = 0

    fun setPreviewing(isPreviewing: Boolean) {
        _isPreviewing.value = isPreviewing
    }

    fun setImageCapture(imageCapture: ImageCapture?) {
        _imageCapture.value = imageCapture
    }

    /**
     * The file name comes from formatting the pattern with the current time in milliseconds, e.g.
     * a pattern "IMG_%d.jpg" at time 1234 gives IMG_1234.jpg inside `outputDir`.
     */
    suspend fun takePhoto(
        outputDir: String,
        photoNamePattern: String,
        onPhotoSaved: (String) -> Unit,
        onError: (Exception) -> Unit = {}
    ) {
        // 防止重复拍照
        if (isTakingPhoto) {
            return
        }

        isTakingPhoto = true
        // The increment happens before the callback is built, so the callback captures this
        // capture's generation as the newest one.
        captureGeneration++

        val file = File(outputDir, photoNamePattern.format(System.currentTimeMillis()))
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()

        takePictureOn(_imageCapture.value,
            outputOptions,
            ContextCompat.getMainExecutor(context),
            TakePhotoCallback(
                generation = captureGeneration,
                cameraManager = this,
                onSaved = onPhotoSaved,
                file = file,
                onFailure = onError
            )
        )
    }

    fun setCameraFacing(facing: Int) {
        _cameraFacing.value = facing
    }

    /**
     * Bumping the generation makes any in-flight callback ignore its result, and clearing the flag
     * lets the next capture start even if that callback never arrives.
     */
    fun resetCapture() {
        captureGeneration++
        isTakingPhoto = false
    }

    fun setFlashMode(mode: Int) {
        _flashMode.value = mode
    }

    fun setIsFrontCamera(isFront: Boolean) {
        _isFrontCamera.value = isFront
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; Main dispatcher runs
     * capture requests on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var previewView: PreviewView? = null
    private var preview: Preview? = null
    private var currentMode: CameraMode = CameraMode.DOCUMENT_SCAN
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /** 证件扫描默认曝光补偿（EV），略微压暗以减少反光 */
    val idCardDefaultEv: Float = -0.5f

    /**
     * Preview and ImageCapture are built before the provider resolves because `bindCamera` needs
     * the capture; the initial flash mode comes from the current flow value.
     */
    fun initialize(
        lifecycleOwner: LifecycleOwner,
        previewView: PreviewView,
        initialMode: CameraMode,
        onCameraReady: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.previewView = previewView
        currentMode = initialMode
        preview = Preview.Builder().build()
        setImageCapture(
            ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(_flashMode.value)
                .build()
        )
        // `getInstance` can fail synchronously and `future.get()` or binding can fail later; both
        // paths go through `onProviderUnavailable`.
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: Exception) {
            onProviderUnavailable(e, onCameraReady, onError)
            return
        }
        future.addListener({
            try {
                cameraProvider = future.get()
                bindCamera()
                onCameraReady()
            } catch (e: Exception) {
                onProviderUnavailable(e, onCameraReady, onError)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * With a device from settings, the screen is told it is ready and previewing without a bound
     * camera, and captures are routed to that device by `takePictureOn`; otherwise the original
     * exception is reported.
     */
    private fun onProviderUnavailable(e: Exception, onReady: () -> Unit, onError: (Exception) -> Unit) {
        // 无相机硬件时，由设置指定的替身设备提供画面
        if (FileCameraDevice.fromSettings() != null) {
            setPreviewing(true)
            onReady()
        } else {
            onError(e)
        }
    }

    /**
     * Returns silently if provider, owner or capture is missing; `unbindAll` first ensures a new
     * selector replaces the old use cases instead of adding to them.
     */
    private fun bindCamera() {
        val provider = cameraProvider ?: return
        val owner = lifecycleOwner ?: return
        val capture = _imageCapture.value ?: return
        provider.unbindAll()
        preview?.setSurfaceProvider(previewView?.surfaceProvider)
        camera = provider.bindToLifecycle(owner, cameraSelector, preview, capture)
        // Torch follows the flash mode, so FLASH_ON stays as continuous light after every rebind.
        camera?.cameraControl?.enableTorch(_flashMode.value == CameraConstants.FLASH_ON)
        setPreviewing(true)
    }

    /**
     * Only ID_PHOTO may keep the front lens; any other mode moves an active front lens to the
     * back.
     */
    fun switchMode(mode: CameraMode) {
        currentMode = mode
        if (mode != CameraMode.ID_PHOTO && _isFrontCamera.value) {
            switchCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        }
    }

    fun switchCamera(selector: CameraSelector) {
        cameraSelector = selector
        // Only equality with DEFAULT_FRONT_CAMERA counts as front; every other selector is
        // reported as back.
        val front = selector == CameraSelector.DEFAULT_FRONT_CAMERA
        setIsFrontCamera(front)
        setCameraFacing(if (front) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK)
        // A bind failure is swallowed, but the new selector stays stored and is used by the next
        // `resume` or rebind.
        runCatching { bindCamera() }
    }

    /** 切换闪光灯，返回切换后是否开启 */
    fun toggleFlash(): Boolean {
        // Any mode other than FLASH_ON, not just FLASH_OFF, turns into ON.
        val on = _flashMode.value != CameraConstants.FLASH_ON
        setFlashMode(if (on) CameraConstants.FLASH_ON else CameraConstants.FLASH_OFF)
        _imageCapture.value?.flashMode = _flashMode.value
        camera?.cameraControl?.enableTorch(on)
        return on
    }

    fun setExposureCompensationWithBucket(ev: Float) {
        val cam = camera ?: return
        val state = cam.cameraInfo.exposureState
        if (!state.isExposureCompensationSupported) return
        val step = state.exposureCompensationStep.toFloat()
        if (step <= 0f) return
        // EV is converted to a device index and clamped to its range; with step 1/3, -0.5 EV gives
        // -1.5, which `roundToInt` makes -1.
        val index = (ev / step).roundToInt().coerceIn(state.exposureCompensationRange.lower, state.exposureCompensationRange.upper)
        cam.cameraControl.setExposureCompensationIndex(index)
    }

    /**
     * Coordinates are in the preview view's space and converted by its metering point factory;
     * nothing happens without a bound camera or view.
     */
    fun setMeteringRegion(x: Float, y: Float, size: Float) {
        val cam = camera ?: return
        val factory = previewView?.meteringPointFactory ?: return
        cam.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(factory.createPoint(x, y, size)).build())
    }

    fun resume() {
        // Rebinds only after `unbindCamera` cleared `camera`, so repeated calls while bound do
        // nothing.
        if (camera == null) runCatching { bindCamera() }
    }

    fun unbindCamera() {
        cameraProvider?.unbindAll()
        camera = null
        setPreviewing(false)
    }

    /**
     * Unbinding and resetting first means pending capture callbacks are ignored before the capture
     * and view references are dropped.
     */
    fun release() {
        unbindCamera()
        resetCapture()
        setImageCapture(null)
        lifecycleOwner = null
        previewView = null
        scope.cancel()
    }

    /** 拍照并保存到缓存目录 */
    fun takePhoto(onPhotoSaved: (String) -> Unit, onError: (Exception) -> Unit) {
        // `mkdirs` creates the cache subdirectory if needed; the capture itself runs in a
        // coroutine on `scope`.
        val dir = File(context.cacheDir, CameraConstants.PHOTO_DIR).apply { mkdirs() }
        scope.launch { takePhoto(dir.absolutePath, CameraConstants.PHOTO_NAME_PATTERN, onPhotoSaved, onError) }
    }

    private fun takePictureOn(
        capture: ImageCapture?,
        options: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback
    ) {
        // The settings device is used only when no camera is bound and a capture exists; otherwise
        // the regular capture is used, and with no capture nothing happens.
        val device = if (camera == null) FileCameraDevice.fromSettings() else null
        if (capture != null && device != null) device.takePicture(capture, options, executor, callback)
        else capture?.takePicture(options, executor, callback)
    }

    /**
     * A callback whose generation is stale returns without touching `isTakingPhoto`, because a
     * newer capture or reset now owns that flag.
     */
    private class TakePhotoCallback(
        private val generation: Int,
        private val cameraManager: CameraManager,
        private val onSaved: (String) -> Unit,
        private val file: File,
        private val onFailure: (Exception) -> Unit
    ) : ImageCapture.OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
            if (generation != cameraManager.captureGeneration) {
                return
            }
            cameraManager.isTakingPhoto = false
            onFailure(exception)
        }

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            if (generation != cameraManager.captureGeneration) {
                return
            }
            cameraManager.isTakingPhoto = false
            onSaved(file.absolutePath)
        }
    }
}
