/*
 * Lets the PDF edit screen get a signature or stamp bitmap by hand drawing, camera scan or album
 * import, and hands it to one of the two callbacks. Each public launch method starts an activity
 * or picker through a launcher registered when the coordinator is built. Results carry a file
 * path, which is decoded into a Bitmap. Album picks are first copied into the cache directory on
 * an IO coroutine and then sent through the crop screen on the scan launchers, so their results
 * end up in the scan result handlers.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.camera.CameraMode
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PDF 编辑页的签名/印章导入协调者。
 * 负责：拉起签名/印章导入输入、处理结果回调、复制相册 Uri 到 Cache。
 */
class PdfEditImportCoordinator(
    val activity: AppCompatActivity,
    private val onSignatureReady: (Bitmap) -> Unit,
    private val onStampReady: (Bitmap) -> Unit
) {

    companion object {
        private const val TAG = "PdfEditImportCoordinator"
    }

    /**
     * The launchers are registered in property initializers, so constructing the coordinator does
     * the registration, which AndroidX only accepts before the activity reaches STARTED.
     */
    private val handwriteSignatureLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onHandwriteSignatureResult(it) }

    private val scanSignatureLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onScanSignatureResult(it) }

    private val scanStampLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onScanStampResult(it) }

    /**
     * The picker is launched with Unit, and the callback gets a nullable Uri that is null when
     * nothing was picked.
     */
    private val signatureAlbumPicker = activity.registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        onSignatureAlbumResult(uri)
    }

    private val stampAlbumPicker = activity.registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        onStampAlbumResult(uri)
    }

    fun launchImportStamp() {
        stampAlbumPicker.launch(Unit)
    }

    fun launchHandwriteSignature() {
        val intent = SignatureDrawActivity.createIntent(activity)
        handwriteSignatureLauncher.launch(intent)
    }

    fun launchImportSignature() {
        signatureAlbumPicker.launch(Unit)
    }

    fun launchScanSignature() {
        val intent = UnifiedCameraActivity.createSignatureCaptureIntent(
            activity,
            CameraMode.HANDWRITING_SCAN,
            SignatureScanCropActivity.SubjectType.SIGNATURE
        )
        scanSignatureLauncher.launch(intent)
    }

    fun launchScanStamp() {
        val intent = UnifiedCameraActivity.createSignatureCaptureIntent(
            activity,
            CameraMode.HANDWRITING_SCAN,
            SignatureScanCropActivity.SubjectType.STAMP
        )
        scanStampLauncher.launch(intent)
    }

    private fun onHandwriteSignatureResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // A missing extra gives a null path, which is passed straight to decodeSignature. Any null
        // bitmap shows the failure toast and skips the callback.
        val path = result.data?.getStringExtra("extra_signature_path")
        val bitmap = SignatureDrawActivity.decodeSignature(path)
        if (bitmap == null) {
            FloatingToast.makeText(activity, "签名导入失败", Toast.LENGTH_SHORT).show()
            return
        }
        onSignatureReady(bitmap)
    }

    private fun onScanSignatureResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val path = result.data?.getStringExtra("extra_signature_path")
        val bitmap = SignatureDrawActivity.decodeSignature(path)
        if (bitmap == null) {
            FloatingToast.makeText(activity, "签名导入失败", Toast.LENGTH_SHORT).show()
            return
        }
        onSignatureReady(bitmap)
    }

    private fun onScanStampResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // The stamp scan reads the same extra_signature_path key as the signature flows.
        val path = result.data?.getStringExtra("extra_signature_path")
        val bitmap = SignatureDrawActivity.decodeSignature(path)
        if (bitmap == null) {
            FloatingToast.makeText(activity, "印章导入失败", Toast.LENGTH_SHORT).show()
            return
        }
        onStampReady(bitmap)
    }

    private fun onSignatureAlbumResult(uri: Uri?) {
        // A null Uri means no image was chosen, so nothing happens and no error is shown.
        if (uri == null) return
        // This passes scanSignatureLauncher, so the cropped album image comes back through
        // onScanSignatureResult, the same path as a camera scan.
        copyUriToCacheAndLaunchCrop(
            uri = uri,
            filePrefix = "signature_album",
            subjectType = SignatureScanCropActivity.SubjectType.SIGNATURE,
            errorMessage = "导入签名失败",
            launcher = scanSignatureLauncher::launch
        )
    }

    private fun onStampAlbumResult(uri: Uri?) {
        if (uri == null) return
        copyUriToCacheAndLaunchCrop(
            uri = uri,
            filePrefix = "stamp_album",
            subjectType = SignatureScanCropActivity.SubjectType.STAMP,
            errorMessage = "导入印章失败",
            launcher = scanStampLauncher::launch
        )
    }

    private fun copyUriToCacheAndLaunchCrop(
        uri: Uri,
        filePrefix: String,
        subjectType: SignatureScanCropActivity.SubjectType,
        errorMessage: String,
        launcher: (Intent) -> Unit
    ) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The name is the prefix plus the current milliseconds, for example
                // signature_album_1700000000000.jpg. The .jpg extension is used whatever the
                // source format is.
                val dest = File(activity.cacheDir, "${filePrefix}_${System.currentTimeMillis()}.jpg")
                // If openInputStream returns null, copied stays null and the error branch runs.
                // use closes both streams even when the copy throws.
                val copied = activity.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(dest).use { output -> input.copyTo(output) }
                    true
                }

                // copied is a Boolean?, so it is compared with true to treat null as a failure.
                if (copied == true) {
                    // Hand the cached copy to the crop screen on the main thread
                    withContext(Dispatchers.Main) {
                        // Activity result launchers and the intent setup run on the main thread,
                        // so this switches from IO before launching.
                        launcher(
                            SignatureScanCropActivity.createIntent(
                                context = activity,
                                imagePaths = java.util.ArrayList(listOf(dest.absolutePath)),
                                subjectType = subjectType
                            )
                        )
                    }
                } else {
                    showError(errorMessage)
                }
            } catch (e: Exception) {
                // This catches exceptions from opening, copying or launching, and logs them with
                // the same message the user sees.
                Log.e(TAG, errorMessage, e)
                showError(errorMessage)
            }
        }
    }

    /**
     * This is a suspend function because its callers run on the IO dispatcher and the toast has to
     * be shown on Main.
     */
    private suspend fun showError(message: String) {
        withContext(Dispatchers.Main) {
            FloatingToast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
