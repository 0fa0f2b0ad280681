/*
 * Shows the ID-photo home screen, with a home tab and a specs tab whose visibility is swapped by
 * switchToTab. The home tab's hot-spec grid is filled from one network call and then revealed six
 * items at a time as the outer scroll view nears its bottom. The specs tab filters one full spec
 * list (from the server, or built-in defaults on failure) by the selected category. Choosing a
 * spec passes through requireLoginThen and then opens a camera activity with the spec as JSON.
 * Gallery edit actions store pendingEditAction, launch the picker, copy the picked image to a temp
 * file and forward both to IdPhotoClothesSelectActivity.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.RenderEffect
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.bitmap.FileUtil
import app.bitmap.setSafeImageBitmap
import com.google.gson.Gson
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.databinding.ActivityIdPhotoHomeBinding
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoSpecAdapter
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoSpecExpandableAdapter
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.BitmapBlurHelper
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class IdPhotoHomeActivity : AppCompatActivity() {

    companion object {
        /**
         * Read once in onCreate into isSelectForCamera; when true, navigateToCameraWithSpec
         * reopens UnifiedCameraActivity with the spec and finishes this screen instead of starting
         * IdPhotoCameraActivity.
         */
        const val EXTRA_SELECT_FOR_CAMERA = "extra_select_for_camera"
        /**
         * When true, onCreate posts switchToTab(1) so the screen opens on the specs tab after the
         * first layout pass.
         */
        const val EXTRA_OPEN_SPECS_TAB = "extra_open_specs_tab"

        /**
         * Gates showHdPaywallDialogForTest; while it is false, every call returns at the first
         * check and nothing is scheduled.
         */
        private const val ENABLE_HD_PAYWALL_TEST = false
        /**
         * Wait before each attempt to show the test dialog; every retry inside the posted runnable
         * waits this long again.
         */
        private const val HD_PAYWALL_TEST_DELAY_MS = 700L
        private const val TAG = "IdPhotoHomeActivity"
    }

    private lateinit var binding: ActivityIdPhotoHomeBinding

    private lateinit var specExpandableAdapter: IdPhotoSpecExpandableAdapter
    /**
     * Lazy, so the Retrofit API object is built on the first request made by loadHotSpecs or
     * loadAllSpecs, not at construction.
     */
    private val idPhotoApi: IdPhotoApi by lazy {
        com.zalsavo.kuaitutu.data.remote.RetrofitClient.getInstance().createIdPhotoApi()
    }

    /**
     * Category key shared by the chip row, the title mapping in switchToTab and
     * filterSpecsByCategory; "hot" selects by the isHot flag, and every other key is compared with
     * IdPhotoSpec.category.
     */
    private var currentCategory = "hot"
    /**
     * Filled by setupCategoryTabs, which clears it first so a repeated setup does not add the
     * chips twice.
     */
    private val categoryTabs = mutableListOf<TextView>()

    /**
     * Full spec list behind the specs tab; replaced by loadDefaultAllSpecs when the request fails
     * or returns a non-zero code.
     */
    private var allSpecs = emptyList<IdPhotoSpec>()
    /**
     * Everything the hot-spec request returned; only a prefix of it is handed to the adapter at a
     * time.
     */
    private var hotSpecs = emptyList<IdPhotoSpec>()
    /**
     * Length of the hotSpecs prefix currently shown; it stays between 0 and hotSpecs.size, and
     * paging stops once the two are equal.
     */
    private var hotSpecsDisplayCount = 0

    private lateinit var specAdapter: IdPhotoSpecAdapter
    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity reaches STARTED. A null uri means the picker was cancelled, so the pending
     * action is cleared and a later pick is not tagged with it.
     */
    private val imagePickerLauncher = registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        if (uri == null) {
            pendingEditAction = null
            return@registerForActivityResult
        }
        handlePickedImage(uri)
    }

    /**
     * 0 is the home tab, 1 the specs tab; switchToTab returns early when asked for the current
     * value.
     */
    private var currentTab = 0
    /**
     * Set by openGalleryForAction right before the picker opens, and read by handlePickedImage to
     * fill EDIT_ACTION. It is cleared on cancel or in that method's finally block.
     */
    private var pendingEditAction: String? = null
    /**
     * Re-entry guard for loadMoreHotSpecs; since that method runs synchronously on the main
     * thread, it is true only while a single append is in progress.
     */
    private var isLoadingMore = false
    private var isSelectForCamera = false
    /**
     * True while a delayed attempt is posted, so calls from onCreate, onPostResume and window
     * focus do not stack several runnables.
     */
    private var isSchedulingHdPaywallForTest = false
    /**
     * Once set, no further attempts are scheduled for this activity instance.
     */
    private var hasShownHdPaywallForTest = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge, so the three inset listeners below must add the system-bar padding
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityIdPhotoHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutTitleBar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 16dp converted to pixels: at density 3 this adds 48px under the status bar inset.
            val extraSpacing = (16 * resources.displayMetrics.density).toInt()
            view.setPadding(
                view.paddingLeft,
                statusBarInsets.top + extraSpacing,
                view.paddingRight,
                view.paddingBottom
            )
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.cardBottomNav) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Padding goes on the inner content, not the card, so the card's background still
            // extends behind the navigation bar.
            binding.layoutBottomNavContent.setPadding(0, 0, 0, systemBarsInsets.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutSpecsContent) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                statusBarInsets.top,
                view.paddingRight,
                view.paddingBottom
            )
            insets
        }

        isSelectForCamera = intent.getBooleanExtra(EXTRA_SELECT_FOR_CAMERA, false)

        // Order matters: the adapters created in setupRecyclerView must exist before the two load
        // coroutines deliver results, and the chips must be registered before any selectCategory
        // call.
        setupViews()
        setupBlurOverlay()
        setupRecyclerView()
        setupCategoryTabs()
        setupScrollListener()
        loadHotSpecs()
        loadAllSpecs()
        showHdPaywallDialogForTest("on_create")

        if (intent.getBooleanExtra(EXTRA_OPEN_SPECS_TAB, false)) {
            // Posted so the switch runs after onCreate returns. At that point allSpecs may still
            // be empty; loadAllSpecs refilters once data arrives because currentTab is then 1.
            binding.root.post { switchToTab(1) }
        }
    }

    /**
     * Both this hook and window focus retry the test dialog, because it can only be shown while
     * resumed and before the state is saved.
     */
    override fun onPostResume() {
        super.onPostResume()
        showHdPaywallDialogForTest("post_resume")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            showHdPaywallDialogForTest("window_focus")
        }
    }

    private fun showHdPaywallDialogForTest(source: String) {
        if (!ENABLE_HD_PAYWALL_TEST) return
        if (hasShownHdPaywallForTest || isSchedulingHdPaywallForTest || isFinishing || isDestroyed) return
        isSchedulingHdPaywallForTest = true
        // The runnable runs on the main thread; it clears the scheduling flag first so each retry
        // path below can post again.
        binding.root.postDelayed({
            isSchedulingHdPaywallForTest = false
            Log.d(TAG, "IdPhotoPaywallTest try source=$source shown=$hasShownHdPaywallForTest finishing=$isFinishing destroyed=$isDestroyed state=${lifecycle.currentState} stateSaved=${supportFragmentManager.isStateSaved}")
            if (hasShownHdPaywallForTest || isFinishing || isDestroyed) return@postDelayed
            // Not yet resumed: reschedules with the source suffixed (for example
            // "on_create:not_resumed"), and repeats each delay until resumed or finishing.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                showHdPaywallDialogForTest("$source:not_resumed")
                return@postDelayed
            }
            // Showing a DialogFragment after the state is saved would throw, so this case also
            // reschedules instead.
            if (supportFragmentManager.isStateSaved) {
                showHdPaywallDialogForTest("$source:state_saved")
                return@postDelayed
            }
            // A dialog already present under the same tag counts as shown, which ends further
            // attempts.
            val alreadyExists = supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") != null
            if (alreadyExists) {
                hasShownHdPaywallForTest = true
                return@postDelayed
            }
            runCatching {
                HdPaywallDialog.newInstance(-1).show(supportFragmentManager, "IdPhotoHdPaywallDialog")
                // Runs the show transaction at once, so an error surfaces inside runCatching and
                // onSuccess means the fragment was actually added.
                supportFragmentManager.executePendingTransactions()
            }
                .onSuccess {
                    hasShownHdPaywallForTest = true
                    Log.d(TAG, "IdPhotoPaywallTest shown source=$source")
                }
                .onFailure { Log.e(TAG, "IdPhotoPaywallTest show failed source=$source", it) }
        }, HD_PAYWALL_TEST_DELAY_MS)
    }

    // ===== 初始化 =====

    private fun setupViews() {
        binding.apply {
            btnClose.setOnClickListener { finish() }
            // Opens saved photos only after a login check.
            btnHistory.setOnClickListener {
                requireLoginThen {
                    startActivity(Intent(this@IdPhotoHomeActivity, IdPhotoGalleryActivity::class.java))
                }
            }
            // Uses the same built-in 1-inch spec as the 1-inch card below.
            fabCamera.setOnClickListener {
                navigateToCameraWithSpec(
                    IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413, isHot = true)
                )
            }
            cardSpec1inch.setOnClickListener {
                navigateToCameraWithSpec(
                    IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413, isHot = true)
                )
            }
            cardSpec2inch.setOnClickListener {
                navigateToCameraWithSpec(
                    IdPhotoSpec(2, "二寸照", category = "common", photoWidthMm = 35f, photoHeightMm = 49f, photoWidthPx = 413, photoHeightPx = 579, isHot = true)
                )
            }
            // Opens the specs tab rather than a camera.
            cardSpecMore.setOnClickListener { switchToTab(1) }

            actionBg.setOnClickListener { openGalleryForAction("background") }
            actionSpec.setOnClickListener { openGalleryForAction("spec") }
            actionBeauty.setOnClickListener { openGalleryForAction("beauty") }
            // Unlike the other actions, compress skips the picker and opens IdPhotoGalleryActivity
            // directly, with EDIT_ACTION set to "compress".
            actionCompress.setOnClickListener {
                val intent = Intent(this@IdPhotoHomeActivity, IdPhotoGalleryActivity::class.java)
                intent.putExtra("EDIT_ACTION", "compress")
                startActivity(intent)
            }
            actionClothes.setOnClickListener { openGalleryForAction("clothes") }

            // Bottom-bar tabs; switchToTab ignores a tap on the tab already shown.
            tabHome.setOnClickListener { switchToTab(0) }
            tabSpecs.setOnClickListener { switchToTab(1) }
        }
    }

    /**
     * Renders the page behind the feature overlay into a bitmap, keeps the strip covered by the
     * overlay, and shows it blurred in ivBlurBg.
     */
    private fun setupBlurOverlay() {
        val blurOverlay = binding.layoutFeatureOverlay
        // Posted so that the widths and heights are measured; before layout they are zero, and the
        // method then quietly does nothing.
        blurOverlay.post {
            val overlayWidth = blurOverlay.width
            val overlayHeight = blurOverlay.height

            if (overlayWidth <= 0 || overlayHeight <= 0) return@post

            // Takes the overlay parent's first child as the page to snapshot, and stops if either
            // view is missing.
            val rootLayout = blurOverlay.parent as? ViewGroup ?: return@post
            val globalLayout = rootLayout.getChildAt(0) ?: return@post

            val targetWidth = globalLayout.width
            val targetHeight = globalLayout.height

            if (targetWidth <= 0 || targetHeight <= 0) return@post

            // A full-page ARGB_8888 bitmap costs 4 bytes per pixel; for example, 1080x2400 is
            // about 10 MB before cropping.
            val fullBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(fullBitmap)
            // Fills the background first, so transparent parts of the layout do not blur into
            // black or empty areas.
            canvas.drawColor(0xFFEFF3FB.toInt())
            globalLayout.draw(canvas)

            // Crop the bottom part of the page that lies under the overlay
            val top = (targetHeight - overlayHeight).coerceAtLeast(0)
            // Worked case: page 2400px and overlay 300px give top 2100 and cropHeight 300. With an
            // overlay of 2600px, top becomes 0 and the crop is the whole 2400px page.
            val cropHeight = overlayHeight.coerceAtMost(targetHeight - top)
            val croppedBitmap = Bitmap.createBitmap(fullBitmap, 0, top, targetWidth, cropHeight)
            fullBitmap.recycle()

            runCatching {
                // On API 31 and above, the unblurred crop is shown and the GPU blurs it at draw
                // time with radius 40. Older versions blur in software at quarter scale with
                // radius 25.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    binding.ivBlurBg.setSafeImageBitmap(croppedBitmap)
                    binding.ivBlurBg.setRenderEffect(
                        RenderEffect.createBlurEffect(40f, 40f, Shader.TileMode.CLAMP)
                    )
                } else {
                    val blurredBitmap = BitmapBlurHelper.blur(croppedBitmap, radius = 25, inSampleSize = 0.25f)
                    binding.ivBlurBg.setSafeImageBitmap(blurredBitmap)
                    // The crop is recycled only when the helper returned a different bitmap, so
                    // the image being shown is not recycled.
                    if (blurredBitmap != croppedBitmap && !croppedBitmap.isRecycled) {
                        croppedBitmap.recycle()
                    }
                }
            }.onFailure { throwable ->
                Log.w(TAG, "setupBlurOverlay fallback to original bitmap", throwable)
                // On failure, any render effect is cleared and the unblurred crop is shown
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    binding.ivBlurBg.setRenderEffect(null)
                }
                binding.ivBlurBg.setSafeImageBitmap(croppedBitmap)
            }
        }
    }

    /**
     * Returns a new bitmap of the same size, with src drawn through a rounded-rectangle clip; src
     * itself is not changed.
     */
    private fun clipRoundCorners(
        src: Bitmap,
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ): Bitmap {
        val width = src.width.toFloat()
        val height = src.height.toFloat()
        val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val path = Path()
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so each
        // argument is repeated once.
        path.addRoundRect(
            RectF(0f, 0f, width, height),
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
        canvas.clipPath(path)
        canvas.drawBitmap(src, 0f, 0f, paint)
        return output
    }

    private fun setupRecyclerView() {
        // A tap on a card and its camera button both open the camera with that spec.
        specAdapter = IdPhotoSpecAdapter(
            onSpecClick = { spec -> navigateToCameraWithSpec(spec) },
            onCameraClick = { spec -> navigateToCameraWithSpec(spec) }
        )

        // Two-column staggered grid, so cards of different heights pack without row gaps.
        val staggeredLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        binding.rvHotSpecs.apply {
            layoutManager = staggeredLayoutManager
            adapter = specAdapter
            // The grid sits inside the NestedScrollView and does not scroll on its own; paging is
            // therefore driven by the outer scroll listener.
            isNestedScrollingEnabled = false
        }

        specExpandableAdapter = IdPhotoSpecExpandableAdapter(
            onTakePhotoClick = { spec -> navigateToCameraWithSpec(spec) }
        )

        binding.rvAllSpecs.apply {
            layoutManager = LinearLayoutManager(this@IdPhotoHomeActivity)
            adapter = specExpandableAdapter
            // No item animator, so expand/collapse changes and category swaps redraw without
            // animation.
            itemAnimator = null
        }
    }

    /**
     * diff is content height minus viewport height, the largest possible scrollY. For example,
     * with content 5000px, viewport 2000px and density 3 (600px threshold), the next page loads
     * once scrollY reaches 2400, as long as unshown hot specs remain.
     */
    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val nestedScrollView = v as NestedScrollView
            val view = nestedScrollView.getChildAt(0)
            val diff = view.height - nestedScrollView.height
            val threshold = (200 * resources.displayMetrics.density).toInt()
            if (scrollY + threshold >= diff && !isLoadingMore && hotSpecsDisplayCount < hotSpecs.size) {
                loadMoreHotSpecs()
            }
        })
    }

    /**
     * Five chips, each bound to a category key; the keys must match the category values used by
     * server specs and the defaults.
     */
    private fun setupCategoryTabs() {
        categoryTabs.clear()
        categoryTabs.add(binding.tabHot)
        categoryTabs.add(binding.tabInch)
        categoryTabs.add(binding.tabExam)
        categoryTabs.add(binding.tabVisa)
        categoryTabs.add(binding.tabStudent)

        binding.apply {
            tabHot.setOnClickListener { selectCategory("hot", "热门", "🔥") }
            tabInch.setOnClickListener { selectCategory("common", "寸照", "") }
            tabExam.setOnClickListener { selectCategory("exam", "考试", "") }
            tabVisa.setOnClickListener { selectCategory("visa", "签证", "") }
            tabStudent.setOnClickListener { selectCategory("student", "学生", "") }
        }
    }

    /**
     * Fetches hot specs once and shows the first page. Success needs an HTTP success, a non-null
     * body and code 0, and null data gives an empty list. For example, 14 results show 6 at first.
     */
    private fun loadHotSpecs() {
        lifecycleScope.launch {
            try {
                val response = idPhotoApi.getSpecs(isHot = "true")
                val body = response.body()
                if (response.isSuccessful && body != null && body.code == 0) {
                    hotSpecs = body.data?.list ?: emptyList()
                    hotSpecsDisplayCount = minOf(hotSpecsPageSize, hotSpecs.size)
                    specAdapter.submitList(hotSpecs.take(hotSpecsDisplayCount))
                } else {
                    Log.e(TAG, "加载热门规格失败: ${body?.message}")
                    // On failure the adapter gets built-in specs, but hotSpecs stays empty, so
                    // scroll paging never starts.
                    loadDefaultSpecs()
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载热门规格异常", e)
                loadDefaultSpecs()
            }
        }
    }

    /**
     * Paging only slices the list already loaded. With 14 specs, a count of 6 becomes 12 (items
     * 6..11), then 14 (items 12..13), after which the method returns immediately.
     */
    private fun loadMoreHotSpecs() {
        if (isLoadingMore || hotSpecsDisplayCount >= hotSpecs.size) return

        isLoadingMore = true
        val nextCount = minOf(hotSpecsDisplayCount + hotSpecsPageSize, hotSpecs.size)
        val newItems = hotSpecs.subList(hotSpecsDisplayCount, nextCount)

        specAdapter.appendSpecs(newItems)
        hotSpecsDisplayCount = nextCount
        isLoadingMore = false
    }

    /**
     * The fallback goes straight to the adapter and is not stored in hotSpecs or
     * hotSpecsDisplayCount.
     */
    private fun loadDefaultSpecs() {
        val defaultSpecs = listOf(
            IdPhotoSpec(1, "教师资格证考试", category = "exam", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = true),
            IdPhotoSpec(2, "普通话评分考试", category = "exam", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = true),
            IdPhotoSpec(3, "韩国签证(旅游签)", category = "visa", photoWidthMm = 35f, photoHeightMm = 45f, photoWidthPx = 413, photoHeightPx = 531, isHot = true),
            IdPhotoSpec(4, "护照签证", category = "visa", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = true)
        )
        specAdapter.submitList(defaultSpecs)
    }

    /**
     * Loads every spec for the specs tab, falling back to built-in ones on any failure.
     */
    private fun loadAllSpecs() {
        lifecycleScope.launch {
            try {
                val response = idPhotoApi.getSpecs()
                val body = response.body()
                if (response.isSuccessful && body != null && body.code == 0) {
                    allSpecs = body.data?.list ?: emptyList()
                } else {
                    Log.e(TAG, "加载所有规格失败: ${body?.message}")
                    loadDefaultAllSpecs()
                }
            } catch (e: Exception) {
                Log.e(TAG, "加载所有规格异常", e)
                loadDefaultAllSpecs()
            }

            // If the specs tab is already visible, it was filtered against the old, possibly
            // empty, list, so it is refiltered here after success or fallback.
            if (currentTab == 1) {
                filterSpecsByCategory(currentCategory)
            }
        }
    }

    /**
     * Four of these (ids 1, 2, 3 and 6) have isHot set, so they are the ones listed under the
     * "hot" category when this fallback is active.
     */
    private fun loadDefaultAllSpecs() {
        allSpecs = listOf(
            IdPhotoSpec(1, "一寸照", category = "common", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413, isHot = true),
            IdPhotoSpec(2, "二寸照", category = "common", photoWidthMm = 35f, photoHeightMm = 49f, photoWidthPx = 413, photoHeightPx = 579, isHot = true),
            IdPhotoSpec(3, "国家公务员考试", category = "exam", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413, isHot = true),
            IdPhotoSpec(4, "研究生入学考试", category = "exam", photoWidthMm = 39f, photoHeightMm = 52f, photoWidthPx = 480, photoHeightPx = 640, isHot = false),
            IdPhotoSpec(5, "英语四六级考试", category = "exam", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = false),
            IdPhotoSpec(6, "教师资格证考试", category = "exam", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = true),
            IdPhotoSpec(7, "护照", category = "visa", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = false),
            IdPhotoSpec(8, "美国签证", category = "visa", photoWidthMm = 51f, photoHeightMm = 51f, photoWidthPx = 600, photoHeightPx = 600, isHot = false),
            IdPhotoSpec(9, "日本签证", category = "visa", photoWidthMm = 45f, photoHeightMm = 45f, photoWidthPx = 531, photoHeightPx = 531, isHot = false),
            IdPhotoSpec(10, "学生证", category = "student", photoWidthMm = 25f, photoHeightMm = 35f, photoWidthPx = 295, photoHeightPx = 413, isHot = false),
            IdPhotoSpec(11, "毕业证", category = "student", photoWidthMm = 33f, photoHeightMm = 48f, photoWidthPx = 390, photoHeightPx = 567, isHot = false)
        )
    }

    /**
     * Initialized during construction along with the other properties, so it is ready before
     * onCreate, even though it is declared below the methods that use it.
     */
    private val hotSpecsPageSize = 6

    /**
     * Tab 1 rebuilds the header from currentCategory and calls selectCategory again, so the list
     * reflects the latest allSpecs. A value other than 0 or 1 only updates currentTab.
     */
    private fun switchToTab(tab: Int) {
        if (currentTab == tab) return
        currentTab = tab

        when (tab) {
            0 -> {
                binding.scrollView.visibility = View.VISIBLE
                binding.layoutSpecsContent.visibility = View.GONE
                binding.ivBackground.visibility = View.VISIBLE
                binding.layoutTitleBar.visibility = View.VISIBLE
                updateBottomTabStyles(isHomeSelected = true)
            }
            1 -> {
                binding.scrollView.visibility = View.GONE
                binding.layoutSpecsContent.visibility = View.VISIBLE
                binding.ivBackground.visibility = View.GONE
                binding.layoutTitleBar.visibility = View.GONE
                updateBottomTabStyles(isHomeSelected = false)
                val title = when (currentCategory) {
                    "common" -> "寸照"
                    "hot" -> "热门"
                    "exam" -> "考试"
                    "visa" -> "签证"
                    "student" -> "学生"
                    else -> "热门"
                }
                val icon = if (currentCategory == "hot") "🔥" else ""
                selectCategory(currentCategory, title, icon)
            }
        }
    }

    /**
     * Applies the same color to each tab's icon tint and label: blue for the selected tab, hint
     * color for the other.
     */
    private fun updateBottomTabStyles(isHomeSelected: Boolean) {
        val selectedColor = resources.getColor(R.color.blue_primary, null)
        val unselectedColor = resources.getColor(R.color.text_hint, null)
        if (isHomeSelected) {
            binding.ivTabHome.setColorFilter(selectedColor)
            binding.tvTabHome.setTextColor(selectedColor)
            binding.ivTabSpecs.setColorFilter(unselectedColor)
            binding.tvTabSpecs.setTextColor(unselectedColor)
        } else {
            binding.ivTabHome.setColorFilter(unselectedColor)
            binding.tvTabHome.setTextColor(unselectedColor)
            binding.ivTabSpecs.setColorFilter(selectedColor)
            binding.tvTabSpecs.setTextColor(selectedColor)
        }
    }

    /**
     * Resets all five chips to the secondary color, then highlights the one for category; an
     * unrecognized key highlights the hot chip.
     */
    private fun selectCategory(category: String, title: String, icon: String) {
        currentCategory = category

        categoryTabs.forEach { tab ->
            tab.setTextColor(resources.getColor(R.color.text_secondary, null))
        }

        val selectedTab = when (category) {
            "hot" -> binding.tabHot
            "common" -> binding.tabInch
            "exam" -> binding.tabExam
            "visa" -> binding.tabVisa
            "student" -> binding.tabStudent
            else -> binding.tabHot
        }
        selectedTab.setTextColor(resources.getColor(R.color.blue_primary, null))

        binding.tvCategoryTitle.text = title
        binding.tvCategoryIcon.text = icon
        // The icon view is hidden when there is no icon, so an empty view does not take space
        // beside the title.
        binding.tvCategoryIcon.visibility = if (icon.isNotEmpty()) View.VISIBLE else View.GONE

        filterSpecsByCategory(category)
    }

    /**
     * "hot" keeps specs flagged isHot in any category; other keys match category exactly. For
     * example, "exam" on the fallback list gives ids 3, 4, 5 and 6.
     */
    private fun filterSpecsByCategory(category: String) {
        val filtered = if (category == "hot") {
            allSpecs.filter { it.isHot }
        } else {
            allSpecs.filter { it.category == category }
        }
        specExpandableAdapter.submitList(filtered)
    }

    /**
     * The spec is passed as JSON under SPEC_JSON. When opened for camera selection (the camera has
     * finished), the camera is reopened with the spec rather than the ID-photo camera.
     */
    private fun navigateToCameraWithSpec(spec: IdPhotoSpec) {
        // The whole navigation is deferred until login succeeds; the receiving activity parses
        // SPEC_JSON back with the same IdPhotoSpec fields.
        requireLoginThen {
            val specJson = Gson().toJson(spec)
            if (isSelectForCamera) {
                UnifiedCameraActivity.startFromIdPhotoHome(this, specJson = specJson)
                finish()
            } else {
                val intent = Intent(this, IdPhotoCameraActivity::class.java)
                intent.putExtra("SPEC_JSON", specJson)
                startActivity(intent)
            }
        }
    }

    // ===== 权限与登录 =====

    private fun requireLoginThen(action: () -> Unit) {
        // If the user is already logged in, the action runs at once, synchronously. Otherwise a
        // login sheet opens, and the action runs only if the sheet calls onLoginSuccess.
        if (AuthTokenStore.isLoggedIn(this)) {
            action.invoke()
            return
        }
        LoginBottomSheetDialogFragment().apply {
            onLoginSuccess = { action.invoke() }
        }.show(supportFragmentManager, "LoginBottomSheetDialogFragment")
    }

    /**
     * The action is stored before the picker opens, because the result arrives later in a separate
     * callback.
     */
    private fun openGalleryForAction(action: String) {
        requireLoginThen {
            pendingEditAction = action
            imagePickerLauncher.launch(Unit)
        }
    }

    /**
     * Copies the picked image off the main thread, then opens clothes selection with the image
     * path, the built-in 1-inch spec and any pending action. The early return and the error path
     * both still clear pendingEditAction in finally.
     */
    private fun handlePickedImage(uri: Uri) {
        lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) { copyUriToTempFile(uri) }
                val imagePath = file?.absolutePath

                // A null or blank path covers a stream that could not be opened, an empty copy and
                // a copy error.
                if (imagePath.isNullOrBlank()) {
                    FloatingToast.makeText(this@IdPhotoHomeActivity, "图片读取失败，请重试", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val defaultSpec = IdPhotoSpec(
                    id = 1,
                    name = "一寸照",
                    category = "common",
                    photoWidthMm = 25f,
                    photoHeightMm = 35f,
                    photoWidthPx = 295,
                    photoHeightPx = 413,
                    isHot = true
                )

                val intent = Intent(this@IdPhotoHomeActivity, IdPhotoClothesSelectActivity::class.java).apply {
                    putExtra("IMAGE_PATH", imagePath)
                    putExtra("SPEC_JSON", Gson().toJson(defaultSpec))
                    pendingEditAction?.let { putExtra("EDIT_ACTION", it) }
                }
                startActivity(intent)
            } catch (e: Exception) {
                Log.e(TAG, "处理相册图片失败", e)
                FloatingToast.makeText(this@IdPhotoHomeActivity, "图片读取失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                pendingEditAction = null
            }
        }
    }

    /**
     * Writes each pick to a new file in an id_photo_pick temp folder, named by the current
     * milliseconds. It returns null if the stream cannot be opened, the copy is empty, or anything
     * throws, and it does not delete old files.
     */
    private fun copyUriToTempFile(uri: Uri): File? {
        return try {
            val tempDir = File(FileUtil.getTempDir(this), "id_photo_pick")
            if (!tempDir.exists()) tempDir.mkdirs()
            val outputFile = File(tempDir, "id_photo_${System.currentTimeMillis()}.jpg")
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            // If openInputStream returned null, no file was written, so exists() is false and null
            // is returned.
            outputFile.takeIf { it.exists() && it.length() > 0L }
        } catch (e: Exception) {
            null
        }
    }
}
