/*
 * Offers the downloads for a finished ID photo. The four download buttons each ask the view model
 * for one export kind. Three collector objects, launched with this activity, receive the view
 * model's photo, state and events. They can call the public methods here to refresh the preview
 * and info, show or hide the overlay, and show toasts. The photo arrives from ID_PHOTO_JSON
 * through setPhoto, after those collectors have started.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.idphoto.layout.LayoutComposer
import com.google.gson.Gson
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.databinding.ActivityIdPhotoExportBinding
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoExportViewModel
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoExportViewModel.Kind
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.OssImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Export of a made ID photo (ID_PHOTO_JSON, optional SPEC_JSON): standard, original, HD, or the print sheet. */
class IdPhotoExportActivity : AppCompatActivity() {

    lateinit var binding: ActivityIdPhotoExportBinding
    lateinit var viewModel: IdPhotoExportViewModel
    /**
     * Taken from SPEC_JSON; when set, it wins over the photo's own spec in refreshInfo.
     */
    var currentSpec: IdPhotoSpec? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdPhotoExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[IdPhotoExportViewModel::class.java]
        currentSpec = intent.getStringExtra("SPEC_JSON")?.let { runCatching { Gson().fromJson(it, IdPhotoSpec::class.java) }.getOrNull() }
        binding.btnBack.setOnClickListener { finish() }
        binding.btnFinish.setOnClickListener { finish() }
        // Back, finish and retake all close this screen, which returns to the editor still open
        // below.
        binding.btnRetake.setOnClickListener { finish() }
        binding.btnDownloadSd.setOnClickListener { viewModel.export(Kind.SD) }
        binding.btnDownloadOriginal.setOnClickListener { viewModel.export(Kind.ORIGINAL) }
        binding.btnDownloadHd.setOnClickListener { viewModel.export(Kind.HD) }
        binding.btnDownloadLayout.setOnClickListener { viewModel.export(Kind.LAYOUT) }
        // Tapping the layout card builds the sheet preview on the device; it does not export
        // anything.
        binding.cardLayout.setOnClickListener { showLayoutPreview() }
        lifecycleScope.launch(block = PhotoFlowCollectAction(this))
        lifecycleScope.launch(block = UiStateFlowCollectAction(this))
        lifecycleScope.launch(block = UiEventFlowCollectAction(this))
        // Missing or malformed JSON leaves no photo, and the refresh methods then return early.
        intent.getStringExtra("ID_PHOTO_JSON")?.let { runCatching { Gson().fromJson(it, IdPhoto::class.java) }.getOrNull() }
            ?.let { viewModel.setPhoto(it) }
    }

    fun refreshPreview() {
        val photo = viewModel.photoSpecFlow.value ?: return
        // The preview always uses the standard-kind URL; with no URL it stays as it was.
        viewModel.urlFor(photo, Kind.SD)?.let { OssImageLoader.load(this, it, binding.ivPreview) }
    }

    fun refreshInfo() {
        // The spec from the intent comes first, then the photo's spec. With neither, the title
        // shows and the size line is empty.
        val spec = currentSpec ?: viewModel.photoSpecFlow.value?.spec
        binding.tvSpecName.text = spec?.name ?: viewModel.photoSpecFlow.value?.title ?: ""
        binding.tvSizeInfo.text = spec?.let { "${it.widthMm.toInt()}x${it.heightMm.toInt()}mm | ${it.widthPx}x${it.heightPx}px" } ?: ""
        // Without an HD URL the button is dimmed to 0.4 but still handles clicks.
        binding.btnDownloadHd.alpha = if (viewModel.photoSpecFlow.value?.exportUrls?.hd.isNullOrBlank()) 0.4f else 1f
    }

    /** The print sheet: eight copies on a 6-inch page. */
    private fun showLayoutPreview() {
        // The sheet is composed from the standard-kind image of the current photo, with the
        // photo's background colour.
        val photo = viewModel.photoSpecFlow.value ?: return
        val url = viewModel.urlFor(photo, Kind.SD) ?: return
        lifecycleScope.launch {
            val sheet = withContext(Dispatchers.IO) {
                // The loader is invoked inside the IO block; a failed load or compose gives null,
                // and the card keeps its old image.
                runCatching { LayoutComposer().compose(LayoutPreviewBitmapLoader(this@IdPhotoExportActivity, url).invoke(this), photo.backgroundColor) }.getOrNull()
            }
            // Skipped when the screen is gone by the time the sheet is ready.
            if (sheet != null && !isDestroyed) binding.ivLayout.setImageBitmap(sheet)
        }
    }

    fun hideProgress() { binding.loadingOverlay.visibility = View.GONE }

    fun showMessage(message: String) {
        // The overlay stays up with this text until hideProgress runs.
        binding.tvLoadingMessage.text = message
        binding.loadingOverlay.visibility = View.VISIBLE
    }

    fun showResult(result: File) {
        FloatingToast.makeText(this, "已保存：${result.name}", Toast.LENGTH_SHORT).show()
    }

    fun showFailure(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    fun showPhotoMessage(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    /**
     * Errors use the long duration; the other messages here use the short one.
     */
    fun showErrorMessage(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * Loads the URL, or the object key when the URL is null; with both null the preview stays as
     * it was.
     */
    fun openPhoto(photoUrl: String?, objectKey: String?) {
        (photoUrl ?: objectKey)?.let { OssImageLoader.load(this, it, binding.ivPreview) }
    }
}
