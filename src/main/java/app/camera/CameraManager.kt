package app.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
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

    private var isTakingPhoto = false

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
        captureGeneration++

        val file = File(outputDir, photoNamePattern.format(System.currentTimeMillis()))
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()

        _imageCapture.value?.takePicture(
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
