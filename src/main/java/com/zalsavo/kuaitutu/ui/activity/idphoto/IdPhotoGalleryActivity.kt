/*
 * Runs one screen that switches in place between three views: a hub of document-type cards, a
 * paged gallery of ID photos filtered by spec category, and a list of one certificate card type.
 * onCreate picks the hub or the gallery from the EDIT_ACTION extra. Hub cards then switch in place
 * to the gallery or the certificate list, or start the camera when a type has no stored items.
 * Gallery and list views are looked up lazily on first use and guarded by initialized flags, which
 * every hide step checks. allPhotos, the spec maps and currentCategory feed
 * filterPhotosByCategory, and onResume and back presses read the showing flags to decide what to
 * reload or where to return.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.data.repository.IdCardRepository
import com.zalsavo.kuaitutu.data.repository.IdPhotoException
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import com.zalsavo.kuaitutu.ui.activity.IdCardPreviewActivity
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.adapter.CertificateListAdapter
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoGalleryAdapter
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import app.camera.CameraMode
import kotlinx.coroutines.launch

/**
 * 证件照统一入口页
 * 支持两种模式：
 * - Hub 模式（默认）：显示卡片网格，选择功能
 * - Gallery 模式（编辑功能入口 / compress）：直接加载相册
 *
 * 从 Hub 点击"我的证件照"后原地切换，无需跳转新页面。
 */
class IdPhotoGalleryActivity : AppCompatActivity() {

    /**
     * Category keys are compared with the category strings from the fetched specs. CATEGORY_ALL
     * and CATEGORY_OTHER are never matched against a spec; filterPhotosByCategory computes them
     * instead.
     */
    companion object {
        private const val TAG = "IdPhotoGalleryActivity"
        const val CATEGORY_ALL = "all"
        const val CATEGORY_STUDENT = "student"
        const val CATEGORY_EXAM = "exam"
        const val CATEGORY_VISA = "visa"
        const val CATEGORY_COMMON = "common"
        const val CATEGORY_OTHER = "other"
    }

    /**
     * Built lazily because getInstance needs this activity as context, which is only usable once
     * the activity exists.
     */
    private val repository by lazy { IdPhotoRepository.getInstance(this) }
    // Used by DeleteSelectedPhotosCoroutine.
    internal val repositoryOf get() = repository
    /**
     * These wrappers let code outside the class reach the private hideLoading, exitSelectionMode
     * and refreshList without widening their visibility.
     */
    internal fun onHideLoading() = hideLoading()
    internal fun callExitSelectionMode() = exitSelectionMode()
    internal fun callRefreshList() = refreshList()
    private val idCardRepository by lazy { IdCardRepository.getInstance(this) }

    /**
     * Holds every page fetched so far, unfiltered and in load order; the adapter only ever
     * receives the subset filtered by currentCategory.
     */
    private var allPhotos: List<IdPhoto> = emptyList()

    // 自定义名称
    private var customNameMap: Map<Int, String> = emptyMap()

    // 规格映射
    private var specMap: Map<Int, IdPhotoSpec> = emptyMap()
    /**
     * Keyed by spec id and rebuilt together in loadSpecsAndPhotos. If fetchSpecs fails they keep
     * their previous contents, which start out empty, so any photo with a specId then counts as
     * other.
     */
    private var specNameMap: Map<Int, String> = emptyMap()
    /**
     * A spec whose category is null is still a key here, so its photos are excluded from other;
     * they also fail the equality check in the named categories, which leaves them visible only
     * under all.
     */
    private var specCategoryMap: Map<Int, String?> = emptyMap()

    // 当前分类
    private var currentCategory = CATEGORY_ALL

    // 编辑功能
    private var editAction: String? = null

    // 证件卡片计数（hub mode）
    private var cardTypeCounts: Map<String, Int> = emptyMap()

    /**
     * Stays null until setupRecyclerView runs, so the null checks in filterPhotosByCategory and
     * loadSpecsAndPhotos turn gallery work into no-ops while only the hub has been shown.
     */
    private var adapter: IdPhotoGalleryAdapter? = null
    private lateinit var rvPhotos: RecyclerView
    private lateinit var layoutEmpty: LinearLayout
    private lateinit var bottomBar: LinearLayout
    private lateinit var btnDelete: Button
    private lateinit var tvTitle: TextView
    private lateinit var tvSelectionTitle: TextView
    private lateinit var btnCancelSelection: TextView
    private lateinit var fabCamera: FloatingActionButton
    private lateinit var scrollCategoryTabs: HorizontalScrollView

    // 分类标题行控件（复用现有）
    private lateinit var layoutCategoryHeader: LinearLayout
    private lateinit var tvCategoryTitle: TextView
    private lateinit var tvCategoryCount: TextView
    private lateinit var tvEmptyTitle: TextView
    private lateinit var tvEmptyHint: TextView

    // 分类标签页（证件图片模式，复用现有）
    private lateinit var tabAll: TextView
    private lateinit var tabCommon: TextView
    private lateinit var tabExam: TextView
    private lateinit var tabVisa: TextView
    private lateinit var tabStudent: TextView
    private lateinit var tabOther: TextView
    private val categoryTabs = mutableListOf<TextView>()

    /**
     * Guards the lateinit gallery views. Reading one of them before initGalleryViews has run
     * throws UninitializedPropertyAccessException, so hide steps check this flag first.
     */
    private var galleryInitialized = false
    /**
     * Set only when the gallery was opened from a hub card; back then returns to the hub instead
     * of finishing.
     */
    private var showingGalleryFromHub = false

    // Hub 模式卡片子视图
    private lateinit var layoutHubContent: NestedScrollView
    private lateinit var btnAddOther: TextView
    private lateinit var hubPhotoAction: TextView
    private lateinit var hubIdcardAction: TextView
    private lateinit var hubBankAction: TextView
    private lateinit var hubHouseholdAction: TextView
    private lateinit var hubPassportAction: TextView
    private lateinit var hubDriverAction: TextView
    private lateinit var hubHkMacaoPassAction: TextView
    private lateinit var hubGeneralAction: TextView

    // 证件照片库分页状态
    private var isLoading = false
    /**
     * currentPage is the last page loaded successfully. hasMore turns false once a page returns
     * fewer than 20 items, and that stops the scroll listener from paging further.
     */
    private var currentPage = 1
    private var hasMore = true

    // 证件卡片列表相关（view mode，从 Hub 切换）
    private lateinit var layoutCertListHeader: LinearLayout
    private lateinit var rvCertificates: RecyclerView
    private lateinit var layoutCertEmpty: LinearLayout
    private lateinit var tvCertListTitle: TextView
    private lateinit var tvCertListCount: TextView
    private lateinit var tvCertEmptyTitle: TextView
    private lateinit var fabCertAdd: FloatingActionButton
    private var certificateAdapter: CertificateListAdapter? = null
    /**
     * certListInitialized guards the lateinit list views the same way galleryInitialized does.
     * currentCertCardType remembers which type onResume must reload.
     */
    private var certListInitialized = false
    private var showingCertListFromHub = false
    private var currentCertCardType: String? = null

    // 加载遮罩
    private lateinit var loadingOverlay: FrameLayout
    private lateinit var tvLoadingMessage: TextView

    /**
     * editAction must be read before isHubMode is asked. initCommonViews must run before either
     * show method, because both touch layoutHubContent and btnAddOther.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_photo_gallery)

        editAction = intent.getStringExtra("EDIT_ACTION")

        initCommonViews()

        if (isHubMode()) {
            showHubMode()
        } else {
            showGalleryMode()
        }
    }

    /**
     * Reloads whichever view is showing: the certificate list for the remembered type, the hub
     * counts, or otherwise page 1 of photos through refreshList. The last branch covers both the
     * gallery entered from the hub and edit-action mode. It also runs right after onCreate, which
     * has already started its own load.
     */
    override fun onResume() {
        super.onResume()
        if (showingCertListFromHub && currentCertCardType != null) {
            loadCertificateList(currentCertCardType!!)
        } else if (isHubMode() && !showingGalleryFromHub) {
            loadCardTypeCounts()
        } else {
            refreshList()
        }
    }

    /**
     * Selection mode is checked first, so back clears a selection before it leaves a view. Either
     * in-place view returns to the hub, and only the plain hub or edit-action gallery falls
     * through to the system behaviour.
     */
    override fun onBackPressed() {
        if (adapter?.isSelectionMode() == true) {
            exitSelectionMode()
        } else if (showingCertListFromHub) {
            switchBackToHub()
        } else if (showingGalleryFromHub) {
            switchBackToHub()
        } else {
            super.onBackPressed()
        }
    }

    // ==================== Hub 模式 ====================

    private fun isHubMode(): Boolean = editAction == null

    /**
     * 从列表视图切回 Hub
     */
    private fun switchBackToHub() {
        // Reuses showHubMode, which also re-fetches the hub views, rebinds their listeners and
        // reloads the card counts.
        showHubMode()
    }

    private fun showHubMode() {
        // The flags are cleared first, so onResume and onBackPressed treat the screen as the hub
        // from here on.
        showingGalleryFromHub = false
        showingCertListFromHub = false
        currentCertCardType = null

        layoutHubContent.visibility = View.VISIBLE
        btnAddOther.visibility = View.VISIBLE

        tvTitle.text = "证件夹"

        // Each hide block runs only if its views were assigned; otherwise the lateinit fields
        // would throw.
        if (galleryInitialized) {
            scrollCategoryTabs.visibility = View.GONE
            layoutCategoryHeader.visibility = View.GONE
            rvPhotos.visibility = View.GONE
            layoutEmpty.visibility = View.GONE
            fabCamera.visibility = View.GONE
        }
        if (certListInitialized) {
            layoutCertListHeader.visibility = View.GONE
            rvCertificates.visibility = View.GONE
            layoutCertEmpty.visibility = View.GONE
            fabCertAdd.visibility = View.GONE
        }

        // The back button's listener is replaced on every view switch; in the hub it closes the
        // activity.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }

        // These must be assigned before loadCardTypeCounts delivers a result, because
        // updateHubCardActions writes into them.
        hubPhotoAction = findViewById(R.id.hub_photo_action)
        hubIdcardAction = findViewById(R.id.hub_idcard_action)
        hubBankAction = findViewById(R.id.hub_bank_action)
        hubHouseholdAction = findViewById(R.id.hub_household_action)
        hubPassportAction = findViewById(R.id.hub_passport_action)
        hubDriverAction = findViewById(R.id.hub_driver_action)
        hubHkMacaoPassAction = findViewById(R.id.hub_hk_macao_pass_action)
        hubGeneralAction = findViewById(R.id.hub_general_action)

        setupHubListeners()
        loadCardTypeCounts()
    }

    /**
     * The photo card switches views in place. The other cards go through openCardTypeOrCamera with
     * type keys that must match the keys returned by getCardTypeCounts and those in
     * getCardTypeDisplayName.
     */
    private fun setupHubListeners() {
        findViewById<View>(R.id.card_id_photo).setOnClickListener {
            switchToGalleryFromHub()
        }
        findViewById<View>(R.id.card_id_card).setOnClickListener {
            openCardTypeOrCamera("certificate_id")
        }
        findViewById<View>(R.id.card_bank_card).setOnClickListener {
            openCardTypeOrCamera("certificate_bank")
        }
        findViewById<View>(R.id.card_household).setOnClickListener {
            openCardTypeOrCamera("certificate_household")
        }
        findViewById<View>(R.id.card_passport).setOnClickListener {
            openCardTypeOrCamera("certificate_passport")
        }
        findViewById<View>(R.id.card_driver).setOnClickListener {
            openCardTypeOrCamera("certificate_driver")
        }
        findViewById<View>(R.id.card_hk_macao_pass).setOnClickListener {
            openCardTypeOrCamera("certificate_hk_macao")
        }
        findViewById<View>(R.id.card_general).setOnClickListener {
            openCardTypeOrCamera("certificate_general")
        }
        // Always opens the card scanner, whatever the counts are.
        btnAddOther.setOnClickListener {
            UnifiedCameraActivity.start(this, CameraMode.ID_CARD_SCAN)
        }
    }

    /**
     * 有数据进查看列表，无数据直接进拍照
     */
    private fun openCardTypeOrCamera(cardType: String) {
        // Uses the counts from the last successful loadCardTypeCounts. For example, with
        // {"certificate_bank": 3} the bank card opens its list, while the passport card, absent
        // from the map and so counted as 0, starts the camera. Before the counts arrive, every
        // card starts the camera.
        val count = cardTypeCounts[cardType] ?: 0
        if (count > 0) {
            switchToCertificateList(cardType)
        } else {
            UnifiedCameraActivity.start(this, CameraMode.ID_CARD_SCAN)
        }
    }

    // ==================== 证件卡片列表 ====================

    /**
     * 初始化证件卡片列表视图（延迟加载）
     */
    private fun initCertificateListViews() {
        layoutCertListHeader = findViewById(R.id.layout_cert_list_header)
        rvCertificates = findViewById(R.id.rv_certificates)
        layoutCertEmpty = findViewById(R.id.layout_cert_empty)
        tvCertListTitle = findViewById(R.id.tv_cert_list_title)
        tvCertListCount = findViewById(R.id.tv_cert_list_count)
        tvCertEmptyTitle = findViewById(R.id.tv_cert_empty_title)
        fabCertAdd = findViewById(R.id.fab_cert_add)
    }

    /**
     * Tapping a list item opens IdCardPreviewActivity with that item's id and image path.
     */
    private fun setupCertificateRecyclerView() {
        certificateAdapter = CertificateListAdapter { item ->
            IdCardPreviewActivity.start(this, item.id, item.imagePath)
        }
        rvCertificates.layoutManager = LinearLayoutManager(this)
        rvCertificates.adapter = certificateAdapter
    }

    /**
     * 切换到证件卡片列表视图
     */
    private fun switchToCertificateList(cardType: String) {
        // The flags are set before any view work, so an onResume that follows reloads this card
        // type.
        showingCertListFromHub = true
        currentCertCardType = cardType

        // 隐藏 Hub
        layoutHubContent.visibility = View.GONE
        btnAddOther.visibility = View.GONE

        // 延迟初始化证件列表视图
        if (!certListInitialized) {
            initCertificateListViews()
            setupCertificateRecyclerView()
            certListInitialized = true
        }

        // rvCertificates and layoutCertEmpty stay hidden here; loadCertificateList chooses between
        // them once the data has arrived.
        layoutCertListHeader.visibility = View.VISIBLE
        fabCertAdd.visibility = View.VISIBLE

        val displayName = getCardTypeDisplayName(cardType)
        tvTitle.text = displayName
        tvCertListTitle.text = displayName

        // 返回按钮 → 切回 Hub
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            switchBackToHub()
        }

        // FAB 拍照新增
        fabCertAdd.setOnClickListener {
            UnifiedCameraActivity.start(this, CameraMode.ID_CARD_SCAN)
        }

        loadCertificateList(cardType)
    }

    /**
     * Runs in lifecycleScope, so it is cancelled when the activity is destroyed. On failure it
     * shows a toast and leaves the previous list, count and empty state as they were.
     */
    private fun loadCertificateList(cardType: String) {
        lifecycleScope.launch {
            try {
                val items = idCardRepository.getAllByCardType(cardType)
                tvCertListCount.text = "(${items.size})"
                certificateAdapter?.submitList(items)

                if (items.isEmpty()) {
                    rvCertificates.visibility = View.GONE
                    layoutCertEmpty.visibility = View.VISIBLE
                    val displayName = getCardTypeDisplayName(cardType)
                    tvCertEmptyTitle.text = "暂无${displayName}"
                } else {
                    rvCertificates.visibility = View.VISIBLE
                    layoutCertEmpty.visibility = View.GONE
                }
            } catch (e: Exception) {
                FloatingToast.makeText(this@IdPhotoGalleryActivity, "加载失败：${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Any unrecognised key falls back to the generic label.
     */
    private fun getCardTypeDisplayName(cardType: String): String {
        return when (cardType) {
            "certificate_id" -> "身份证"
            "certificate_bank" -> "银行卡"
            "certificate_household" -> "户口本"
            "certificate_passport" -> "护照"
            "certificate_driver" -> "驾驶证"
            "certificate_hk_macao" -> "港澳通行证"
            "certificate_general" -> "通用证件"
            else -> "证件"
        }
    }

    /**
     * Failures are swallowed on purpose: cardTypeCounts and the hub labels keep their previous
     * values.
     */
    private fun loadCardTypeCounts() {
        lifecycleScope.launch {
            try {
                cardTypeCounts = idCardRepository.getCardTypeCounts()
                updateHubCardActions()
            } catch (e: Exception) {
                // 计数加载失败时保留原有显示
            }
        }
    }

    /**
     * Each label shows the count or an add prompt. For example, idCount 2 gives "2张", while 0 or a
     * missing key gives "添加".
     */
    private fun updateHubCardActions() {
        val idCount = cardTypeCounts["certificate_id"] ?: 0
        val bankCount = cardTypeCounts["certificate_bank"] ?: 0
        val householdCount = cardTypeCounts["certificate_household"] ?: 0
        val passportCount = cardTypeCounts["certificate_passport"] ?: 0
        val driverCount = cardTypeCounts["certificate_driver"] ?: 0
        val hkMacaoCount = cardTypeCounts["certificate_hk_macao"] ?: 0
        val generalCount = cardTypeCounts["certificate_general"] ?: 0

        hubIdcardAction.text = if (idCount > 0) "${idCount}张" else "添加"
        hubBankAction.text = if (bankCount > 0) "${bankCount}张" else "添加"
        hubHouseholdAction.text = if (householdCount > 0) "${householdCount}张" else "添加"
        hubPassportAction.text = if (passportCount > 0) "${passportCount}张" else "添加"
        hubDriverAction.text = if (driverCount > 0) "${driverCount}张" else "添加"
        hubHkMacaoPassAction.text = if (hkMacaoCount > 0) "${hkMacaoCount}张" else "添加"
        hubGeneralAction.text = if (generalCount > 0) "${generalCount}张" else "添加"
    }

    // ==================== Gallery 模式 ====================

    /**
     * 从 Hub 切换到相册视图（原地切换）
     */
    private fun switchToGalleryFromHub() {
        // Both list flags are cleared, so back and onResume treat this as the gallery and not the
        // certificate list.
        showingGalleryFromHub = true
        showingCertListFromHub = false
        currentCertCardType = null

        // 隐藏 Hub
        layoutHubContent.visibility = View.GONE
        btnAddOther.visibility = View.GONE

        // 隐藏证件卡片列表视图（如可见）
        if (certListInitialized) {
            layoutCertListHeader.visibility = View.GONE
            rvCertificates.visibility = View.GONE
            layoutCertEmpty.visibility = View.GONE
            fabCertAdd.visibility = View.GONE
        }

        // The first switch builds the views, the adapter and the tabs. setupCategoryTabs reapplies
        // currentCategory, so a later visit opens on the last chosen tab.
        if (!galleryInitialized) {
            initGalleryViews()
            setupRecyclerView()
            setupCategoryTabs()
            galleryInitialized = true
        }

        // rvPhotos and layoutEmpty are left to updateEmptyState, which runs once filtering is
        // done.
        scrollCategoryTabs.visibility = View.VISIBLE
        layoutCategoryHeader.visibility = View.VISIBLE
        fabCamera.visibility = View.VISIBLE

        tvTitle.text = "我的证件照"

        // Back clears a selection first and only otherwise returns to the hub.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            if (adapter?.isSelectionMode() == true) {
                exitSelectionMode()
            } else {
                switchBackToHub()
            }
        }

        // Rebinding on every switch is harmless because setOnClickListener replaces any previous
        // listener.
        setupGalleryInternalListeners()
        // Every switch refetches the specs and page 1, replacing allPhotos.
        loadSpecsAndPhotos()
    }

    /**
     * 编辑功能入口（beauty/background/etc.）直接进相册
     */
    private fun showGalleryMode() {
        // Runs once from onCreate when EDIT_ACTION is present, so it builds the gallery without
        // checking galleryInitialized.
        layoutHubContent.visibility = View.GONE
        btnAddOther.visibility = View.GONE

        initGalleryViews()
        setupRecyclerView()
        setupCategoryTabs()
        galleryInitialized = true

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            if (adapter?.isSelectionMode() == true) {
                exitSelectionMode()
            } else {
                finish()
            }
        }

        setupGalleryInternalListeners()

        scrollCategoryTabs.visibility = View.VISIBLE
        layoutCategoryHeader.visibility = View.VISIBLE

        loadSpecsAndPhotos()
        // launch does not block, so the title is set straight away, before the specs or photos
        // arrive.
        updateTitleForEditAction()
    }

    /**
     * Gallery 内部按钮事件（FAB、删除、取消选择）
     */
    private fun setupGalleryInternalListeners() {
        btnCancelSelection.setOnClickListener {
            exitSelectionMode()
        }

        btnDelete.setOnClickListener {
            showDeleteConfirmDialog()
        }

        fabCamera.setOnClickListener {
            // The gallery FAB opens the camera in ID_PHOTO mode, while the hub and certificate
            // list use ID_CARD_SCAN.
            UnifiedCameraActivity.start(this, CameraMode.ID_PHOTO)
        }
    }

    private fun updateTitleForEditAction() {
        // A null or unknown action falls back to the hub title.
        val title = when (editAction) {
            "clothes" -> "选择照片 - 换服装"
            "beauty" -> "选择照片 - 调美颜"
            "background" -> "选择照片 - 换背景"
            "compress" -> "选择照片 - 去压缩"
            else -> "证件夹"
        }
        tvTitle.text = title
    }

    // ==================== 初始化 ====================

    /**
     * 初始化公共视图（Hub 和 Gallery 共用）
     */
    private fun initCommonViews() {
        // Only views used by both modes are looked up here, including the selection header and the
        // loading overlay that every load path shows.
        tvTitle = findViewById(R.id.tv_title)
        tvSelectionTitle = findViewById(R.id.tv_selection_title)
        btnCancelSelection = findViewById(R.id.btn_cancel_selection)
        loadingOverlay = findViewById(R.id.loading_overlay)
        tvLoadingMessage = findViewById(R.id.tv_loading_message)
        layoutHubContent = findViewById(R.id.layout_hub_content)
        btnAddOther = findViewById(R.id.btn_add_other)
    }

    /**
     * 初始化相册相关视图（延迟加载）
     */
    private fun initGalleryViews() {
        rvPhotos = findViewById(R.id.rv_photos)
        layoutEmpty = findViewById(R.id.layout_empty)
        bottomBar = findViewById(R.id.bottom_bar)
        btnDelete = findViewById(R.id.btn_delete)
        fabCamera = findViewById(R.id.fab_camera)
        scrollCategoryTabs = findViewById(R.id.scroll_category_tabs)
        layoutCategoryHeader = findViewById(R.id.layout_category_header)
        tabAll = findViewById(R.id.tab_all)
        tabCommon = findViewById(R.id.tab_common)
        tabExam = findViewById(R.id.tab_exam)
        tabVisa = findViewById(R.id.tab_visa)
        tabStudent = findViewById(R.id.tab_student)
        tabOther = findViewById(R.id.tab_other)
        tvCategoryTitle = findViewById(R.id.tv_category_title)
        tvCategoryCount = findViewById(R.id.tv_category_count)
        tvEmptyTitle = findViewById(R.id.tv_empty_title)
        tvEmptyHint = findViewById(R.id.tv_empty_hint)
    }

    // ==================== RecyclerView ====================

    private fun setupRecyclerView() {
        // onSelectionChanged reports the selected count, which drives the header and bottom-bar
        // swap in updateSelectionUI.
        adapter = IdPhotoGalleryAdapter(
            onItemClick = { photo ->
                navigateToEdit(photo)
            },
            onItemLongClick = NoOpPhotoAction,
            onSelectionChanged = { count ->
                updateSelectionUI(count)
            }
        )
        // Kept in a local so the scroll listener can read positions without casting
        // recyclerView.layoutManager.
        val layoutManager = LinearLayoutManager(this)
        rvPhotos.layoutManager = layoutManager
        rvPhotos.adapter = adapter

        // 滚动监听，实现分页加载
        rvPhotos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With the first visible item at 12, 8 children showing and 20 items in total,
                // 12+8 >= 20 triggers loadMorePhotos.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                if (!isLoading && hasMore) {
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out, and the >= 0 check stops paging in that case.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem >= 0) {
                        loadMorePhotos()
                    }
                }
            }
        })
    }

    // ==================== 分类标签 ====================

    private fun setupCategoryTabs() {
        // Cleared first so that a repeated setup does not add the tabs twice; selectCategory
        // resets every tab in this list.
        categoryTabs.clear()
        categoryTabs.add(tabAll)
        categoryTabs.add(tabCommon)
        categoryTabs.add(tabExam)
        categoryTabs.add(tabVisa)
        categoryTabs.add(tabStudent)
        categoryTabs.add(tabOther)

        tabAll.setOnClickListener { selectCategory(CATEGORY_ALL) }
        tabCommon.setOnClickListener { selectCategory(CATEGORY_COMMON) }
        tabExam.setOnClickListener { selectCategory(CATEGORY_EXAM) }
        tabVisa.setOnClickListener { selectCategory(CATEGORY_VISA) }
        tabStudent.setOnClickListener { selectCategory(CATEGORY_STUDENT) }
        tabOther.setOnClickListener { selectCategory(CATEGORY_OTHER) }

        // Applies the stored category, which highlights its tab and filters whatever photos are
        // already loaded.
        selectCategory(currentCategory)
    }

    /**
     * Resets every tab, then highlights the chosen one. An unknown key highlights the all tab but
     * is stored as given, so filtering then falls to the branch that matches spec categories by
     * that key.
     */
    private fun selectCategory(category: String) {
        currentCategory = category

        // The null argument is the Theme parameter of getColor(int, Theme).
        val selectedColor = resources.getColor(R.color.blue_primary, null)
        val unselectedColor = resources.getColor(R.color.text_secondary, null)

        categoryTabs.forEach { tab ->
            tab.setTextColor(unselectedColor)
            tab.setBackgroundResource(R.drawable.bg_id_photo_tab_unselected)
        }

        val selectedTab = when (category) {
            CATEGORY_ALL -> tabAll
            CATEGORY_COMMON -> tabCommon
            CATEGORY_EXAM -> tabExam
            CATEGORY_VISA -> tabVisa
            CATEGORY_STUDENT -> tabStudent
            CATEGORY_OTHER -> tabOther
            else -> tabAll
        }

        selectedTab.setTextColor(selectedColor)
        selectedTab.setBackgroundResource(R.drawable.bg_id_photo_tab_selected)

        val tabName = when (category) {
            CATEGORY_ALL -> "全部"
            CATEGORY_COMMON -> "寸照"
            CATEGORY_EXAM -> "考试"
            CATEGORY_VISA -> "签证"
            CATEGORY_STUDENT -> "学生"
            CATEGORY_OTHER -> "其他"
            else -> "全部"
        }
        tvCategoryTitle.text = tabName

        // Filtering is local over allPhotos; switching tabs makes no network request.
        filterPhotosByCategory()
    }

    // ==================== 编辑操作 ====================

    private fun navigateToEdit(photo: IdPhoto) {
        // The compress action passes the id and the whole photo as JSON and returns early, so the
        // gallery stays open behind the new screen.
        if (editAction == "compress") {
            val intent = Intent(this, IdPhotoCompressActivity::class.java)
            intent.putExtra("ID_PHOTO_ID", photo.id)
            intent.putExtra("ID_PHOTO_JSON", Gson().toJson(photo))
            startActivity(intent)
            return
        }

        val intent = Intent(this, IdPhotoEditActivity::class.java)
        intent.putExtra("ID_PHOTO_ID", photo.id)

        // The first non-blank URL wins, in this order: clothes, processed, matting, standard
        // export, then original. For example, a blank clothesUrl with a set processedUrl gives
        // processedUrl.
        val previewUrl = when {
            !photo.clothesUrl.isNullOrBlank() -> photo.clothesUrl
            !photo.processedUrl.isNullOrBlank() -> photo.processedUrl
            !photo.mattingUrl.isNullOrBlank() -> photo.mattingUrl
            !photo.exportUrls?.standard.isNullOrBlank() -> photo.exportUrls?.standard
            else -> photo.originalUrl
        }
        intent.putExtra("PREVIEW_URL", previewUrl)
        intent.putExtra("ID_PHOTO_JSON", Gson().toJson(photo))

        // In edit-action mode the action is forwarded and the gallery finishes. finish() does not
        // stop this method, so startActivity still runs.
        if (editAction != null) {
            intent.putExtra("EDIT_ACTION", editAction)
            finish()
        }

        startActivity(intent)
    }

    // ==================== 选择模式 ====================

    private fun exitSelectionMode() {
        // Clears the adapter selection and applies the same view state as updateSelectionUI(0).
        adapter?.clearSelection()
        tvTitle.visibility = View.VISIBLE
        tvSelectionTitle.visibility = View.GONE
        btnCancelSelection.visibility = View.GONE
        bottomBar.visibility = View.GONE
        fabCamera.visibility = View.VISIBLE
    }

    private fun showDeleteConfirmDialog() {
        // If there is no adapter nothing happens. The confirm text uses the count taken at the
        // moment the dialog opens.
        val selectedIds = adapter?.getSelectedIds() ?: return
        val count = selectedIds.size

        ConfirmDialog.show(this, "确定要删除选中的 $count 张证件照吗？此操作不可恢复。") {
            deleteSelectedPhotos()
        }
    }

    private fun deleteSelectedPhotos() {
        // The selection is read again once the user confirms; an empty one returns before the
        // overlay is shown.
        val selectedIds = adapter?.getSelectedIds() ?: return
        if (selectedIds.isEmpty()) return

        showLoading("删除中...")

        // The coroutine body receives the ids and this activity, which gives it the internal
        // repositoryOf, onHideLoading, callExitSelectionMode and callRefreshList members.
        lifecycleScope.launch(block = DeleteSelectedPhotosCoroutine(selectedIds, this))
    }

    // ==================== 数据加载 ====================

    private fun loadSpecsAndPhotos() {
        lifecycleScope.launch {
            // Without an adapter nothing is fetched. A failed spec fetch still goes on to load
            // photos, keeping the old spec maps.
            val galleryAdapter = adapter ?: return@launch
            val specResult = repository.fetchSpecs()
            if (specResult.isSuccess) {
                val specs = specResult.getOrThrow().list
                specMap = specs.associateBy { it.id }
                specNameMap = specs.associate { it.id to it.name }
                specCategoryMap = specs.associate { it.id to it.category }
                galleryAdapter.setSpecNameMap(specNameMap)
                galleryAdapter.setSpecMap(specMap)
            }
            loadPhotos()
        }
    }

    private fun loadPhotos() {
        // isLoading keeps a second full load from starting while one is in flight. It always
        // requests page 1 and replaces allPhotos.
        if (isLoading) return
        isLoading = true
        showLoading("加载中...")
        lifecycleScope.launch {
            val result = repository.listPhotos(page = 1, pageSize = 20)
            // The flag and the overlay are cleared before the result is inspected, so a failure
            // also unlocks loading.
            isLoading = false
            hideLoading()

            result.onSuccess { response ->
                currentPage = 1
                // A full page of exactly 20 counts as "maybe more", so a final request may return
                // empty, and that sets hasMore to false.
                hasMore = response.list.size >= 20

                // In cloud-sync mode each non-empty page's ids go to cacheCloudIds, and
                // uploadPending is called once the last page has been reached.
                val cloudMode = repository.isCloudSync
                if (cloudMode && response.list.isNotEmpty()) {
                    repository.cacheCloudIds(response.list.map { it.id })
                }
                if (cloudMode && !hasMore) {
                    repository.uploadPending()
                }
                allPhotos = response.list
                filterPhotosByCategory()
            }.onFailure { error ->
                handleError(error)
            }
        }
    }

    /**
     * 加载更多图片
     */
    private fun loadMorePhotos() {
        // No overlay is shown while paging. currentPage advances only on success, so a failed page
        // is requested again on the next qualifying scroll.
        if (isLoading || !hasMore) return
        isLoading = true
        lifecycleScope.launch {
            val nextPage = currentPage + 1
            val result = repository.listPhotos(page = nextPage, pageSize = 20)
            isLoading = false

            result.onSuccess { response ->
                currentPage += 1
                hasMore = response.list.size >= 20

                val cloudMode = repository.isCloudSync
                if (cloudMode && response.list.isNotEmpty()) {
                    repository.cacheCloudIds(response.list.map { it.id })
                }
                if (cloudMode && !hasMore) {
                    repository.uploadPending()
                }
                // 追加到列表
                val existingIds = allPhotos.map { it.id }.toSet()
                val newPhotos = response.list.filter { it.id !in existingIds }
                allPhotos = allPhotos + newPhotos
                filterPhotosByCategory()
            }.onFailure { error ->
                handleError(error)
            }
        }
    }

    private fun refreshList() {
        // 刷新时重置分页状态，重新从第一页加载
        currentPage = 1
        hasMore = true
        loadPhotos()
    }

    private fun filterPhotosByCategory() {
        // Other keeps photos with no specId or with a spec the maps do not know; named categories
        // need a known spec whose category matches. For example, with {5:"exam"}, specId 5 shows
        // under exam, while specId 9 or a null specId shows under other.
        val galleryAdapter = adapter ?: return

        val filteredPhotos = when (currentCategory) {
            CATEGORY_ALL -> allPhotos
            CATEGORY_OTHER -> allPhotos.filter { photo ->
                val specId = photo.specId ?: return@filter true
                !specCategoryMap.containsKey(specId)
            }
            else -> allPhotos.filter { photo ->
                val specId = photo.specId ?: return@filter false
                val category = specCategoryMap[specId] ?: return@filter false
                category == currentCategory
            }
        }

        tvCategoryCount.text = "(${filteredPhotos.size})"
        // Custom names are fetched on every filter, and only for the ids being shown.
        customNameMap = repository.fetchCustomNames(filteredPhotos.map { it.id })
        galleryAdapter.setCustomNameMap(customNameMap)
        galleryAdapter.submitList(filteredPhotos)
        updateEmptyState(filteredPhotos.isEmpty())
    }

    // ==================== UI 更新 ====================

    private fun updateSelectionUI(count: Int) {
        // With a count above 0 the title and FAB give way to the selection header and delete bar;
        // 0 restores them.
        if (count > 0) {
            tvTitle.visibility = View.GONE
            tvSelectionTitle.visibility = View.VISIBLE
            tvSelectionTitle.text = "已选择 $count 项"
            btnCancelSelection.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            fabCamera.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvSelectionTitle.visibility = View.GONE
            btnCancelSelection.visibility = View.GONE
            bottomBar.visibility = View.GONE
            fabCamera.visibility = View.VISIBLE
        }
    }

    /**
     * The list and the empty layout are always toggled opposite to each other. The empty texts are
     * set only when the list is empty.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        rvPhotos.visibility = if (isEmpty) View.GONE else View.VISIBLE

        if (isEmpty) {
            val categoryName = when (currentCategory) {
                CATEGORY_ALL -> "证件照"
                CATEGORY_STUDENT -> "学生类证件照"
                CATEGORY_EXAM -> "考试类证件照"
                CATEGORY_VISA -> "签证类证件照"
                CATEGORY_COMMON -> "寸照"
                CATEGORY_OTHER -> "其他证件照"
                else -> "证件照"
            }
            tvEmptyTitle.text = "暂无$categoryName"
            tvEmptyHint.text = if (currentCategory == CATEGORY_ALL) {
                "点击下方按钮拍摄证件照"
            } else {
                "该分类下暂无证件照"
            }
        }
    }

    /**
     * Only loadPhotos and the delete flow show this overlay; paging with loadMorePhotos does not.
     */
    private fun showLoading(message: String) {
        tvLoadingMessage.text = message
        loadingOverlay.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingOverlay.visibility = View.GONE
    }

    /**
     * when takes the first branch that matches, so AuthError is tested before the broader
     * IdPhotoException check and is the only case that also opens the login screen.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is IdPhotoException.AuthError -> {
                FloatingToast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
                val intent = Intent(this, PhoneLoginActivity::class.java)
                startActivity(intent)
            }
            is IdPhotoException -> {
                FloatingToast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                FloatingToast.makeText(this, "加载失败：${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
