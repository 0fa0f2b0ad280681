/*
 * Gets image read permission if needed, opens a gallery selector for up to a caller-given number
 * of images, and returns the chosen images to the caller as content URIs with read access granted.
 * Control runs from onCreate to either openSelector or requestImagePermission, then through
 * onPermissionResult to openSelector, and ends in onSelectorResult, which always finishes. Two
 * flags track whether the permission dialog or the selector is pending. They are saved in instance
 * state so a recreated activity waits for the pending callback instead of launching a second
 * request.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.PermissionUtil
import com.zalsavo.kuaitutu.util.AppConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType

class PicturePickerActivity : AppCompatActivity() {

    companion object {
        /**
         * Maximum selectable image count; openSelector reads it and raises anything below 1 to 1.
         */
        private const val EXTRA_MAX_ITEMS = "picture_picker.max_items"

        /**
         * Bundle keys for the two pending flags, written in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val STATE_LAUNCHED = "picture_picker.launched"
        private const val STATE_PERMISSION_REQUESTED = "picture_picker.permission_requested"

        /**
         * With the default of 1 the selector runs in its single-image mode.
         */
        fun createIntent(context: Context, maxItems: Int = 1): Intent =
            Intent(context, PicturePickerActivity::class.java)
                .putExtra(EXTRA_MAX_ITEMS, maxItems)
    }

    /**
     * Set just before the selector starts and never cleared, so openSelector cannot launch it
     * twice for one activity instance or its recreations.
     */
    private var selectorLaunched = false
    /**
     * True only while the permission dialog is pending; onPermissionResult clears it.
     */
    private var permissionRequested = false

    /**
     * Both launchers are registered as property initializers, so registration happens before the
     * activity reaches STARTED, as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onPermissionResult(it) }

    private val selectorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSelectorResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved bundle, on a first launch, both flags fall back to false.
        selectorLaunched = savedInstanceState?.getBoolean(STATE_LAUNCHED) ?: false
        permissionRequested = savedInstanceState?.getBoolean(STATE_PERMISSION_REQUESTED) ?: false

        // A pending request's result is delivered to this recreated instance through the launcher
        // callbacks, so starting again here would duplicate it.
        if (selectorLaunched || permissionRequested) return

        if (PermissionUtil.isImagePermissionGranted(this)) {
            openSelector()
        } else {
            requestImagePermission()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_LAUNCHED, selectorLaunched)
        outState.putBoolean(STATE_PERMISSION_REQUESTED, permissionRequested)
        super.onSaveInstanceState(outState)
    }

    /**
     * The map is ignored and the grant is checked again, so a partial grant counts if
     * PermissionUtil accepts it.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        permissionRequested = false
        if (PermissionUtil.isImagePermissionGranted(this)) {
            openSelector()
        } else {
            FloatingToast.makeTextRes(this, R.string.picture_picker_permission_denied, Toast.LENGTH_SHORT)
                .show()
            // No setResult happens on this path, so the caller receives RESULT_CANCELED.
            finish()
        }
    }

    private fun requestImagePermission() {
        permissionRequested = true
        permissionLauncher.launch(PermissionUtil.getImagePermissionsToRequest())
    }

    private fun openSelector() {
        if (isFinishing || isDestroyed || selectorLaunched) return

        // For example, a missing extra or a value of 0 gives 1, and 5 stays 5.
        val msgMaxNum =
            intent.getIntExtra(EXTRA_MAX_ITEMS, 1).coerceAtLeast(1)

        selectorLaunched = true

        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(AppConfig.createImageLoaderEngine())
            .setPermissionsInterceptListener(PermissionUtil)
            .setSelectionMode( if (msgMaxNum == 1) 1 else 2)
            .setMaxSelectNum(msgMaxNum)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isDirectReturnSingle(true)
            .isGif(false)
            .isWebp(false)
            .isMaxSelectEnabledMask(true)
            .isFastSlidingSelect(true)
            .isSelectZoomAnim(true)
            .isEmptyResultReturn(true)
            .forResult(selectorLauncher)
    }

    private fun onSelectorResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Media with a null or blank path are dropped instead of failing the whole result.
            val uris = PictureSelector.obtainSelectorList(result.data)
                .mapNotNull { media: LocalMedia ->
                    media.availablePath?.takeIf { it.isNotBlank() }?.let { path ->
                        path.toContentUri()
                    }
                }
            // If every path was dropped, no result is set and the caller sees RESULT_CANCELED,
            // even though the selector returned OK.
            if (uris.isNotEmpty()) {
                // This flag lets the caller read the returned URIs, whether they sit in data or in
                // clipData.
                val data = Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // One URI goes in data. With three URIs, the ClipData starts from the first and
                // gets the other two appended, giving three items while data stays null.
                if (uris.size == 1) {
                    data.data = uris.first()
                } else {
                    val clipData = ClipData.newUri(contentResolver, "images", uris.first())
                    uris.drop(1).forEach { uri ->
                        clipData.addItem(ClipData.Item(uri))
                    }
                    data.clipData = clipData
                }
                setResult(RESULT_OK, data)
            }
        }
        // Reached on success, on empty selection and on cancel alike.
        finish()
    }

    // Content URIs pass through; file URIs and plain paths are shared via the FileProvider
    private fun String.toContentUri(): Uri {
        val uri = Uri.parse(this)
        if (uri.scheme == "content") return uri

        // A file URI contributes only its path, and a string without a scheme is used as a path
        // directly. FileProvider throws if the file lies outside its configured paths.
        val file = File(if (uri.scheme == "file") requireNotNull(uri.path) else this)
        return FileProvider.getUriForFile(this@PicturePickerActivity, "$packageName.fileprovider", file)
    }
}
