/*
 * Shows the photos from a watermark camera session as a paged preview with a thumbnail strip, and
 * lets the user rotate, crop, reorder, rename, favorite, export or keep shooting into the same
 * document. The page list `imagePaths`, the current index `selectedIndex`, `documentId` and
 * `documentImageSignature` are shared by almost every method. After each change to the list, the
 * code calls loadPreview, renderThumbnails and updatePageNavigation in turn. Before favoriting,
 * exporting, continuing capture or finishing, `ensureRecentDocument` runs under a mutex to create
 * the stored document or rewrite its pages. When the screen opens on an existing document,
 * `refreshDocumentPages` reloads its pages from the local database on create and on each resume,
 * rebuilding missing rows from files on disk.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.repository.createDocument
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.camera.CameraMode
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.repository.DocumentRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.databinding.ActivityWatermarkCameraResultBinding
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import com.zalsavo.kuaitutu.ui.adapter.ThumbnailAdapter
import com.zalsavo.kuaitutu.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import app.bitmap.FileUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class WatermarkCameraResultActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWatermarkCameraResultBinding
    private lateinit var thumbnailAdapter: ThumbnailAdapter

    /**
     * Ordered page image paths, where index n is page n+1; methods replace its contents in place
     * with clear/addAll rather than assigning a new list.
     */
    private var imagePaths: MutableList<String> = mutableListOf()
    /**
     * Index into imagePaths of the page in the preview; it is clamped with coerceIn after list
     * replacements, and getImagePath yields an empty string when it is out of range.
     */
    private var selectedIndex: Int = 0
    private var title: String = "水印相机"
    private var documentId: String? = null
    /**
     * Page paths joined with "|", e.g. ["a.jpg","b.jpg"] gives "a.jpg|b.jpg"; ensureRecentDocument
     * compares it to the current list to decide whether the stored pages must be rewritten, and it
     * stays empty until paths are known to be stored.
     */
    private var documentImageSignature: String = ""

    private var isFavorite: Boolean = false
    /**
     * Set while an export is preparing its document, so a second tap on export during that wait
     * returns at once.
     */
    private var isExporting: Boolean = false
    /**
     * Path whose load failure was last toasted, so repeated failures of the same page show one
     * toast; a successful load of that path clears it.
     */
    private var previewLoadErrorPath: String? = null
    private val documentService: DocumentService by lazy {
        DocumentService.getInstance(this)
    }
    private val documentRepository by lazy { DocumentRepository(this) }
    private val recentDocumentStore by lazy { RecentDocumentStore.getInstance(this) }
    private val database by lazy { AppDatabase.getInstance(this) }
    private val pageDao by lazy { database.pageDao() }
    private val documentDao by lazy { database.documentDao() }

    /**
     * Serializes ensureRecentDocument so overlapping callers (crop, rotate, back, export) cannot
     * each create a document; a later caller sees the documentId set by the earlier one.
     */
    private val recentDocumentMutex = Mutex()

    /**
     * Launchers are registered as field initializers, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val continueCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onContinueCaptureResult(result)
        }

    private val pageManageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPageManageResult(result)
        }

    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCropResult(result)
        }

    companion object {
        private const val TAG = "WatermarkCameraResult"

        private const val EXTRA_IMAGE_PATH = "extra_image_path"
        private const val EXTRA_IMAGE_PATHS = "extra_image_paths"
        private const val EXTRA_SELECTED_INDEX = "extra_selected_index"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_DOCUMENT_ID = "extra_document_id"
        /**
         * Document type passed to createDocument and to export, and one of the markers
         * isWatermarkCameraDocument accepts.
         */
        private const val DOC_TYPE = "watermark_camera"

        // Configuration extras
        const val EXTRA_WATERMARK_TEMPLATE = "extra_watermark_template"
        /**
         * These keys are only read back from the launching intent by copyWatermarkConfigTo, which
         * forwards them to the camera.
         */
        const val EXTRA_WATERMARK_LOCATION = "extra_watermark_location"
        const val EXTRA_WATERMARK_CUSTOM = "extra_watermark_custom"
        const val EXTRA_WATERMARK_TIME_FORMAT = "extra_watermark_time_format"
        const val EXTRA_WATERMARK_SHOW_VERIFY = "extra_watermark_show_verify"
        const val EXTRA_WATERMARK_SHOW_LOGO = "extra_watermark_show_logo"
        const val EXTRA_WATERMARK_SHOW_LOCATION = "extra_watermark_show_location"
        /**
         * Keys of the result intent filled by finishWithCurrentImages.
         */
        const val RESULT_IMAGE_PATHS = "result_image_paths"
        const val RESULT_DOCUMENT_ID = "result_document_id"

        /**
         * Single-photo entry; the list holds one path and index 0 is selected.
         */
        fun start(context: Context, imagePath: String, title: String) {
            start(context, listOf(imagePath), title, 0)
        }

        fun start(context: Context, imagePaths: List<String>, title: String, selectedIndex: Int = 0) {
            context.startActivity(createIntent(context, imagePaths, title, selectedIndex))
        }

        /**
         * EXTRA_IMAGE_PATH carries the selected path, or "" when selectedIndex is outside the
         * list, and onCreate reads it only if the list extra is absent; a null documentId makes
         * the screen create a new document on first save.
         */
        fun createIntent(
            context: Context,
            imagePaths: List<String>,
            title: String,
            selectedIndex: Int = 0,
            documentId: String? = null
        ): Intent {
            return Intent(context, WatermarkCameraResultActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_PATH, imagePaths.getOrElse(selectedIndex) { "" })
                putStringArrayListExtra(EXTRA_IMAGE_PATHS, ArrayList(imagePaths))
                putExtra(EXTRA_DOCUMENT_ID, documentId)
                putExtra(EXTRA_SELECTED_INDEX, selectedIndex)
                putExtra(EXTRA_TITLE, title)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWatermarkCameraResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The list extra wins; when only the single path is present and blank, filtering leaves an
        // empty list.
        val incoming = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS)
            ?: listOf(intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty())
        imagePaths = incoming.filter { it.isNotBlank() }.toMutableList()
        // The upper bound uses maxOf so an empty list gives the range 0..0 instead of an invalid
        // one; e.g. 3 paths and index 7 give 2.
        selectedIndex = intent.getIntExtra(EXTRA_SELECTED_INDEX, 0)
            .coerceIn(0, maxOf(imagePaths.size - 1, 0))
        documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID)?.takeIf { it.isNotBlank() }
        // For an opened document the incoming paths count as already stored, so the first
        // ensureRecentDocument does not rewrite pages; new sessions keep "" and get a document
        // created.
        if (documentId != null) {
            documentImageSignature = imagePaths.joinToString("|")
        }
        // The title extra replaces the default title only when present.
        title = intent.getStringExtra(EXTRA_TITLE) ?: title
        binding.tvFileName.text = title

        binding.btnBack.setOnClickListener {
            finishWithCurrentImages()
        }

        binding.btnRetake.setOnClickListener {
            continueCapture()
        }

        binding.btnRotateLeft.setOnClickListener {
            rotateLeft()
        }

        binding.btnCrop.setOnClickListener {
            startCrop()
        }

        binding.btnPage.setOnClickListener {
            openPageManagement()
        }

        binding.btnExport.setOnClickListener {
            exportImage()
        }

        binding.btnEdit.setOnClickListener {
            showRenameDialog()
        }

        binding.btnFavorite.setOnClickListener {
            toggleFavorite()
        }

        binding.btnPrevPage.setOnClickListener {
            showPreviousPage()
        }

        binding.btnNextPage.setOnClickListener {
            showNextPage()
        }

        // System back takes the same path as the back button, so the document is saved and the
        // result set before the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithCurrentImages()
            }
        })

        // setupThumbnails must run first because renderThumbnails uses the lateinit adapter it
        // creates.
        setupThumbnails()
        setupPreviewContainerRatio()
        loadPreview()
        renderThumbnails()
        updatePageNavigation()
        loadDocumentMeta()
        // A new session creates its recent document in the background right away; an opened
        // document reloads its stored pages instead.
        if (documentId == null) {
            syncRecentDocumentAsync()
        } else {
            refreshDocumentPages()
        }
    }

    /**
     * onResume also follows onCreate, so an opened document is refreshed at start and again after
     * returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        if (documentId != null) {
            refreshDocumentPages()
        }
    }

    /**
     * Navigation shows only with two or more pages; e.g. index 0 of 3 gives "1/3", with the
     * previous button disabled and dimmed to 0.35 alpha.
     */
    private fun updatePageNavigation() {
        val hasMultiplePages = imagePaths.size > 1
        binding.layoutPageNavigation.visibility = if (hasMultiplePages) View.VISIBLE else View.GONE
        if (!hasMultiplePages) return

        binding.tvPageIndicator.text = "${selectedIndex + 1}/${imagePaths.size}"
        binding.btnPrevPage.isEnabled = selectedIndex > 0
        binding.btnNextPage.isEnabled = selectedIndex < imagePaths.size - 1
        binding.btnPrevPage.alpha = if (binding.btnPrevPage.isEnabled) 1f else 0.35f
        binding.btnNextPage.alpha = if (binding.btnNextPage.isEnabled) 1f else 0.35f
    }

    /**
     * The returned document is discarded; its effects arrive through the fields
     * ensureRecentDocument updates.
     */
    private fun syncRecentDocumentAsync() {
        lifecycleScope.launch {
            ensureRecentDocument()
        }
    }

    /**
     * Cropping applies to the current page only, and onCropResult writes the returned path back at
     * selectedIndex.
     */
    private fun startCrop() {
        if (getImagePath().isBlank()) return
        cropLauncher.launch(
            WatermarkImageCropActivity.createIntent(this, getImagePath())
        )
    }

    /**
     * Favoriting needs a stored document, so one is created first when documentId is null; the new
     * state returned by the repository is mirrored into the recent-document store.
     */
    private fun toggleFavorite() {
        lifecycleScope.launch {
            val ensuredId = documentId ?: ensureRecentDocument()?.id
            if (ensuredId.isNullOrBlank()) {
                ToastUtils.makeText(this@WatermarkCameraResultActivity, "保存最近文档失败", Toast.LENGTH_SHORT).show()
                return@launch
            }

            documentRepository.toggleFavorite(ensuredId)
                .onSuccess { favorite ->
                    isFavorite = favorite
                    updateFavoriteIcon(animate = true)
                    recentDocumentStore.updateFavoriteState(ensuredId, favorite)
                    ToastUtils.makeText(
                        this@WatermarkCameraResultActivity,
                        if (favorite) "已收藏" else "已取消收藏",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                .onFailure { error ->
                    ToastUtils.makeText(
                        this@WatermarkCameraResultActivity,
                        error.message ?: "收藏操作失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
        }
    }

    /**
     * Animated mode fades and shrinks the button over 100 ms, swaps the icon at the end, then
     * grows it back over 150 ms; cancelling first keeps rapid toggles from stacking animations,
     * and the static mode resets alpha and scale in case an animation was cut off.
     */
    private fun updateFavoriteIcon(animate: Boolean = false) {
        val iconRes = if (isFavorite) R.drawable.ic_collectioned else R.drawable.ic_collection
        if (animate) {
            binding.btnFavorite.animate().cancel()
            binding.btnFavorite.animate()
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(100)
                .withEndAction {
                    binding.btnFavorite.setImageResource(iconRes)
                    binding.btnFavorite.alpha = 0f
                    binding.btnFavorite.scaleX = 0.8f
                    binding.btnFavorite.scaleY = 0.8f
                    binding.btnFavorite.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(150)
                        .start()
                }
                .start()
        } else {
            binding.btnFavorite.alpha = 1f
            binding.btnFavorite.scaleX = 1f
            binding.btnFavorite.scaleY = 1f
            binding.btnFavorite.setImageResource(iconRes)
        }
        binding.btnFavorite.contentDescription = getString(
            if (isFavorite) R.string.favorite_added else R.string.favorite
        )
    }

    /**
     * Sizes the paper view to the largest portrait rectangle with the stated ratio that fits
     * inside the content area minus 16 dp on each side.
     */
    private fun setupPreviewContainerRatio() {
        val paddingPx = (16 * resources.displayMetrics.density).toInt()
        val updateRatio = {
            val content = binding.contentContainer
            val paper = binding.paperContainer
            val contentW = content.width - paddingPx * 2
            val contentH = content.height - paddingPx * 2
            if (contentW > 0 && contentH > 0) {
                // Paper keeps a portrait height/width ratio of 1.4142857
                val targetWidthByHeight = (contentH / 1.4142857f).toInt()
                // Example: a 1000x1200 inner area gives width 848, below 1000, so 848x1200; a
                // 600x1200 area gives 848, not below 600, so 600x848.
                val (finalW, finalH) = if (targetWidthByHeight < contentW) {
                    targetWidthByHeight to contentH
                } else {
                    contentW to (contentW * 1.4142857f).toInt()
                }
                val params = paper.layoutParams as FrameLayout.LayoutParams
                // Layout params are reassigned only on change, because reassigning them requests a
                // layout that fires this same listener again.
                if (params.width != finalW || params.height != finalH) {
                    params.width = finalW
                    params.height = finalH
                    paper.layoutParams = params
                }
            }
        }
        // The listener covers later size changes, and the posted call covers the first pass once
        // the initial layout has given the container a size.
        binding.contentContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateRatio()
        }
        binding.contentContainer.post { updateRatio() }
    }

    /**
     * Rotates the current page's file itself by 90 degrees counterclockwise on the calling thread,
     * then reloads the views.
     */
    private fun rotateLeft() {
        val rawBitmap = BitmapFactory.decodeFile(getImagePath())
        if (rawBitmap == null) {
            ToastUtils.makeText(this, "无法加载水印照片", Toast.LENGTH_SHORT).show()
            return
        }
        val rotatedBitmap = runCatching {
            // createBitmap can return the source bitmap itself, which is why the identity check
            // below avoids recycling the same bitmap twice.
            Matrix().apply { postRotate(-90f) }.let { matrix ->
                Bitmap.createBitmap(
                    rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true
                )
            }
        }.getOrNull()
        if (rotatedBitmap == null) {
            rawBitmap.recycle()
            ToastUtils.makeText(this, "旋转失败", Toast.LENGTH_SHORT).show()
            return
        }
        // The temporary file sits beside the source, so renameTo replaces it within the same
        // directory.
        val tempFile = File("${getImagePath()}.tmp")
        val saved = runCatching {
            // The rotated image is written to a temporary file that then replaces the source file
            // as JPEG at quality 95, so each rotation re-encodes it.
            FileOutputStream(tempFile).use { out ->
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            } && tempFile.renameTo(File(getImagePath()))
        }.getOrElse { false }
        // On failure only the temporary file is removed and the source is left as it was.
        if (!saved) {
            tempFile.delete()
        }
        if (rawBitmap !== rotatedBitmap) rawBitmap.recycle()
        rotatedBitmap.recycle()
        // The path is unchanged, so when a document exists ensureRecentDocument sees an equal
        // signature and returns without rewriting pages.
        if (saved) {
            loadPreview()
            renderThumbnails()
            syncRecentDocumentAsync()
        } else {
            ToastUtils.makeText(this, "旋转失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveImageToAlbum() {
        val file = File(getImagePath())
        if (!file.exists()) {
            ToastUtils.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show()
            return
        }
        val fileName = "${title}.jpg"
        val saved = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        "${Environment.DIRECTORY_PICTURES}/KuaitutuScanner"
                    )
                }
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return@runCatching false
                contentResolver.openOutputStream(uri)?.use { output ->
                    FileInputStream(file).use { input -> input.copyTo(output) }
                }
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KuaitutuScanner")
                dir.mkdirs()
                val destFile = File(dir, fileName)
                FileInputStream(file).use { input ->
                    FileOutputStream(destFile).use { output -> input.copyTo(output) }
                }
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
            }
            true
        }.getOrDefault(false)
        if (saved) {
            ToastUtils.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show()
        } else {
            ToastUtils.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rebuilds page rows for a document whose database has fewer pages than expected, using known
     * paths plus image files found in nearby folders; it returns the rows it inserted or the
     * unchanged existing list.
     */
    private suspend fun recoverPagesFromLocalFiles(
        documentId: String,
        fallbackImages: List<String>,
        existingPages: List<PageEntity>
    ): List<PageEntity> {
        val currentDocument = documentDao.getDocumentById(documentId) ?: return emptyList()
        // Example: stored pageCount 2, no fallbacks and 3 paths on screen give an expected count
        // of 3.
        val expectedCount = maxOf(
            currentDocument.pageCount,
            fallbackImages.size,
            imagePaths.size
        )
        // With nothing expected, no folders are scanned and nothing is written.
        if (expectedCount <= 0) {
            return existingPages
        }

        // Directories that may still hold page images of this document
        val candidateDirs = buildList {
            (existingPages.map { it.imagePath } + fallbackImages + imagePaths)
                .asSequence()
                .mapNotNull { File(it).parentFile }
                .filter { it.isDirectory }
                .forEach { add(it) }
            // The folder named after the document title under the app's pages directory is also
            // searched.
            currentDocument.title.takeIf { it.isNotBlank() }?.let { dirName ->
                add(File(FileUtil.getDocumentPagesDir(this@WatermarkCameraResultActivity), dirName))
            }
        }.distinctBy { it.absolutePath }

        // Every non-empty file in the candidate folders is a candidate, oldest first, with ties
        // broken by name, so page order follows capture time.
        val recoveredFiles = candidateDirs
            .asSequence()
            .mapNotNull { it.listFiles() }
            .flatMap { it.asSequence() }
            .filter { it.isFile && it.length() > 0L }
            .sortedWith(compareBy<File> { it.lastModified() }.thenBy { it.name })
            .toList()

        // Known pages come first, then the fallbacks, then found files, so the cap at the expected
        // count drops found files before known ones; duplicates by absolute path are dropped,
        // keeping the first position.
        val localImages = (existingPages.map { it.imagePath } + fallbackImages + imagePaths + recoveredFiles.map { it.absolutePath })
            .filter { it.isNotBlank() }
            .distinctBy { File(it).absolutePath }
            .take(expectedCount)

        // When the merged list is no longer than the stored rows, nothing is written.
        if (localImages.size <= existingPages.size) {
            return existingPages
        }

        Log.d(
            TAG,
            "recoverPagesFromLocalFiles: documentId=$documentId, expected=$expectedCount, existing=${existingPages.size}, recovered=${localImages.size}, dirs=${candidateDirs.map { it.absolutePath }}"
        )

        // Ids follow the documentId_n pattern and order starts at 1, as in buildCurrentDocument;
        // the thumbnail path reuses the full image.
        val recoveredPages = localImages.mapIndexed { index, imagePath ->
            PageEntity(
                id = "${documentId}_${index + 1}",
                documentId = documentId,
                imagePath = imagePath,
                thumbPath = imagePath,
                order = index + 1,
                syncStatus = "pending"
            )
        }
        pageDao.insertPages(recoveredPages)

        // The stored page count is only raised, never lowered, and the document is then marked
        // pending and dirty.
        if (currentDocument.pageCount < recoveredPages.size) {
            documentDao.insertDocument(
                currentDocument.copy(
                    pageCount = recoveredPages.size,
                    updatedAt = System.currentTimeMillis(),
                    syncStatus = "pending",
                    isDirty = true
                )
            )
        }
        return recoveredPages
    }

    /**
     * Reloads pages for an opened document: local rows first, with recovery from disk when too few
     * exist, then the fallback list, then repository keywords only when both are empty; title and
     * favorite state always come from the repository when it returns a document.
     */
    private fun refreshDocumentPages(fallbackImages: List<String> = emptyList()) {
        val currentId = documentId ?: return
        lifecycleScope.launch {
            val canonicalId = withContext(Dispatchers.IO) {
                resolveLocalDocumentId(currentId)
            }
            // The canonical local id replaces documentId, so later saves address the local row
            // even if the screen was opened with a cloud id.
            documentId = canonicalId

            var localPages = withContext(Dispatchers.IO) {
                pageDao.getPagesByDocumentOnce(canonicalId)
            }
            val localDocument = withContext(Dispatchers.IO) {
                documentDao.getDocumentById(canonicalId)
            }
            val expectedPageCount = maxOf(
                localDocument?.pageCount ?: 0,
                imagePaths.size,
                fallbackImages.size
            )
            // Recovery runs only for watermark documents, identified by type or by title when the
            // row is missing.
            if (isWatermarkCameraDocument(localDocument?.docType, localDocument?.title ?: title) &&
                localPages.size < expectedPageCount
            ) {
                localPages = withContext(Dispatchers.IO) {
                    recoverPagesFromLocalFiles(canonicalId, fallbackImages, localPages)
                }
            }
            // Rows are sorted by their order field and blank paths dropped before being shown.
            val localImages = localPages
                .sortedBy { it.order }
                .mapNotNull { page -> page.imagePath.takeIf { it.isNotBlank() } }
            if (localImages.isNotEmpty()) {
                applyImagePaths(localImages, selectLast = false)
            } else if (fallbackImages.isNotEmpty()) {
                applyImagePaths(fallbackImages, selectLast = false)
            }

            val remoteDocument = documentRepository.getDocument(canonicalId)
            if (remoteDocument != null) {
                val remoteImages = remoteDocument.keywords
                    .mapNotNull { item -> item.imagePath.takeIf { it.isNotBlank() } }
                if (localImages.isEmpty() && fallbackImages.isEmpty() && remoteImages.isNotEmpty()) {
                    applyImagePaths(remoteImages, selectLast = false)
                }
                title = remoteDocument.title
                binding.tvFileName.text = remoteDocument.title
                isFavorite = remoteDocument.isFavorite
                updateFavoriteIcon()
            }
            // The recent-document store is refreshed even when the repository returned nothing.
            recentDocumentStore.refresh()
        }
    }

    /**
     * Maps an id to a local document id: a direct match wins, then a numeric id is tried as a
     * cloud id, e.g. "42" finds the local row whose cloud id is 42; otherwise the input is
     * returned.
     */
    private suspend fun resolveLocalDocumentId(id: String): String {
        documentDao.getDocumentById(id)?.let { return it.id }
        val cloudId = id.toLongOrNull() ?: return id
        return documentDao.getDocumentByCloudId(cloudId)?.id ?: id
    }

    /**
     * A copy is passed so later in-place edits of imagePaths do not alter the list the adapter
     * already holds.
     */
    private fun renderThumbnails() {
        thumbnailAdapter.submitList(imagePaths.toList())
        thumbnailAdapter.setSelectedIndex(selectedIndex)
    }

    /**
     * Decodes only the bounds to log the file's dimensions next to existence and size, and shows
     * the toast only when the path differs from the last one reported.
     */
    private fun reportPreviewLoadFailure(path: String, file: File, throwable: Throwable?) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        if (file.isFile) {
            BitmapFactory.decodeFile(path, options)
        }
        Log.e(
            TAG,
            "IMG01 preview load failed: path=$path, exists=${file.exists()}, size=${file.length()}, dimensions=${options.outWidth}x${options.outHeight}",
            throwable
        )
        if (previewLoadErrorPath != path) {
            previewLoadErrorPath = path
            ToastUtils.makeText(this, "无法加载水印照片（IMG01）", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The name is trimmed, a blank name is rejected and an unchanged name just closes the dialog;
     * without a document only the on-screen title changes, and ensureRecentDocument later passes
     * it to createDocument.
     */
    private fun showRenameDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_rename, null)
        val etName = view.findViewById<EditText>(R.id.et_name)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        etName.setText(title)
        etName.setSelection(title.length)

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val name = etName.text.toString().trim()
            if (name.isBlank()) {
                ToastUtils.makeText(this, "文件名不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (name == title) {
                dialog.dismiss()
                return@setOnClickListener
            }
            // Disabling confirm keeps a second tap from starting another update while the first
            // runs.
            btnConfirm.isEnabled = false
            lifecycleScope.launch {
                documentId?.let { id ->
                    documentRepository.updateDocumentTitle(id, name)
                }
                title = name
                binding.tvFileName.text = name
                dialog.dismiss()
            }
        }
        // Focus and the keyboard are requested once the dialog is shown, when its window exists.
        dialog.setOnShowListener {
            etName.requestFocus()
            dialog.window?.setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
        dialog.show()
    }

    /**
     * A tap changes only the selection and preview; the list is not resubmitted.
     */
    private fun setupThumbnails() {
        thumbnailAdapter = ThumbnailAdapter { index, _ ->
            selectedIndex = index
            loadPreview()
            thumbnailAdapter.setSelectedIndex(index)
            updatePageNavigation()
        }
        binding.rvThumbnails.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvThumbnails.adapter = thumbnailAdapter
    }

    /**
     * Stops at the first page; the next-page method stops at the last one the same way.
     */
    private fun showPreviousPage() {
        if (selectedIndex <= 0) return
        selectedIndex--
        loadPreview()
        thumbnailAdapter.setSelectedIndex(selectedIndex)
        updatePageNavigation()
    }

    private fun showNextPage() {
        if (selectedIndex >= imagePaths.size - 1) return
        selectedIndex++
        loadPreview()
        thumbnailAdapter.setSelectedIndex(selectedIndex)
        updatePageNavigation()
    }

    private fun shareImage() {
        val file = File(getImagePath())
        if (!file.exists()) {
            ToastUtils.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show()
            return
        }
        val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "分享水印照片"))
    }

    /**
     * Copies only the watermark settings present in the launching intent; boolean keys are checked
     * with hasExtra first, so the default true is never used.
     */
    private fun copyWatermarkConfigTo(intent: Intent) {
        // Template & location
        listOf(
            EXTRA_WATERMARK_TEMPLATE,
            EXTRA_WATERMARK_LOCATION,
            EXTRA_WATERMARK_CUSTOM,
            EXTRA_WATERMARK_TIME_FORMAT
        ).forEach { key ->
            val value = getIntent().getStringExtra(key)
            if (value != null) {
                intent.putExtra(key, value)
            }
        }
        // Boolean toggles
        listOf(
            EXTRA_WATERMARK_SHOW_VERIFY,
            EXTRA_WATERMARK_SHOW_LOGO,
            EXTRA_WATERMARK_SHOW_LOCATION
        ).forEach { key ->
            if (getIntent().hasExtra(key)) {
                intent.putExtra(key, getIntent().getBooleanExtra(key, true))
            }
        }
    }

    /**
     * Resolves the document and checks its local row still exists, falling back to
     * ensureRecentDocument, before opening the camera with the current title and pages so new
     * shots join this document.
     */
    private fun continueCapture() {
        lifecycleScope.launch {
            val targetDocumentId = documentId?.let { currentId ->
                withContext(Dispatchers.IO) {
                    documentDao.getDocumentById(resolveLocalDocumentId(currentId))?.id
                }
            } ?: ensureRecentDocument()?.id
            if (targetDocumentId.isNullOrBlank()) {
                ToastUtils.makeText(this@WatermarkCameraResultActivity, "保存最近文档失败", Toast.LENGTH_SHORT).show()
                return@launch
            }

            documentId = targetDocumentId
            val documentTitle = title
            val currentImages = imagePaths.toList()

            val intent = Intent(this@WatermarkCameraResultActivity, UnifiedCameraActivity::class.java).apply {
                putExtra("extra_initial_mode", CameraMode.WATERMARK_CAMERA.index)
                putExtra("extra_scan_only_mode", true)
                putExtra("extra_existing_document_id", targetDocumentId)
                putExtra("extra_existing_document_title", documentTitle)
                putStringArrayListExtra("extra_existing_images", ArrayList(currentImages))
            }
            copyWatermarkConfigTo(intent)
            continueCaptureLauncher.launch(intent)
        }
    }

    /**
     * Ignores cancelled results; a returned document id replaces the current one before the images
     * are handled.
     */
    private fun onContinueCaptureResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val updatedDocumentId = result.data?.getStringExtra("result_updated_document_id")?.takeIf { it.isNotBlank() }
        if (updatedDocumentId != null) {
            documentId = updatedDocumentId
        }
        val updatedImages = result.data?.getStringArrayListExtra("result_updated_image_paths")
            ?.filter { it.isNotBlank() }
            ?: emptyList()

        // With a document, returned images are persisted only if they outnumber the stored pages,
        // and the screen is refreshed once that step ends. Without one they are only shown.
        if (updatedImages.isNotEmpty()) {
            // Persisting and refreshing share one coroutine so the refresh reads the rows written
            // first.
            documentId?.let { currentId ->
                lifecycleScope.launch {
                    persistReturnedImagesIfNewer(currentId, updatedImages)
                    refreshDocumentPages()
                }
            } ?: run {
                applyImagePaths(updatedImages, selectLast = false)
            }
        } else {
            refreshDocumentPages()
        }
    }

    /**
     * Builds a document from memory for use when the repository returns none; both timestamps are
     * now and pages are numbered from 1.
     */
    private fun buildCurrentDocument(documentId: String): Document {
        val now = System.currentTimeMillis()
        val docTitle = title
        return Document(
            id = documentId,
            title = docTitle,
            createdAt = now,
            updatedAt = now,
            pages = imagePaths.mapIndexed { index, path ->
                DocumentKeyword(
                    id = "${documentId}_${index + 1}",
                    documentId = documentId,
                    imagePath = path,
                    pageNumber = index + 1
                )
            },
            isFavorite = isFavorite,
            pageCount = imagePaths.size
        )
    }

    /**
     * An empty or all-blank list is ignored so the screen is never cleared; the signature is set
     * from the new list, which is then treated as stored. E.g. index 4 with a new list of 2 pages
     * selects index 1.
     */
    private fun applyImagePaths(newImages: List<String>, selectLast: Boolean) {
        val cleanedImages = newImages.filter { it.isNotBlank() }
        if (cleanedImages.isEmpty()) return
        imagePaths.clear()
        imagePaths.addAll(cleanedImages)
        selectedIndex = if (selectLast) imagePaths.size - 1 else selectedIndex.coerceIn(0, imagePaths.size - 1)
        documentImageSignature = imagePaths.joinToString("|")
        loadPreview()
        renderThumbnails()
        updatePageNavigation()
    }

    /**
     * Writes returned images only when there are more of them than stored rows, so a shorter list
     * cannot drop pages.
     */
    private suspend fun persistReturnedImagesIfNewer(documentId: String, returnedImages: List<String>) {
        if (returnedImages.isEmpty()) return
        val existingPageCount = withContext(Dispatchers.IO) {
            pageDao.getPagesByDocumentOnce(documentId).size
        }
        if (returnedImages.size <= existingPageCount) return
        withContext(Dispatchers.IO) {
            documentRepository.updateDocumentPages(documentId, returnedImages)
        }
    }

    private fun openPageManagement() {
        val currentImage = getImagePath()
        if (currentImage.isBlank()) return

        // Only paths are sent; the other two fields of each item are null.
        val pages = ArrayList(imagePaths.map { path ->
            PageUpdateItem(null, path, null)
        })
        pageManageLauncher.launch(PageManagementActivity.createIntent(this, pages))
    }

    /**
     * An empty result is ignored; the signature is left unchanged, so the following sync sees new
     * paths and rewrites the stored pages.
     */
    private fun onPageManageResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val updatedPages = result.data?.getParcelableArrayListExtra<PageUpdateItem>("result_pages")
        val updatedImages = updatedPages
            ?.mapNotNull { item -> item.path.takeIf { it.isNotBlank() } }
            .orEmpty()
        if (updatedImages.isNotEmpty()) {
            imagePaths.clear()
            imagePaths.addAll(updatedImages)
            selectedIndex = selectedIndex.coerceIn(0, imagePaths.size - 1)
            loadPreview()
            renderThumbnails()
            updatePageNavigation()
            syncRecentDocumentAsync()
        }
    }

    private fun getImagePath(): String {
        return imagePaths.getOrElse(selectedIndex) { "" }
    }

    /**
     * Export needs a stored document, so it is ensured first; stored keyword paths are exported,
     * or the on-screen paths when the document has none.
     */
    private fun exportImage() {
        if (imagePaths.isEmpty() || isExporting) return
        isExporting = true
        lifecycleScope.launch {
            val document = ensureRecentDocument()
            isExporting = false
            if (document == null) {
                ToastUtils.makeText(this@WatermarkCameraResultActivity, "保存最近文档失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            val exportImages = document.keywords.map { it.imagePath }.ifEmpty { imagePaths }
            val intent = DocumentExportActivity.createIntent(
                context = this@WatermarkCameraResultActivity,
                documentId = document.id,
                documentTitle = document.title,
                docType = DOC_TYPE,
                pageCount = exportImages.size,
                images = exportImages
            )
            startActivity(intent)
        }
    }

    /**
     * A returned path replaces the current page, which changes the signature so the sync rewrites
     * the stored pages.
     */
    private fun onCropResult(result: ActivityResult) {
        val path = result.data?.getStringExtra("result_image_path").orEmpty()
        if (result.resultCode == RESULT_OK && path.isNotBlank()) {
            imagePaths[selectedIndex] = path
            loadPreview()
            renderThumbnails()
            updatePageNavigation()
            syncRecentDocumentAsync()
        }
    }

    /**
     * Three cases: an existing document with an unchanged signature is just fetched; an existing
     * one with changed paths has its pages rewritten and the screen reloaded from the stored
     * result; without an id a new document is created and its title, favorite state and paths
     * adopted. Returns null only when creation fails.
     */
    private suspend fun ensureRecentDocument(): Document? = recentDocumentMutex.withLock {
        val currentSignature = imagePaths.joinToString("|")
        // The id is resolved before the check so a cloud id still counts as an existing document.
        val existingId = documentId?.let { resolveLocalDocumentId(it) }
        if (existingId != null) {
            documentId = existingId
        }
        if (existingId != null) {
            if (currentSignature == documentImageSignature) {
                return@withLock documentRepository.getDocument(existingId) ?: buildCurrentDocument(existingId)
            }
            documentRepository.updateDocumentPages(existingId, imagePaths)
            val refreshed = documentRepository.getDocument(existingId)
            val refreshedImages = refreshed?.keywords?.map { it.imagePath } ?: emptyList()
            if (refreshedImages.isNotEmpty()) {
                imagePaths.clear()
                imagePaths.addAll(refreshedImages)
                selectedIndex = selectedIndex.coerceIn(0, imagePaths.size - 1)
                loadPreview()
                renderThumbnails()
                updatePageNavigation()
            }
            documentImageSignature = imagePaths.joinToString("|")
            recentDocumentStore.refresh()
            return@withLock refreshed ?: buildCurrentDocument(existingId)
        }

        // The service may return a different title and paths from those sent, so the screen adopts
        // the returned values.
        val doc = documentService.createDocument(imagePaths, title, docType = DOC_TYPE).getOrNull()
            ?: return@withLock null
        documentId = doc.id
        title = doc.title
        binding.tvFileName.text = doc.title
        isFavorite = doc.isFavorite
        updateFavoriteIcon()
        documentImageSignature = doc.keywords.joinToString("|") { it.imagePath }
        imagePaths.clear()
        imagePaths.addAll(doc.keywords.map { it.imagePath })
        selectedIndex = selectedIndex.coerceIn(0, imagePaths.size - 1)
        loadPreview()
        renderThumbnails()
        updatePageNavigation()
        recentDocumentStore.refresh()
        doc
    }

    /**
     * Waits for the save whether or not it succeeds; the result carries the paths and the document
     * id, which may still be null.
     */
    private fun finishWithCurrentImages() {
        lifecycleScope.launch {
            ensureRecentDocument()
            setResult(
                RESULT_OK,
                Intent()
                    .putStringArrayListExtra(RESULT_IMAGE_PATHS, ArrayList(imagePaths))
                    .putExtra(RESULT_DOCUMENT_ID, documentId)
            )
            finish()
        }
    }

    /**
     * A document counts as watermark when its type matches DOC_TYPE or its title starts with
     * either of two prefixes, the first being the default screen title.
     */
    private fun isWatermarkCameraDocument(docType: String?, docTitle: String): Boolean {
        return docType == DOC_TYPE ||
            docTitle.startsWith("水印相机") ||
            docTitle.startsWith("\u59d8\u6751\u5d43\u9429\u544a\u6e80")
    }

    /**
     * Replaces the title and favorite icon with stored values when the repository has the
     * document.
     */
    private fun loadDocumentMeta() {
        val id = documentId ?: return
        lifecycleScope.launch {
            val document = documentRepository.getDocument(id)
            if (document != null) {
                title = document.title
                binding.tvFileName.text = document.title
                isFavorite = document.isFavorite
                updateFavoriteIcon()
            }
        }
    }

    /**
     * Files that are missing or empty are reported without calling Glide; decoding is capped at
     * 3072 px per side, and both caches are skipped so a file rewritten in place, as by rotation,
     * is decoded afresh.
     */
    private fun loadPreview() {
        val path = getImagePath()
        val imageFile = File(path)
        val hasReadableFile = path.isNotBlank() && imageFile.isFile && imageFile.length() > 0L
        if (!hasReadableFile) {
            reportPreviewLoadFailure(path, imageFile, throwable = null)
            return
        }
        Glide.with(binding.ivPreview)
            .load(imageFile)
            .override(3072, 3072)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .dontAnimate()
            .dontTransform()
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Clearing the marker lets a later failure of this same page toast again.
                    if (previewLoadErrorPath == path) {
                        previewLoadErrorPath = null
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false in both callbacks leaves Glide's normal handling of the
                    // target in place.
                    reportPreviewLoadFailure(path, imageFile, e)
                    return false
                }
            })
            .into(binding.ivPreview)
    }
}
