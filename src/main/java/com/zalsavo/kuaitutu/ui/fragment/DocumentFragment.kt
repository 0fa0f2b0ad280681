/*
 * Document page that observes the recent-document store. It filters each snapshot by the selected
 * asset tab and passes it to DocumentListUpdater, which calls back into the internal state and
 * helpers here. Folder management and the import entries go through applyDocumentAction and
 * require login. An action that arrives before the view exists waits in pendingAction and runs at
 * the end of onViewCreated. Picked images are copied to the cache and imported as original images,
 * picked office files go to the PDF, Word or Excel service, and every import ends with a store
 * refresh.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.ui.activity.CategoryDocumentListActivity
import kotlinx.coroutines.flow.collectLatest
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import java.io.File
import java.util.UUID
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.data.remote.dto.CreateFromFilesRequest
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.data.service.ExcelImportService
import com.zalsavo.kuaitutu.data.service.PdfImportService
import com.zalsavo.kuaitutu.data.service.WordImportService
import com.zalsavo.kuaitutu.domain.model.DocumentAssetKind
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.StoragePaths
import com.zalsavo.kuaitutu.databinding.FragmentDocumentBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentSearchActivity
import com.zalsavo.kuaitutu.ui.activity.FolderListActivity
import com.zalsavo.kuaitutu.ui.dialog.WechatImportFlowCoordinator
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 文档页：资产页签、导入入口、文件夹管理与文档列表。
 */
class DocumentFragment : Fragment() {

    private var _binding: FragmentDocumentBinding? = null
    /**
     * Throws outside the view's lifetime. The internal view getters below share that rule, while
     * methods that may run after the view is gone read _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Holds only one action; a later call replaces an earlier one.
     */
    private var pendingAction: DocumentAction? = null

    internal val rvDocuments get() = binding.rvDocuments
    internal val llEmptyState get() = binding.llEmptyState
    internal val llLoadMore get() = binding.llLoadMore
    internal val cvBatchDelete get() = binding.cvBatchDelete
    internal val btnLoginNow get() = binding.btnLoginNow

    // State read by DocumentListUpdater, which fills the list from each new document snapshot.
    internal var selectedFolderId: String? = null
    internal var sortOrder = SortOrder.DESCENDING
    internal var pageMode = DocumentPageMode.ALL
    /**
     * Read on every store emission, so a tab change also filters all later snapshots.
     */
    private var assetFilter: (Document) -> Boolean = { true }
    internal val pageSize = 20
    /**
     * Written only through updateHasMore, which also toggles the load-more row.
     */
    internal var hasMore = false
        private set
    internal var resultCount = 0
        private set
    internal val metaCache = HashMap<String, DocumentMeta>()
    internal val documentAdapter = DocumentFragmentAdapter()
    internal val categoryAdapter = CategoryAdapter { CategoryDocumentListActivity.start(requireContext(), it.key, it.title) }
    internal val listUpdater = DocumentListUpdater(this)

    /**
     * Cancelling the picker gives an empty list, which is ignored.
     */
    private val documentPicker = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) importDocuments(uris)
    }
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) importImages(uris)
    }
    /**
     * Created on first use. The hosting activity must be an AppCompatActivity, or the cast throws.
     * After an import, the coordinator's callback refreshes the store.
     */
    private val wechatImportFlow by lazy { WechatImportFlowCoordinator(requireActivity() as androidx.appcompat.app.AppCompatActivity) { RecentDocumentStore.getInstance(requireContext()).refreshAsync() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on first creation, and only if applyDocumentAction has not
        // already stored an action. An unknown name gives null.
        if (pendingAction == null && savedInstanceState == null) {
            pendingAction = arguments?.getString(ARG_INITIAL_ACTION)?.let { name ->
                DocumentAction.values().firstOrNull { it.name == name }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDocumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvDocuments.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDocuments.adapter = documentAdapter
        binding.llFolderManagement.setOnClickListener { applyDocumentAction(DocumentAction.OPEN_FOLDER_MANAGEMENT) }
        binding.llImportDocument.setOnClickListener { applyDocumentAction(DocumentAction.IMPORT_DOCUMENT) }
        binding.llImportImage.setOnClickListener { applyDocumentAction(DocumentAction.IMPORT_IMAGE) }
        binding.llWechatImport.setOnClickListener { requireLoginThen { wechatImportFlow.show() } }
        binding.llSearch.setOnClickListener { startActivity(Intent(requireContext(), DocumentSearchActivity::class.java)) }
        binding.btnLoginNow.setOnClickListener { requireLoginThen { updateLoginState() } }
        val store = RecentDocumentStore.getInstance(requireContext())
        val assetTabs = listOf(binding.tvAssetAll, binding.tvAssetScan, binding.tvAssetImage, binding.tvAssetOriginalFile)
        // Each tab selects itself by identity and deselects the others, then sets the page mode
        // and the filter.
        assetTabs.forEach { tab -> tab.setOnClickListener {
            assetTabs.forEach { it.isSelected = it === tab }
            // The original-file tab shows the documents by file type; the others list them.
            pageMode = if (tab === binding.tvAssetOriginalFile) DocumentPageMode.FILE_TYPE else DocumentPageMode.ALL
            // The scan tab lists scans (with text extracts and ID cards, as a SCAN refresh of the store does); the image tab images.
            assetFilter = when (tab) {
                // For example, an ID-card document shows on the scan tab even when its asset kind
                // is not SCAN.
                binding.tvAssetScan -> { d -> d.assetKind == DocumentAssetKind.SCAN || d.type == DocumentType.TEXT_EXTRACT || d.type == DocumentType.ID_CARD }
                binding.tvAssetImage -> { d -> d.type == DocumentType.IMAGE }
                else -> { _ -> true }
            }
            // Filters the current snapshot at once instead of waiting for the next store emission.
            viewLifecycleOwner.lifecycleScope.launch { listUpdater(store.documents.value.filter(assetFilter)) }
        } }
        binding.tvAssetAll.isSelected = true
        // Grid view switches the adapter to grid mode with two columns; list view restores a
        // single-column linear layout.
        binding.ivViewGrid.setOnClickListener { documentAdapter.setGridMode(true); binding.rvDocuments.layoutManager = GridLayoutManager(requireContext(), 2) }
        binding.ivViewList.setOnClickListener { documentAdapter.setGridMode(false); binding.rvDocuments.layoutManager = LinearLayoutManager(requireContext()) }
        documentAdapter.setOnItemClickListener { item, _ ->
            startActivity(DocumentDetailActivity.createIntent(requireContext(), item.documentId, item.title, "", "", "", item.pageCount, item.imagePaths))
        }
        // collectLatest cancels an update that is still running when a newer snapshot arrives, so
        // only the latest list is applied.
        viewLifecycleOwner.lifecycleScope.launch { store.documents.collectLatest { listUpdater(it.filter(assetFilter)) } }
        // Requested after the collector is attached, so the refreshed documents reach the list.
        store.refreshAsync()
        updateLoginState()
        // Runs last, once pickers and listeners are wired. The field is cleared first, so the
        // action runs only once.
        pendingAction?.let { action ->
            pendingAction = null
            applyDocumentAction(action)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks login every time the page returns, for example after a login screen closes.
        updateLoginState()
    }

    private fun updateLoginState() {
        val b = _binding ?: return
        val loggedIn = AuthTokenStore.isLoggedIn(requireContext())
        b.llNotLoggedIn.isVisible = !loggedIn
        b.llLoginBanner.isVisible = !loggedIn
        b.tvPleaseLogin.isVisible = !loggedIn
        b.btnLoginNow.isVisible = !loggedIn
        // The empty state follows the adapter's current item count.
        b.llEmptyState.isVisible = (b.rvDocuments.adapter?.itemCount ?: 0) == 0
    }

    /** 执行从其他页面转来的动作；视图尚未创建时留到 onViewCreated 执行。 */
    fun applyDocumentAction(action: DocumentAction) {
        // Before the view exists, or after it is destroyed, the action is stored instead and runs
        // when the next view is created.
        if (_binding == null || !isAdded) {
            pendingAction = action
            return
        }
        when (action) {
            DocumentAction.OPEN_FOLDER_MANAGEMENT ->
                requireLoginThen { startActivity(Intent(requireContext(), FolderListActivity::class.java)) }
            // The picker offers only the PDF, Word and Excel types listed in DOCUMENT_MIME_TYPES.
            DocumentAction.IMPORT_DOCUMENT -> requireLoginThen { documentPicker.launch(DOCUMENT_MIME_TYPES) }
            DocumentAction.IMPORT_IMAGE -> requireLoginThen { imagePicker.launch("image/*") }
        }
    }

    /**
     * Created on first use from the fragment's context, so the fragment must be attached then.
     */
    internal val uploadManager by lazy { FileUploadManager.getInstance(requireContext()) }

    /** Storage key of an imported page file of the signed-in user. */
    internal fun pageFileKey(extension: String): String =
        "documents/${AuthTokenStore.getUserId(requireContext())}/pages/${UUID.randomUUID()}.$extension"

    /** documents/create-from-files; a failure or an error answer comes back as a failed Result. */
    internal suspend fun createFromFiles(request: CreateFromFilesRequest): Result<Long> = runCatching {
        // runCatching turns every error here into a failed Result carrying the message, including
        // a missing token or a detached fragment.
        val token = AuthTokenStore.getToken(requireContext()) ?: error("请先登录")
        val response = DocumentService.get(requireContext()).documentApi.createFromFiles("Bearer $token", request)
        val body = response.body()
        // For example, HTTP 200 with code 5 and message "x" fails with "x", and a missing body
        // fails with the generic message.
        if (!response.isSuccessful || body == null || body.code != 0) error(body?.message ?: "创建文档失败")
        // A success answer without a document id also fails.
        body.data?.documentId ?: error("创建文档失败")
    }

    /** Shows the asset tab of a document type (images after an image import). */
    internal fun selectDocumentType(type: String) {
        // performClick runs the tab's own listener, so the filter and page mode change too. Any
        // type other than IMAGE shows the all tab.
        val b = _binding ?: return
        (if (type == DocumentType.IMAGE) b.tvAssetImage else b.tvAssetAll).performClick()
    }

    internal fun updateHasMore(more: Boolean) {
        hasMore = more
        _binding?.llLoadMore?.isVisible = more
    }

    internal fun updateResultCount(count: Int) {
        resultCount = count
    }

    internal fun updateBatchState() {
        _binding?.cvBatchDelete?.isVisible = documentAdapter.getSelectedDocuments().isNotEmpty()
    }

    /** Numeric id of a document for ordering; ids that are not numbers order by creation time. */
    internal fun toNumericId(document: Document): Long = document.id.toLongOrNull() ?: document.createdAt

    /**
     * Depends only on whether a folder is selected: none gives the all-documents label, and any
     * folder gives the generic folder label.
     */
    internal fun resolveMetaName(id: Long): String = if (selectedFolderId == null) "全部文档" else "文件夹"

    /**
     * For example, id 7 gives <appDir>/documents/7.
     */
    internal fun resolveMetaPath(id: Long): String = File(StoragePaths.getAppDir(requireContext()), "documents/$id").path

    /**
     * For example, revision 3 gives "r3", while 0 or less gives an empty tag.
     */
    internal fun resolveMetaTag(revision: Long): String = if (revision > 0) "r$revision" else ""

    internal fun onDocumentsUpdated() {
        // Clears the loading indicator and re-evaluates the login views and the empty state.
        setLoading(false)
        updateLoginState()
    }

    /** Copies the picked images to the cache and imports them as original-image documents. */
    private fun importImages(uris: List<Uri>) {
        setLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            // Copying runs on the IO dispatcher. A uri whose stream cannot be opened or copied is
            // dropped, so paths can be shorter than uris.
            val paths = withContext(Dispatchers.IO) {
                uris.mapNotNull { uri ->
                    runCatching {
                        // Every copy gets a random name with a .jpg extension, whatever the source
                        // format.
                        val file = File(requireContext().cacheDir, "import_${UUID.randomUUID()}.jpg")
                        requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                        file.absolutePath
                    }.getOrNull()
                }
            }
            // Receives only the copies that succeeded, in pick order.
            ImportOriginalImagesCoroutine(paths, this@DocumentFragment).invoke(this)
            RecentDocumentStore.getInstance(requireContext()).refreshAsync()
        }
    }

    /** Imports each picked PDF, Word or Excel file, by its type or extension, through its import service. */
    private fun importDocuments(uris: List<Uri>) {
        setLoading(true)
        // The import services get the application context.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val results = uris.map { uri ->
                val kind = context.contentResolver.getType(uri).orEmpty() + " ." + uri.lastPathSegment.orEmpty().substringAfterLast('.').lowercase()
                // kind joins the MIME type and the lowercased extension. PDF is checked first,
                // then Excel, and everything else goes to Word. For example,
                // "application/vnd.ms-excel .xls" goes to Excel, and a null type with "report.XLS"
                // gives " .xls", also Excel.
                when {
                    "pdf" in kind -> PdfImportService(context).importPdfAndCreateDocument(uri)
                    "excel" in kind || "spreadsheet" in kind || ".xls" in kind -> ExcelImportService(context).importExcelAndCreateDocument(uri)
                    else -> WordImportService(context).importWordAndCreateDocument(uri, null as ((String) -> Unit)?)
                }
            }
            // The files are imported one after another in pick order before the summary is built.
            setLoading(false)
            val imported = results.count { it.isSuccess }
            // results is never empty, because the picker callback only imports non-empty lists.
            // For example, 2 of 3 succeeding shows "已导入 2/3 个文档". With none succeeding, the first
            // failure's message is shown.
            showToast(if (imported > 0) "已导入 $imported/${results.size} 个文档" else "文档导入失败: ${results.first().exceptionOrNull()?.message ?: "请稍后重试"}")
            RecentDocumentStore.getInstance(context).refreshAsync()
        }
    }

    internal fun setLoading(loading: Boolean) {
        _binding?.ivLoading?.isVisible = loading
    }

    internal fun showToast(message: String) {
        // Shown only while attached, since requireContext throws otherwise.
        if (isAdded) FloatingToast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // From here on, binding throws and the methods that guard on _binding return early.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_INITIAL_ACTION = "initial_action"
        /**
         * The standard MIME types for PDF, the older and newer Word formats, and the older and
         * newer Excel formats.
         */
        private val DOCUMENT_MIME_TYPES = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )

        fun newInstance(initialAction: DocumentAction? = null): DocumentFragment = DocumentFragment().apply {
            // A null action leaves the bundle empty, so onCreate finds no initial action.
            arguments = Bundle().apply { initialAction?.let { putString(ARG_INITIAL_ACTION, it.name) } }
        }
    }
}
