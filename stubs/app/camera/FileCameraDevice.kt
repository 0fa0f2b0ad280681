// Stand-in for the camera hardware, which cannot be had here. When CameraX finds no camera, the app's
// ImageCapture request is answered by this device: it "exposes" the image file named by the setting
// -Dkuaitutu.camera.image=<file> (or env KUAITUTU_CAMERA_IMAGE), encodes it as a JPEG at the ImageCapture's
// quality and writes it where the OutputFileOptions say, then calls the app's OnImageSavedCallback.
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class FileCameraDevice(private val source: File) {

    fun takePicture(
        capture: ImageCapture,
        options: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback
    ) {
        Thread {
            try {
                val frame = source.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    ?: throw ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Cannot read frame from $source", null)
                var uri: Uri? = null
                val out = when {
                    options.file != null -> FileOutputStream(options.file!!).also { uri = Uri.fromFile(options.file) }
                    options.outputStream != null -> options.outputStream!!
                    else -> {
                        uri = options.contentResolver!!.insert(options.saveCollection!!, options.contentValues)
                        options.contentResolver!!.openOutputStream(uri!!)!!
                    }
                }
                // Unlike CameraX, which writes Exif data such as orientation into the JPEG it
                // saves, this compresses the decoded bitmap alone, so the written file carries no
                // Exif tags.
                val jpeg = java.io.ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, capture.jpegQuality, it) }
                out.use { it.write(jpeg.toByteArray()) }
                executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(uri)) }
            } catch (e: ImageCaptureException) {
                executor.execute { callback.onError(e) }
            } catch (e: Exception) {
                executor.execute { callback.onError(ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.message ?: "write failed", e)) }
            }
        }.start()
    }

    companion object {
        const val SETTING = "kuaitutu.camera.image"

        fun fromSettings(): FileCameraDevice? {
            val path = System.getProperty(SETTING) ?: System.getenv("KUAITUTU_CAMERA_IMAGE") ?: return null
            return File(path).takeIf { it.isFile }?.let { FileCameraDevice(it) }
        }
    }
}
