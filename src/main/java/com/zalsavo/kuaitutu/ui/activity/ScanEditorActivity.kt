/*
 * Shows captured or imported images in a swipeable pager with a draggable thumbnail strip and page
 * indicators, lets the user delete and reorder pages, then saves them as a new document or appends
 * them to an existing one. imagePaths holds the current pages, and the pager adapter, thumbnail
 * adapter, indicator dots and page-number text are moved or rebuilt to match whenever it changes.
 * onCreate reads the intent extras first and then attaches the pager before the thumbnail strip,
 * because the strip reads the pager's current item. Saving runs in a coroutine that does database
 * and file work on the IO dispatcher. It ends by returning a result intent or by opening the
 * document detail screen. Leaving by back or the toolbar instead returns the remaining paths as a
 * cancelled result.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.withTransaction
import androidx.viewpager2.widget.ViewPager2
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.scan.FilterProcessor
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.repository.ScanRepository
import com.zalsavo.kuaitutu.data.service.DocumentServiceException
import com.zalsavo.kuaitutu.databinding.ActivityScanEditorBinding
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.SourceType
import com.zalsavo.kuaitutu.ui.adapter.ScanPageAdapter
import com.zalsavo.kuaitutu.ui.adapter.ScanThumbnailAdapter
import com.zalsavo.kuaitutu.util.FloatingToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 扫描编辑界面 - ViewPager 多图展示
 */
class ScanEditorActivity : AppCompatActivity() {

    /**
     * Intent keys shared with callers. The EXTRA_ keys are read in onCreate. The RESULT_ keys fill
     * the intents passed to setResult. ACTION_DOCUMENT_SAVED is broadcast after every successful
     * save, whether it created a document or appended pages.
     */
    companion object {
        const val EXTRA_IMAGE_PATHS = "image_paths"  // 原始图片路径
        const val EXTRA_PREPROCESSED_IMAGE_PATHS = "preprocessed_image_paths"  // 预处理图片路径
        const val EXTRA_EXISTING_DOCUMENT_ID = "extra_existing_document_id"
        const val EXTRA_EXISTING_DOCUMENT_TITLE = "extra_existing_document_title"
        const val EXTRA_FOLDER_ID = "extra_folder_id"
        const val EXTRA_IMPORT_TITLE = "extra_import_title"
        const val EXTRA_SKIP_PROCESSING = "extra_skip_processing"
        const val RESULT_NEW_IMAGE_PATHS = "result_new_image_paths"
        const val RESULT_UPDATED_DOCUMENT_ID = "result_updated_document_id"
        const val RESULT_UPDATED_IMAGE_PATHS = "result_updated_image_paths"
        const val RESULT_REMAINING_IMAGE_PATHS = "result_remaining_image_paths"
        const val ACTION_DOCUMENT_SAVED = "com.zalsavo.kuaitutu.DOCUMENT_SAVED"
    }

    /**
     * Single background thread; it is stopped with shutdownNow in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var binding: ActivityScanEditorBinding
    private lateinit var scanRepository: ScanRepository
    private lateinit var filterProcessor: FilterProcessor
    private var pageAdapter: ScanPageAdapter? = null
    private var thumbnailAdapter: ScanThumbnailAdapter? = null

    // 图片数据
    private var imagePaths: MutableList<String> = mutableListOf()
    /**
     * Filled only when the caller sends EXTRA_PREPROCESSED_IMAGE_PATHS. deleteCurrentPage removes
     * from it the original path of the deleted page.
     */
    private var preProcessedPaths: MutableList<String> = mutableListOf()  // 预处理后的图片路径
    private var skipProcessing: Boolean = false  // 是否跳过处理
    private var existingDocumentId: String? = null
    private var existingDocumentTitle: String? = null
    private var folderId: String? = null
    private var importTitle: String? = null
    /**
     * Guards saveAndFinish against a second tap while a save is running. It is reset only on
     * failure, because on success the activity finishes.
     */
    private var isSaving = false
    private var sourceType: SourceType = SourceType.NONE

    /**
     * One dot view per entry of imagePaths, in the same order, rebuilt by setupIndicatorDots.
     */
    private val indicatorDots = mutableListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 切换到Edge-to-Edge显示
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The decor no longer fits system windows, so the two inset listeners below push the
        // toolbars clear of the status and navigation bars.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK

        binding = ActivityScanEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the top padding is replaced, by the status-bar inset, so the toolbar content sits
        // below a transparent status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomToolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 工具栏需要在底部导航栏上方，因此添加导航栏高度 + 一些padding
            val basePadding = (20 * resources.displayMetrics.density).toInt()
            // Bottom padding is the navigation-bar inset plus 20dp converted to pixels; for
            // example, at density 3 with a 48px bar this gives 48 + 60 = 108px.
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                systemBars.bottom + basePadding
            )
            insets
        }
        // 初始化滤镜处理器
        filterProcessor = FilterProcessor()
        scanRepository = ScanRepository(this)

        // 获取图片数据

        intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS)?.let { path ->

            imagePaths = ArrayList(path)

        }
        // These extras are optional. A non-blank existing document id later switches saving to
        // append mode, and importTitle takes precedence over existingDocumentTitle as the new
        // document's title.
        existingDocumentId = intent.getStringExtra(EXTRA_EXISTING_DOCUMENT_ID)
        existingDocumentTitle = intent.getStringExtra(EXTRA_EXISTING_DOCUMENT_TITLE)
        folderId = intent.getStringExtra(EXTRA_FOLDER_ID)
        importTitle = intent.getStringExtra(EXTRA_IMPORT_TITLE)
        skipProcessing = intent.getBooleanExtra(EXTRA_SKIP_PROCESSING, false)

        // 获取预处理图片路径
        val preProcessed = intent.getStringArrayListExtra(EXTRA_PREPROCESSED_IMAGE_PATHS)
        if (preProcessed != null) {

            preProcessedPaths = preProcessed.toMutableList()
        }


        // With no paths there is nothing to edit, so the activity closes before any view setup,
        // and none of the adapters are created.
        if (imagePaths.isEmpty()) {
            FloatingToast.makeText(this, "没有图片数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }


        // Order matters: setupViewPager must attach the pager adapter before
        // setupThumbnailRecyclerView reads viewPager.currentItem. While the pager is set up,
        // thumbnailAdapter is still null, so the first updatePageSelection call skips the
        // thumbnail sync.
        setupViews()
        setupViewPager()
        setupThumbnailRecyclerView()
        setupBackHandling()
    }

    private fun setupViews() {
        // 返回按钮
        binding.toolbar.setNavigationOnClickListener {
            finishWithDraftResult()
        }

        // 删除当前页
        binding.btnDelete.setOnClickListener {
            deleteCurrentPage()
        }

        // 完成按钮（文字）
        binding.btnDone.setOnClickListener {
            saveAndFinish()
        }

        setupFilterRecyclerView()
    }

    /**
     * 隐藏滤镜选项RecyclerView
     */
    private fun setupFilterRecyclerView() {
        // The filter list is kept in the layout but always hidden here; filterProcessor is created
        // but not used by this activity.
        binding.filterRecyclerView.visibility = View.GONE
    }

    private fun setupThumbnailRecyclerView() {
        // Tapping a thumbnail outside the current range is ignored. The adapter's move callback is
        // wired to handleThumbnailMove, which keeps imagePaths and the pager in step with the
        // strip.
        val adapter = ScanThumbnailAdapter(
            onThumbnailClick = { index ->
                if (index in imagePaths.indices) {
                    binding.viewPager.setCurrentItem(index, true)
                    updatePageSelection(index)
                }
            },
            onItemMove = { fromPosition, toPosition ->
                handleThumbnailMove(fromPosition, toPosition)
            }
        )
        thumbnailAdapter = adapter
        binding.rvPageThumbnails.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPageThumbnails.adapter = adapter

        // Drag is allowed only left and right, and swipe directions are 0, so items can be
        // reordered but never swiped away; onSwiped is left empty.
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // A holder mid-animation or already removed reports NO_POSITION; returning false
                // refuses that move instead of passing -1 to the adapter.
                if (fromPosition == RecyclerView.NO_POSITION ||
                    toPosition == RecyclerView.NO_POSITION
                ) {
                    return false
                }
                return adapter.moveItem(fromPosition, toPosition)
            }

            // Long press starts a drag directly, without a separate handle.
            override fun isLongPressDragEnabled(): Boolean = true

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // no-op
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.rvPageThumbnails)

        // The strip receives the same list object the activity edits, with the pager's current
        // item marked as selected.
        adapter.submitList(imagePaths, binding.viewPager.currentItem)

        protectThumbnailDragFromBackGesture()
    }

    private fun setupViewPager() {
        pageAdapter = ScanPageAdapter()
        // The pager adapter gets the path list before it is attached to the ViewPager2.
        pageAdapter?.setImages(imagePaths)

        binding.viewPager.adapter = pageAdapter
        // Keeps one page on each side alive so the zoom-out transformer has neighbours to scale
        // while swiping.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.setPageTransformer(ZoomOutPageTransformer())

        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePageSelection(position)
            }
        })
        // Initial indicator state for page 0; with a single image this just hides both indicators.
        refreshPageIndicators(0)
    }

    private fun setupBackHandling() {
        // Back press and the toolbar's navigation button both go through finishWithDraftResult, so
        // any exit without saving returns the same cancelled result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithDraftResult()
            }
        })
    }

    /**
     * 设置指示器圆点
     */
    private fun setupIndicatorDots() {
        // Clears old dots first so that after a delete the dot count matches the new page count
        // instead of adding to it.
        binding.pageIndicatorContainer.removeAllViews()
        indicatorDots.clear()

        val dotSize = binding.root.resources.getDimensionPixelSize(R.dimen.indicator_dot_size)
        val dotMargin = binding.root.resources.getDimensionPixelSize(R.dimen.indicator_dot_margin)

        // All dots start inactive; position 0 is then highlighted, and refreshPageIndicators
        // immediately re-highlights the real position through updatePageSelection.
        for (i in imagePaths.indices) {
            val dot = View(this)
            val params = LinearLayout.LayoutParams(dotSize, dotSize)
            params.marginStart = dotMargin
            params.marginEnd = dotMargin
            dot.layoutParams = params

            // 初始状态均为未激活
            dot.background = createDotDrawable(false)

            indicatorDots.add(dot)
            binding.pageIndicatorContainer.addView(dot)
        }

        // 设置第一个点为激活状态
        if (indicatorDots.isNotEmpty()) {
            indicatorDots[0].background = createDotDrawable(true)
        }
    }

    /**
     * 更新指示器圆点状态
     */
    private fun updateIndicatorDots(position: Int) {
        // Every dot gets a fresh drawable each time; only the dot whose index equals position is
        // drawn active.
        indicatorDots.forEachIndexed { index, dot ->
            dot.background = createDotDrawable(index == position)
        }
    }

    /**
     * 创建指示器圆点样式
     */
    private fun createDotDrawable(isActive: Boolean): android.graphics.drawable.GradientDrawable {
        val drawable = android.graphics.drawable.GradientDrawable()
        drawable.shape = android.graphics.drawable.GradientDrawable.OVAL
        // Active dots are opaque white; inactive ones use 0x80 alpha, roughly half-transparent
        // white.
        drawable.setColor(if (isActive) Color.WHITE else 0x80FFFFFF.toInt())
        return drawable
    }

    private fun updatePageIndicator(position: Int) {
        // Skipped when the text is hidden in single-page mode. Otherwise it is one-based; for
        // example, position 1 of 5 pages shows "2 / 5".
        if (binding.tvPageIndicator.isVisible) {
            binding.tvPageIndicator.text = "${position + 1} / ${imagePaths.size}"
        }
    }

    /**
     * Brings the loading container and its animation above the pager and toolbars so they cover
     * the screen during a save.
     */
    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.loadingContainer.visibility = View.VISIBLE
            binding.loadingContainer.bringToFront()
            binding.loadingGif.bringToFront()
            binding.loadingGif.playAnimation()
        } else {
            binding.loadingGif.cancelAnimation()
            binding.loadingContainer.visibility = View.GONE
        }
    }

    /**
     * 根据页数刷新页码指示器。
     * 单页时隐藏圆点，多页时展示指示器
     */
    private fun refreshPageIndicators(position: Int) {
        // The text and dots are shown only for two or more pages. Since deleteCurrentPage calls
        // this too, deleting down to one page hides them.
        if (imagePaths.size > 1) {
            binding.tvPageIndicator.visibility = View.VISIBLE
            binding.pageIndicatorContainer.visibility = View.VISIBLE
            setupIndicatorDots()
            updatePageSelection(position)
        } else {
            binding.tvPageIndicator.visibility = View.GONE
            binding.pageIndicatorContainer.visibility = View.GONE
        }
    }

    /**
     * 当页面选中变化时统一更新缩略图和指示器。
     */
    private fun updatePageSelection(
        position: Int,
        smoothScroll: Boolean = true,
        syncViewPager: Boolean = true
    ) {
        // Despite its name, syncViewPager only controls the thumbnail side: when false, the
        // strip's selected index and scroll are left alone. handleThumbnailMove passes false
        // because a drag already moved the strip.
        updatePageIndicator(position)
        updateIndicatorDots(position)
        if (syncViewPager) {
            thumbnailAdapter?.let { adapter ->
                adapter.setSelectedIndex(position)
                if (smoothScroll) {
                    binding.rvPageThumbnails.smoothScrollToPosition(position)
                }
            }
        }
    }

    /**
     * 阻止横向线段触发系统手势，保留缩略图拖拽体验。
     */
    private fun protectThumbnailDragFromBackGesture() {
        val thumbnailView = binding.rvPageThumbnails

        // requestDisallowInterceptTouchEvent(true) on down and move keeps parent views from taking
        // the gesture mid-drag; up and cancel hand control back.
        thumbnailView.setOnTouchListener { view, event ->
            // 简单粗暴：对这片区域内的触点关闭系统返回手势
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    // 持续禁止中断
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false means the listener never consumes the event, so the RecyclerView and
            // ItemTouchHelper still receive it.
            false // 让事件继续正常传递给RecyclerView
        }

        // From Android Q, excluding the strip's whole area from system gestures stops edge
        // back-swipes over it. doOnLayout sets the rect from the size at the next layout only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thumbnailView.doOnLayout { view ->
                view.systemGestureExclusionRects = listOf(
                    Rect(0, 0, view.width, view.height)
                )
            }
        }
    }

    private fun handleThumbnailMove(fromPosition: Int, toPosition: Int) {
        // Positions outside the current list are ignored, as is a call made before the pager
        // adapter exists.
        if (fromPosition !in imagePaths.indices || toPosition !in imagePaths.indices) return
        val adapter = pageAdapter ?: return
        // The path on screen is captured before the list changes so the same image stays selected
        // after the move.
        val currentSelected = adapter.getImagePath(binding.viewPager.currentItem)

        // 同步更新数据源和主ViewPager适配器
        val movedItem = imagePaths.removeAt(fromPosition)
        imagePaths.add(toPosition, movedItem)
        adapter.moveItem(fromPosition, toPosition)

        // Example: pages [a, b, c] showing a, move 0→2 gives [b, c, a] and indexOf(a) = 2. If no
        // path was captured or it is not found, the move target, capped at lastIndex, is used
        // instead.
        val newSelectedIndex =
            currentSelected?.let { imagePaths.indexOf(it) }?.takeIf { it >= 0 }
                ?: toPosition.coerceAtMost(imagePaths.lastIndex)

        // Jumps without animation to the new index of the shown image; the flags stop
        // updatePageSelection from touching the strip the drag already reordered.
        binding.viewPager.setCurrentItem(newSelectedIndex, false)
        updatePageSelection(newSelectedIndex, smoothScroll = false, syncViewPager = false)
    }

    /**
     * 删除当前显示的页码。
     */
    private fun deleteCurrentPage() {
        // Deleting the last remaining page empties both lists and exits as a cancelled result with
        // an empty remaining-path list; no page is removed from the adapters.
        if (imagePaths.size <= 1) {
            imagePaths.clear()
            preProcessedPaths.clear()
            finishWithDraftResult()
            return
        }

        val position = binding.viewPager.currentItem
        // The current pager item is removed from imagePaths, and its original path is then removed
        // from preProcessedPaths by value.
        val removedOriginalPath = imagePaths.removeAt(position)
        // 同步删除对应的预处理路径
        preProcessedPaths.remove(removedOriginalPath)

        // 更新适配器数据
        pageAdapter?.removeAt(position)

        // Stays on the same index unless the last page was deleted; for example, with 3 pages at
        // index 2, the list shrinks to 2, so selection moves to index 1.
        val newSelectedPosition = when {
            position >= imagePaths.size -> imagePaths.size - 1
            else -> position
        }

        // 更新 ViewPager 位置
        binding.viewPager.setCurrentItem(newSelectedPosition, false)

        refreshPageIndicators(newSelectedPosition)
        // The strip gets the whole list again rather than a single removal, with the new selection
        // index.
        thumbnailAdapter?.submitList(imagePaths, newSelectedPosition)
    }

    /**
     * Used for back, the toolbar button and deleting the only page: it returns RESULT_CANCELED yet
     * still carries a copy of the paths left in the editor under RESULT_REMAINING_IMAGE_PATHS.
     */
    private fun finishWithDraftResult() {
        val result = Intent().apply {
            putStringArrayListExtra(
                RESULT_REMAINING_IMAGE_PATHS,
                ArrayList(imagePaths)
            )
        }
        setResult(RESULT_CANCELED, result)
        finish()
    }


    /**
     * 保存页面并结束编辑
     */
    private fun saveAndFinish() {
        // A repeated tap while a save is running returns immediately; the loading overlay is shown
        // before any work starts.
        if (isSaving) return
        isSaving = true
        showLoading(true)

        // The coroutine runs on the main thread so UI calls are direct, and only the storage work
        // is moved to IO. lifecycleScope cancels it if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // A non-blank existing document id switches saving to appending pages to that
                // document. Otherwise the pages are saved as a new document, which is opened.
                val appendMode = !existingDocumentId.isNullOrBlank()
                // A blank import title falls back to the existing document title, and then to
                // null, letting createDocument choose its own title.
                val normalizedTitle = importTitle?.takeIf { it.isNotBlank() }
                    ?: existingDocumentTitle?.takeIf { it.isNotBlank() }

                // Both branches produce a Result<Document>. Failures arrive as Result.failure,
                // while exceptions thrown outside that Result are handled by the catch block
                // below.
                val result = withContext(Dispatchers.IO) {

                    if (appendMode) {
                        // 追加：先定位本地文档，再把新页面追加到已有页面之后
                        val localDocumentId = resolveLocalDocumentId(existingDocumentId.orEmpty())
                        // Existing page paths are read from the database in page order; the empty
                        // fallback means a document with no stored pages is treated as having
                        // none.
                        val existingImages = loadExistingImagesForAppend(localDocumentId, emptyList())
                        appendImagesWithoutProcessing(
                            localDocumentId,
                            existingImages,
                            imagePaths
                        )
                    } else {
                        scanRepository.createDocument(imagePaths, title = normalizedTitle)
                    }
                }

                // The overlay is hidden before either branch, so it is gone both when a toast is
                // shown and when the screen finishes.
                showLoading(false)

                if (result.isSuccess) {
                    sendBroadcast(Intent(ACTION_DOCUMENT_SAVED))
                    val document = result.getOrThrow()
                    if (appendMode) {
                        // Fires whenever the saved document holds 500 or more pages, the same cap
                        // used in appendImagesWithoutProcessing.
                        if (document.pageCount >= 500) {
                            FloatingToast.makeText(
                                this@ScanEditorActivity,
                                "文档页数已达上限，超出部分已截取",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Append mode returns three things: the document id, the paths added in
                        // this session, and the document's full ordered page paths after
                        // appending.
                        val resultIntent = Intent().apply {
                            putExtra(RESULT_UPDATED_DOCUMENT_ID, document.id)
                            putStringArrayListExtra(
                                RESULT_NEW_IMAGE_PATHS,
                                ArrayList(imagePaths)
                            )
                            val updatedImages = document.pages.map { it.imagePath }
                            putStringArrayListExtra(
                                RESULT_UPDATED_IMAGE_PATHS,
                                ArrayList(updatedImages)
                            )
                        }
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    } else {
                        // A new document is opened directly in the detail screen instead of
                        // returning a result.
                        navigateToDocumentDetail(document)
                }

            } else {
                // Re-enables saving so the user can retry after a failed Result.
                isSaving = false
                val exception = result.exceptionOrNull()
                    // A DocumentServiceException, produced here when the document is already full,
                    // is shown with its own message; any other failure is prefixed with the
                    // save-failed text.
                    val message = when (exception) {
                        is DocumentServiceException -> exception.message
                        else -> "保存失败: ${exception?.message}"
                    }
                    FloatingToast.makeText(
                        this@ScanEditorActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Covers exceptions thrown outside the returned Result, such as file copy errors;
                // the overlay is hidden and saving is unlocked again.
                showLoading(false)
                isSaving = false
                e.printStackTrace()
                FloatingToast.makeText(
                    this@ScanEditorActivity,
                    "保存失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 本地找不到该 ID 时，按云端 ID 查找对应的本地文档。
     */
    private suspend fun resolveLocalDocumentId(documentId: String): String {
        // Tries the id as a local document id first. If that fails and it parses as a Long, it is
        // treated as a cloud id. For example, "12345" with no local match is looked up by cloud id
        // 12345, and an unmatched id is returned unchanged.
        val documentDao = AppDatabase.getInstance(this).documentDao()
        val doc = documentDao.getDocumentById(documentId)
        if (doc != null) return doc.id
        val cloudId = documentId.toLongOrNull() ?: return documentId
        return documentDao.getDocumentByCloudId(cloudId)?.id ?: documentId
    }

    /**
     * Pages are sorted by their order field and blank image paths are dropped. The fallback list
     * is returned only when no usable path remains.
     */
    private suspend fun loadExistingImagesForAppend(documentId: String, fallback: List<String>): List<String> {
        val database = AppDatabase.getInstance(this)
        val pages = database.pageDao().getPagesByDocumentOnce(documentId)
            .sortedBy { it.order }
        // Blank paths are filtered out, so the list can be shorter than the number of stored
        // pages.
        val paths = pages.mapNotNull { it.imagePath.takeIf { path -> path.isNotBlank() } }
        return if (paths.isNotEmpty()) paths else fallback
    }

    /**
     * Rebuilds the full page list for a document: the existing pages are renumbered, new images
     * are copied into the document's pages folder, and all rows are replaced in one transaction.
     * It returns a Document made from the final paths, or a failure when the document is missing,
     * no image could be copied, or the document vanished before the write.
     */
    private suspend fun appendWatermarkPagesLocally(
        documentId: String,
        existingImagePaths: List<String>,
        newImagePaths: List<String>
    ): Result<Document> {
        val database = AppDatabase.getInstance(this)
        val documentDao = database.documentDao()
        val pageDao = database.pageDao()
        val document = documentDao.getDocumentById(documentId)
            ?: return Result.failure(Exception("文档不存在"))

        val existingPages = pageDao.getPagesByDocumentOnce(documentId)
            .sortedBy { it.order }
        // Paths from the caller win; the database paths are used only when the caller's list is
        // empty after removing blanks.
        val existingPaths = existingImagePaths
            .filter { it.isNotBlank() }
            .ifEmpty { existingPages.mapNotNull { it.imagePath.takeIf { path -> path.isNotBlank() } } }
        // Existing rows are reused by index with path, thumbnail and a one-based order reset.
        // Positions with no stored row get a new entity whose id is documentId_order.
        val baseEntities = existingPaths.mapIndexed { index, path ->
            val pageIndex = index + 1
            val existing = existingPages.getOrNull(index)
            if (existing != null) {
                existing.copy(imagePath = path, thumbPath = path, order = pageIndex)
            } else {
                PageEntity(
                    id = "${documentId}_${pageIndex}",
                    documentId = documentId,
                    imagePath = path,
                    thumbPath = path,
                    order = pageIndex,
                    syncStatus = "pending"
                )
            }
        }

        val pagesDir = File(FileUtil.getDocumentsDir(this), "${document.id}/pages")
        pagesDir.mkdirs()
        val stamp = System.currentTimeMillis()
        // Orders continue after the existing pages; for example, 2 existing pages, 3 new paths and
        // stamp S give orders 3, 4, 5 and files page_3_S.jpg to page_5_S.jpg.
        val appendedPages = newImagePaths.mapIndexedNotNull { index, path ->
            val pageIndex = existingPaths.size + index + 1
            val source = File(path)
            // A missing source file is skipped without failing the save, which can leave gaps in
            // the order numbers until they are renumbered below.
            if (!source.exists()) return@mapIndexedNotNull null
            val target = File(pagesDir, "page_${pageIndex}_${stamp}.jpg")
            if (source.absolutePath != target.absolutePath) {
                source.copyTo(target, overwrite = true)
            }
            val targetPath = target.absolutePath
            // The id includes the stamp, so it cannot clash with the documentId_order ids given to
            // base rows.
            PageEntity(
                id = "${documentId}_${pageIndex}_${stamp}",
                documentId = documentId,
                imagePath = targetPath,
                thumbPath = targetPath,
                order = pageIndex,
                syncStatus = "pending"
            )
        }

        // If every new source was missing, nothing is written and the files already copied stay on
        // disk.
        if (appendedPages.isEmpty()) {
            return Result.failure(Exception("追加图片失败"))
        }

        // Sorting by order and renumbering from 1 closes gaps left by skipped files; for example,
        // orders 1, 2, 4 become 1, 2, 3.
        val finalPages = (baseEntities + appendedPages)
            .sortedBy { it.order }
            .mapIndexed { index, page -> page.copy(order = index + 1) }
        val now = System.currentTimeMillis()
        // Delete-all-then-insert replaces the page set in one transaction. The document is re-read
        // inside it so a document deleted since the first read makes the block return false and
        // nothing is changed.
        val updated = database.withTransaction {
            val current = documentDao.getDocumentById(documentId) ?: return@withTransaction false
            pageDao.deletePagesByDocument(documentId)
            pageDao.insertPages(finalPages)
            documentDao.updateDocument(current.copy(pageCount = finalPages.size, updatedAt = now))
            true
        }
        // A document deleted between the first read and the transaction gives a failure with its
        // own message.
        if (!updated) {
            return Result.failure(Exception("文档已被删除，无法追加页面"))
        }

        return Result.success(buildAppendResultDocument(
            documentId,
            finalPages.map { it.imagePath }
        ))
    }

    /**
     * Builds the returned Document from paths alone, not from the database row: ids are
     * documentId_pageNumber, createdAt and updatedAt are now, and folderId is null.
     */
    private fun buildAppendResultDocument(
        documentId: String,
        pagePaths: List<String>
    ): Document {
        val now = System.currentTimeMillis()
        // The title comes from the intent extra, with the fixed fallback label when it is blank or
        // missing.
        val title = existingDocumentTitle?.takeIf { it.isNotBlank() } ?: "水印相机"
        val pages = pagePaths.mapIndexed { index, path ->
            DocumentKeyword(
                id = "${documentId}_${index + 1}",
                documentId = documentId,
                imagePath = path,
                pageNumber = index + 1
            )
        }
        return Document(
            id = documentId,
            title = title,
            folderId = null,
            createdAt = now,
            updatedAt = now,
            pages = pages,
            pageCount = pages.size
        )
    }

    /**
     * Rejects an empty batch. It then caps the batch to the room left under 500 pages; for
     * example, 498 existing pages and 5 new ones keep only the first 2, and 500 existing pages
     * fail with DocumentServiceException.
     */
    private suspend fun appendImagesWithoutProcessing(
        documentId: String,
        existingImagePaths: List<String>,
        newImagePaths: List<String>
    ): Result<Document> {

        if (newImagePaths.isEmpty()) {
            return Result.failure(Exception("没有新增页面"))
        }
        val remaining = 500 - existingImagePaths.size
        if (remaining <= 0) {
            return Result.failure(DocumentServiceException())
        }
        return appendWatermarkPagesLocally(documentId, existingImagePaths, newImagePaths.take(remaining))
    }

    /**
     * Stops with a toast when the document has no pages, and stays on this screen.
     */
    private fun navigateToDocumentDetail(document: Document) {
        if (document.pages.isEmpty()) {
            FloatingToast.makeText(this, "文档数据异常", Toast.LENGTH_SHORT).show()
            return
        }
        val imagePaths = document.pages.map { it.imagePath }
        // The date and the hour:minute are formatted separately from createdAt with the device
        // locale and passed as two extras.
        val createTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(document.createdAt))
        val createHm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(document.createdAt))
        startActivity(
            DocumentDetailActivity.createIntent(
                this,
                documentId = document.id,
                title = document.title,
                createTime = createTime,
                createHm = createHm,
                tag = "",
                pageCount = document.pages.size,
                pages = ArrayList(imagePaths),
                initialSearchMode = false,
                initialSearchText = null,
                isJustAddImPage = true
            )
        )
        // Finishing removes the editor from the back stack, so back from the detail screen does
        // not return here.
        finish()
    }

    /**
     * ViewPager页面转换动画
     */
    inner class ZoomOutPageTransformer : ViewPager2.PageTransformer {
        /**
         * Pages never shrink below 85% or fade below 50% opacity while within one page of the
         * centre.
         */
        private val MIN_SCALE = 0.85f
        private val MIN_ALPHA = 0.5f

        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height

            when {
                // Pages more than one width away on either side are fully transparent.
                position < -1 -> { // [-Infinity,-1)
                    view.alpha = 0f
                }

                // Example: at position 0.1 scaleFactor is max(0.85, 0.9) = 0.9, so alpha is 0.5 +
                // (0.05 / 0.15) × 0.5 ≈ 0.67. At position 0.5 the scale is clamped to 0.85 and
                // alpha to 0.5.
                position <= 1 -> { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                    val vertMargin = pageHeight * (1 - scaleFactor) / 2
                    val horzMargin = pageWidth * (1 - scaleFactor) / 2

                    // Center vertically
                    if (position < 0) {
                        // Pages to the left and to the right get horizontal margin offsets of
                        // opposite sign in the vertical-margin term, so each shrinking page is
                        // shifted toward the centre.
                        view.translationX = horzMargin - vertMargin / 2
                    } else {
                        view.translationX = horzMargin + vertMargin / 2
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor

                    // Fade the page relative to its size
                    view.alpha = (MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA))
                }

                else -> { // (1,+Infinity]
                    view.alpha = 0f
                }
            }
        }
    }

    /**
     * Frees the pager adapter's resources and interrupts any task still on the background
     * executor.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageAdapter?.release()
        executor.shutdownNow()
    }

}
