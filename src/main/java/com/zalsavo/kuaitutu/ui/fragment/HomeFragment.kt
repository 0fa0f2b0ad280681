/*
 * Builds the home tab: a two-page feature pager, a login banner, and a recent-documents list fed
 * by the shared RecentDocumentStore. Data flows in one path: refreshAsync reloads the store, its
 * documents flow emits, and showRecentDocuments sorts the list and submits it to the adapter. The
 * submit callback then runs refreshProcessingDocuments, which sets the header count and the empty
 * state. A broadcast receiver, registered in onViewCreated and unregistered in onDestroyView,
 * triggers the same reload when another screen saves a document. Actions that need an account go
 * through the top-level requireLoginThen.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.ui.activity.DocumentDetailActivity
import com.zalsavo.kuaitutu.ui.activity.toDocumentItem
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import kotlinx.coroutines.flow.collectLatest
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.camera.CameraMode
import com.zalsavo.kuaitutu.core.manager.DocumentProcessingManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository
import com.zalsavo.kuaitutu.databinding.FragmentHomeBinding
import com.zalsavo.kuaitutu.databinding.LayoutHomeFeaturePageOneBinding
import com.zalsavo.kuaitutu.databinding.LayoutHomeFeaturePageTwoBinding
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.ui.activity.ScanEditorActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.ActivityPopupDialog
import com.zalsavo.kuaitutu.ui.dialog.DialogQueue
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import kotlinx.coroutines.launch

/**
 * 首页：两页功能入口、登录提示、处理中的文档与活动弹窗。
 */
class HomeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can run outside that
     * window read _binding and return on null, because binding would throw.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Held by the fragment, so the same adapter and its current list are reattached when the view
     * is recreated.
     */
    private val recentAdapter = DocumentFragmentAdapter()
    /**
     * Flipped by the sort button; true puts the latest updatedAt first.
     */
    private var newestFirst = true
    private var gridMode = false

    /** A document saved on another screen (scan, 去手写, watermark removal, imported PDF) is listed at once. */
    private val documentSaved = object : BroadcastReceiver() {
        // Only asks the store to reload; the collector started in onViewCreated then receives the
        // new list.
        override fun onReceive(context: Context, intent: Intent?) = RecentDocumentStore.getInstance(context).refreshAsync()
    }

    val documentProcessingManager: DocumentProcessingManager by lazy {
        // The singleton gets the application context; the first read needs the fragment attached,
        // since requireContext throws otherwise.
        DocumentProcessingManager.getInstance(requireContext().applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFeaturePages()
        binding.btnLoginNow.setOnClickListener { requireLoginThen { updateLoginState() } }
        binding.llHomeLoginBanner.setOnClickListener { requireLoginThen { updateLoginState() } }
        binding.tvStartScan.setOnClickListener { openCamera(CameraMode.DOCUMENT_SCAN) }
        binding.ivExpiryBannerClose.setOnClickListener { binding.llExpiryBanner.isVisible = false }
        val store = RecentDocumentStore.getInstance(requireContext())
        binding.refreshLayout.setOnRefreshListener { layout ->
            store.refreshAsync()
            updateLoginState()
            refreshProcessingDocuments()
            // finishRefresh runs at once, not when refreshAsync completes; the list changes later
            // when the store's flow emits.
            layout.finishRefresh()
        }
        binding.rvRecentDocuments.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecentDocuments.adapter = recentAdapter
        // Opens the detail by documentId, title, page count and image paths, with the three string
        // arguments between them passed empty.
        recentAdapter.setOnItemClickListener { item, _ ->
            startActivity(DocumentDetailActivity.createIntent(requireContext(), item.documentId, item.title, "", "", "", item.pageCount, item.imagePaths))
        }
        // Re-sorts the store's current list at once instead of waiting for a new emission.
        binding.ivSort.setOnClickListener { newestFirst = !newestFirst; showRecentDocuments(store.documents.value) }
        binding.ivViewMode.setOnClickListener {
            gridMode = !gridMode
            recentAdapter.setGridMode(gridMode)
            // Grid mode shows two columns; list mode shows one.
            binding.rvRecentDocuments.layoutManager =
                if (gridMode) GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())
        }
        // Collected in the view lifecycle scope, so collection stops at onDestroyView and restarts
        // with the next view.
        viewLifecycleOwner.lifecycleScope.launch { store.documents.collectLatest { showRecentDocuments(it) } }
        store.refreshAsync()
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action; onDestroyView
        // unregisters from the same requireContext() used here.
        ContextCompat.registerReceiver(requireContext(), documentSaved, IntentFilter(ScanEditorActivity.ACTION_DOCUMENT_SAVED), ContextCompat.RECEIVER_NOT_EXPORTED)
        updateLoginState()
        // Both launches are cancelled with the view lifecycle; the observer and loader get this
        // fragment so they can call back into it.
        viewLifecycleOwner.lifecycleScope.launch(block = ProcessingDocumentsObserver(this))
        viewLifecycleOwner.lifecycleScope.launch(
            block = ActivityPopupLoader(ActivityPopupRepository(requireContext().applicationContext), this)
        )
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so a login or logout made on another screen shows when the
        // user returns.
        updateLoginState()
    }

    private fun updateLoginState() {
        // Returns when the view is gone, since it also runs from login-sheet callbacks.
        val b = _binding ?: return
        val loggedIn = AuthTokenStore.isLoggedIn(requireContext())
        // All four prompts follow one rule: shown only while logged out.
        b.llHomeLoginBanner.isVisible = !loggedIn
        b.llNotLoggedIn.isVisible = !loggedIn
        b.tvPleaseLogin.isVisible = !loggedIn
        b.btnLoginNow.isVisible = !loggedIn
        refreshProcessingDocuments()
    }

    /** 根据处理中的任务刷新首页“最近文档”区域的状态。 */
    fun refreshProcessingDocuments() {
        val b = _binding ?: return
        // Reads a snapshot of the task list; this method does not subscribe, so it must be called
        // again whenever tasks change.
        val active = documentProcessingManager.processingTasks.value
            .filter { it.status == DocumentProcessingManager.Status.PROCESSING }
        b.llRecentHeader.isVisible = true
        // E.g. two PROCESSING tasks give "最近文档（2 个处理中）"; tasks in any other status are not
        // counted.
        b.tvRecentTitle.text = if (active.isEmpty()) "最近文档" else "最近文档（${active.size} 个处理中）"
        // The empty state appears only when nothing is processing and the adapter holds no items;
        // either one keeps the list visible.
        val empty = active.isEmpty() && (b.rvRecentDocuments.adapter?.itemCount ?: 0) == 0
        b.llEmptyState.isVisible = empty
        b.rvRecentDocuments.isVisible = !empty
    }

    /** The store's documents in the home list, newest first unless the sort button turned it round. */
    private fun showRecentDocuments(documents: List<Document>) {
        // Both sorts are stable, so documents with equal updatedAt keep the store's order.
        val sorted = if (newestFirst) documents.sortedByDescending { it.updatedAt } else documents.sortedBy { it.updatedAt }
        // The callback runs after the diff is applied, so refreshProcessingDocuments sees the new
        // item count.
        recentAdapter.submitList(sorted.map { it.toDocumentItem() }) { refreshProcessingDocuments() }
    }

    fun showActivityPopup(popup: ActivityPopupDto.PopupItem, repository: ActivityPopupRepository) {
        // Showing a dialog fragment after state is saved would throw, so the popup is dropped
        // instead.
        if (!isAdded || childFragmentManager.isStateSaved) return
        // When DialogQueue refuses the activity type, the popup is skipped here, not kept for
        // later.
        if (!DialogQueue.canShow(DialogQueue.DialogType.ACTIVITY)) return
        ActivityPopupDialog.newInstance(popup, repository, "home").show(childFragmentManager, "ActivityPopupDialog")
    }

    private fun setupFeaturePages() {
        // Each factory inflates one page and wires its buttons; its index serves as both the
        // position and the view type.
        val pages = listOf<(ViewGroup) -> ViewBinding>(
            { parent -> LayoutHomeFeaturePageOneBinding.inflate(layoutInflater, parent, false).also(::bindPageOne) },
            { parent -> LayoutHomeFeaturePageTwoBinding.inflate(layoutInflater, parent, false).also(::bindPageTwo) }
        )
        binding.vpFeature.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages.size
            // One view type per position makes each holder come from its own factory and never be
            // rebound to another page, so onBindViewHolder does nothing.
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(pages[viewType](parent).root.apply {
                    // ViewPager2 requires pages to fill it with MATCH_PARENT and throws otherwise.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        binding.vpFeature.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Returns when the view is gone; otherwise dot i is selected only when i equals
                // the page, e.g. page 1 selects the second dot.
                val dots = _binding?.llFeatureIndicator ?: return
                for (i in 0 until dots.childCount) dots.getChildAt(i).isSelected = i == position
            }
        })
    }

    private fun bindPageOne(page: LayoutHomeFeaturePageOneBinding) {
        // Camera entries open UnifiedCameraActivity in the matching mode and need no login.
        page.btnIntelligentScan.setOnClickListener { openCamera(CameraMode.DOCUMENT_SCAN) }
        page.btnCertScan.setOnClickListener { openCamera(CameraMode.ID_CARD_SCAN) }
        page.btnExtractText.setOnClickListener { openCamera(CameraMode.TEXT_EXTRACT) }
        page.btnTestPaperErasure.setOnClickListener { openCamera(CameraMode.EXAM_ERASE) }
        page.btnRemoveWatermark.setOnClickListener { openCamera(CameraMode.WATERMARK_REMOVE) }
        // The ID photo screen starts only when logged in, or after a successful login from the
        // sheet.
        page.btnIdPhoto.setOnClickListener {
            requireLoginThen { startActivity(Intent(requireContext(), IdPhotoHomeActivity::class.java)) }
        }
        page.btnToWord.setOnClickListener { requireLoginThen { PdfSignActivity.share(requireContext()) } }
        // Does nothing when the host is not MainActivity.
        page.btnMoreTools.setOnClickListener { (activity as? MainActivity)?.switchToTab(MainActivity.TAB_TOOL) }
    }

    private fun bindPageTwo(page: LayoutHomeFeaturePageTwoBinding) {
        page.btnHomeCapturePpt.setOnClickListener { openCamera(CameraMode.PPT_SCAN) }
        page.btnHomeCaptureWhiteboard.setOnClickListener { openCamera(CameraMode.WHITEBOARD_SCAN) }
        page.btnHomeConvertExcel.setOnClickListener { requireLoginThen { DocumentConvertActivity.start(requireContext(), "excel") } }
        page.btnHomeConvertPdf.setOnClickListener { requireLoginThen { DocumentConvertActivity.start(requireContext(), "pdf") } }
        page.btnHomeComposePicture.setOnClickListener { requireLoginThen { DocumentConvertActivity.start(requireContext(), "picture") } }
        page.btnHomePdfEdit.setOnClickListener { requireLoginThen { PdfSignActivity.startThirdTool(requireContext()) } }
        page.btnHomePdfSign.setOnClickListener { requireLoginThen { PdfSignActivity.startFourthTool(requireContext()) } }
        page.btnHomePictureEdit.setOnClickListener { (activity as? MainActivity)?.switchToTab(MainActivity.TAB_TOOL) }
    }

    private fun openCamera(mode: CameraMode) {
        UnifiedCameraActivity.start(requireContext(), mode)
    }

    override fun onDestroyView() {
        // Unregistered before the binding is cleared, on the same context it was registered with
        // in onViewCreated.
        requireContext().unregisterReceiver(documentSaved)
        _binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }
}

/** Runs the action at once when signed in, else after a login from the login sheet (the Home and Documents tabs). */
internal fun Fragment.requireLoginThen(action: () -> Unit) {
    // When logged out, the sheet reports success through an ActionRunner wrapping the action;
    // nothing is refreshed here, so callers that need a refresh pass it as the action, as the
    // login buttons above do.
    if (AuthTokenStore.isLoggedIn(requireContext())) {
        action()
    } else {
        val sheet = LoginBottomSheetDialogFragment()
        sheet.onLoginSuccess = ActionRunner(action)
        sheet.show(childFragmentManager, "LoginBottomSheetDialogFragment")
    }
}
