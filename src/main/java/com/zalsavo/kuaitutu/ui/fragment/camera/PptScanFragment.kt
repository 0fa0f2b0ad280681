/*
 * Runs the PPT capture mode on top of BaseCameraFragment. It wires the shared document capture
 * controls, receives photos in onPhotoTaken, and receives gallery picks through
 * GalleryPickResultLoader and onImagesPicked. A single photo goes straight to a document; in
 * multi-page mode photos collect in the view model until Done. Every path ends in createOrEdit. In
 * scan-only mode it appends the pages to the existing document and returns its id to the calling
 * activity. Otherwise it creates a document on the IO dispatcher, opens its detail and finishes
 * the hosting activity.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.databinding.FragmentPptScanBinding
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PPT 扫描：拍摄或从相册选取幻灯片，单页直接、多页累积后一起存为 scan_ppt 文档并打开详情；
 * 已有文档（仅扫描模式）时追加到该文档。
 */
class PptScanFragment : BaseCameraFragment() {

    companion object {
        fun newInstance() = PptScanFragment()
        const val DOC_TYPE = "scan_ppt"
    }

    private var _binding: FragmentPptScanBinding? = null
    /**
     * Set in onViewCreated; reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var scanRepository: ScanRepository
    internal lateinit var documentService: DocumentService

    private val galleryPickerLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val context = context ?: return@registerForActivityResult
        // An empty list, as on cancel, starts nothing.
        if (uris.isNotEmpty()) owner.lifecycleScope.launch(block = GalleryPickResultLoader(context, uris, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPptScanBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scanRepository = ScanRepository(requireContext())
        documentService = DocumentService.getInstance(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getCameraMode(): CameraMode = CameraMode.PPT_SCAN

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_document

    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener(View.OnClickListener { FragmentActionCallback(this)() })
        // This mode offers no PDF import.
        container.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener { galleryPickerLauncher.launch("image/*") }
        container.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            val paths = viewModel.capturedImages.value
            // Done with no captured pages does nothing.
            if (paths.isNotEmpty()) createOrEdit(paths, CreateDocumentTask(this, paths))
        }
    }

    override fun onPhotoTaken(path: String) {
        if (viewModel.isMultiPageMode.value) {
            viewModel.addCapturedImage(path)
            // The hint shows only for the first page of a batch.
            if (viewModel.capturedImages.value.size == 1) {
                FloatingToast.makeText(requireContext(), "已拍摄1张，继续拍摄或点击完成", Toast.LENGTH_SHORT).show()
            }
        } else {
            createOrEdit(listOf(path), CreateDocumentTask(this, listOf(path)))
        }
    }

    internal fun onImagesPicked(paths: List<String>) {
        // Picks that are empty, or that arrive after the UI is gone, are dropped.
        if (paths.isEmpty() || !isFragmentUiReady()) return
        // Gallery images use CreateDocumentFastTask; camera photos use CreateDocumentTask.
        createOrEdit(paths, CreateDocumentFastTask(this, paths))
    }

    /** A new document (type [DOC_TYPE]) made by [create] opens in its detail; in scan-only mode the pages are appended to the existing document. */
    private fun createOrEdit(paths: List<String>, create: suspend (CoroutineScope) -> Result<Document>) {
        // In scan-only mode the create task is never run.
        if (viewModel.isScanOnlyMode.value) return appendToDocument(paths)
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在创建文档...")
            // The task runs on the IO dispatcher with that scope as its argument; handling resumes
            // in the view lifecycle scope's main-thread context.
            val result = withContext(Dispatchers.IO, create)
            // The loader hides before either outcome is handled.
            hideLoading()
            result.onSuccess { document ->
                viewModel.clearCapturedImages()
                startActivity(DocumentDetailActivity.createIntent(requireContext(), document.id, document.title, "", "", "",
                    document.pageCount, document.pages.map { it.imagePath }, docType = DOC_TYPE, needEnhance = true))
                // The hosting activity finishes right after the detail starts, so the camera
                // screen closes once the document opens.
                requireActivity().finish()
            }.onFailure { FloatingToast.makeText(requireContext(), "创建文档失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun appendToDocument(paths: List<String>) {
        // Without an existing document id, the pages are dropped silently.
        val documentId = viewModel.existingDocumentId.value ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在处理图片...")
            // A missing title is sent as an empty string, together with the existing images and
            // the new paths.
            val result = withContext(Dispatchers.IO, AppendImagesTask(this@PptScanFragment, documentId,
                viewModel.existingDocumentTitle.value.orEmpty(), viewModel.existingImages.value, paths))
            hideLoading()
            result.onSuccess { doc ->
                viewModel.clearCapturedImages()
                // The caller receives RESULT_OK with the updated document id under
                // "result_updated_document_id".
                requireActivity().apply { setResult(Activity.RESULT_OK, Intent().putExtra("result_updated_document_id", doc.id)); finish() }
            }.onFailure { FloatingToast.makeText(requireContext(), "追加图片失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        }
    }
}
