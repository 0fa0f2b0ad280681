/*
 * Gets the source picture for an ID photo into one cache file: the camera app writes into it
 * through a FileProvider URI, or a picked image is copied into it. Either path ends in proceed,
 * which hands the file path and the incoming SPEC_JSON to the clothes screen and then finishes.
 * The file path survives recreation through the saved state, so a result that arrives after a
 * rotation still finds the same file.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File

/**
 * Takes the picture for an ID photo of the spec in SPEC_JSON: the camera app first, the photo
 * picker when no picture was taken; the picture goes on to IdPhotoClothesSelectActivity.
 */
class IdPhotoCameraActivity : AppCompatActivity() {

    private lateinit var photoFile: File

    /**
     * A cancelled capture or an empty file opens the photo picker instead.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken && photoFile.length() > 0) proceed(photoFile) else pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Cancelling the picker closes the screen with nothing passed on.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri == null) { finish(); return@registerForActivityResult }
        contentResolver.openInputStream(uri)?.use { input -> photoFile.outputStream().use { input.copyTo(it) } }
        proceed(photoFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoFile = savedInstanceState?.getString("PHOTO_PATH")?.let { File(it) }
            ?: File(cacheDir, "id_photo_capture_${System.currentTimeMillis()}.jpg")
        // Launching only on first creation keeps a recreated activity from opening a second camera
        // while the first result is still pending.
        if (savedInstanceState == null) {
            // getUriForFile throws when the authority or the path is not configured for the
            // provider; runCatching turns that into null, and the picker is used instead.
            val uri = runCatching { FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile) }.getOrNull()
            if (uri != null) takePicture.launch(uri) else pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PHOTO_PATH", photoFile.absolutePath)
    }

    private fun proceed(file: File) {
        startActivity(Intent(this, IdPhotoClothesSelectActivity::class.java).apply {
            putExtra("IMAGE_PATH", file.absolutePath)
            // Inside apply, intent still means this activity's intent, because Intent has no such
            // property.
            intent.getStringExtra("SPEC_JSON")?.let { putExtra("SPEC_JSON", it) }
        })
        finish()
    }
}
