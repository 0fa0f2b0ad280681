/*
 * The ID-photo editor. The view model owns the photo, spec, background, clothes and skin levels.
 * onCreate starts several collector objects with this activity, plus collectors for uiState and
 * exportRequests, and the public methods below are what they can call. Make-up and presets live in
 * look, and every change runs applyBeauty. It renders on the device from previewBitmap, shows the
 * result, saves it to the cache and launches its upload. source names the picture on screen and
 * beautySourceKey its uploaded key; applyBeautyUrl links the two. beautyLock orders rendering, the
 * upload launch and the export wait.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.beauty.ApplyBeautyCoroutine
import com.zalsavo.kuaitutu.core.beauty.LocalBeautyManager
import com.zalsavo.kuaitutu.core.beauty.model.BeautyParams as BeautyLook
import com.zalsavo.kuaitutu.core.beauty.model.BeautyPreset
import com.zalsavo.kuaitutu.core.beauty.model.BlushParams
import com.zalsavo.kuaitutu.core.beauty.model.ContourParams
import com.zalsavo.kuaitutu.core.beauty.model.EyebrowParams
import com.zalsavo.kuaitutu.core.beauty.model.EyeshadowParams
import com.zalsavo.kuaitutu.core.beauty.model.EyeshadowStyle
import com.zalsavo.kuaitutu.core.beauty.model.LipstickParams
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.remote.dto.BeautyParams
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.databinding.ActivityIdPhotoEditBinding
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoClothesAdapter
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoSpecSimpleAdapter
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.OssImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The ID-photo editor. Started with IMAGE_PATH (+ SPEC_JSON) it makes a new photo from a picture;
 * with ID_PHOTO_JSON / PREVIEW_URL it edits a photo made before. Spec, background colour, clothes,
 * beauty, make-up and presets are chosen here; export opens IdPhotoExportActivity when the photo's export is paid or a credit is left,
 * on the photo as shown (the beauty result is saved and uploaded for it).
 */
class IdPhotoEditActivity : AppCompatActivity() {

    /** The picture the local beauty step works on (a file path or URL). */
    data class LocalSource(val localSource: String?)

    lateinit var binding: ActivityIdPhotoEditBinding
    lateinit var viewModel: IdPhotoEditViewModel
    lateinit var specAdapter: IdPhotoSpecSimpleAdapter
    lateinit var clothesAdapter: IdPhotoClothesAdapter
    /**
     * Reads through binding each time, so it is valid only after onCreate has inflated the layout.
     */
    val ivPreview: ImageView get() = binding.ivPreview
    /**
     * Built on first use, which is the first beauty run.
     */
    private val beautyManager by lazy { LocalBeautyManager(this) }
    private var allSpecs: List<IdPhotoSpec> = emptyList()
    /**
     * Matches the category given to specs that have none.
     */
    private var specCategory: String = "common"
    /**
     * A file path or URL of the picture shown. It is null after a beauty run that changed nothing,
     * in which case the photo as made is shown.
     */
    private var source: String? = null
    /**
     * Set only through applyBeautyUrl and cleared whenever the shown picture changes, so a key
     * never outlives its picture; null tells requestExport that there is no beauty result.
     */
    private var beautySourceKey: String? = null
    /** Preset and make-up layers set on the beauty panel; the skin levels come from the view model's beauty params. */
    private var look = BeautyLook()
    /**
     * The resource id of the make-up tab the slider edits; starts on lipstick.
     */
    private var makeupTab = R.id.tab_lipstick
    /**
     * Held by every applyBeauty and by the export click while it joins beautyUpload. A render in
     * progress therefore finishes, and stores its upload job, before export waits on that job.
     */
    private val beautyLock = Mutex()
    /**
     * Job of the latest upload; each render that changes the picture replaces it.
     */
    private var beautyUpload: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdPhotoEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[IdPhotoEditViewModel::class.java]
        // Runs first so the adapters and listeners exist before any collector, which is given this
        // activity, can reach them.
        setupViews()
        lifecycleScope.launch(block = UiEventCollector(this))
        lifecycleScope.launch(block = SpecCollector(this))
        lifecycleScope.launch(block = SpecListCollector(this))
        lifecycleScope.launch(block = ClothesListFlowJob(this))
        lifecycleScope.launch(block = SelectedIdCollector(this))
        lifecycleScope.launch(block = BeautyParamsFlowJob(this))
        lifecycleScope.launch(block = PreviewBitmapFlowJob(this))
        lifecycleScope.launch { viewModel.uiState.collect { showState(it) } }
        lifecycleScope.launch { viewModel.exportRequests.collect { (photo, spec) -> openExport(photo, spec) } }

        // Malformed JSON is ignored and the default spec stays.
        intent.getStringExtra("SPEC_JSON")?.let { json -> runCatching { Gson().fromJson(json, IdPhotoSpec::class.java) }.getOrNull() }
            ?.let { viewModel.selectSpec(it) }
        intent.getStringExtra("BACKGROUND_COLOR")?.let { viewModel.backgroundColorState.value = it }
        // The -1 default and the check turn a missing extra, or an id of 0 or less, into no
        // clothes.
        intent.getIntExtra("CLOTHES_ID", -1).takeIf { it > 0 }?.let { viewModel.selectedClothesId.value = it }
        val imagePath = intent.getStringExtra("IMAGE_PATH")
        val photo = intent.getStringExtra("ID_PHOTO_JSON")?.let { runCatching { Gson().fromJson(it, IdPhoto::class.java) }.getOrNull() }
        when {
            // A picture path wins over a saved photo, which wins over a bare preview URL.
            imagePath != null -> { source = imagePath; viewModel.createFromImage(imagePath) }
            photo != null -> viewModel.loadExisting(photo)
            else -> intent.getStringExtra("PREVIEW_URL")?.let { url ->
                source = url
                // In this case no photo state exists, so applyBeauty returns without rendering.
                loadCandidate(listOf(url), binding.ivPreview, "idphoto_edit_", this, 0)
            }
        }
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener { finish() }
        specAdapter = IdPhotoSpecSimpleAdapter { viewModel.selectSpec(it) }
        binding.rvSpecs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSpecs.adapter = specAdapter
        clothesAdapter = IdPhotoClothesAdapter { viewModel.selectClothes(it) }
        binding.rvClothes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvClothes.adapter = clothesAdapter
        val panels = listOf(binding.panelSize, binding.panelBackground, binding.panelClothes, binding.panelBeauty)
        // Tabs and panels pair by index: tab i shows panel i and hides the rest.
        listOf(binding.tabSize, binding.tabBg, binding.tabClothes, binding.tabBeauty).forEachIndexed { i, tab ->
            tab.setOnClickListener { panels.forEachIndexed { j, p -> p.visibility = if (i == j) View.VISIBLE else View.GONE } }
        }
        mapOf(binding.tabSpecCommon to "common", binding.tabSpecExam to "exam", binding.tabSpecVisa to "visa",
            binding.tabSpecStudent to "student", binding.tabSpecProfessional to "professional")
            .forEach { (tab, category) -> tab.setOnClickListener { updateSpecCategory(category) } }
        // The colour goes to the view model, which owns the background from here on.
        mapOf(binding.colorWhite to "#FFFFFF", binding.colorBlue to "#438EDB", binding.colorRed to "#D9001B",
            binding.colorGray to "#808080", binding.colorCyan to "#00BFFF")
            .forEach { (view, color) -> view.setOnClickListener { viewModel.changeBackground(color) } }
        val beautyListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Only a finished drag is sent, and both sliders are read together, so one release
            // updates both levels in a single copy.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewModel.setBeautyParams(viewModel.beautyParams.value.copy(
                    whitening = binding.seekbarWhitening.progress, smoothing = binding.seekbarSmoothing.progress))
            }
        }
        binding.seekbarWhitening.setOnSeekBarChangeListener(beautyListener)
        binding.seekbarSmoothing.setOnSeekBarChangeListener(beautyListener)
        // The category row flips the beauty content between the whitening, smoothing, preset and make-up panels.
        val beautyIndicators = listOf(binding.indicatorWhitening, binding.indicatorSmoothing, binding.indicatorBeautyPreset, binding.indicatorMakeup)
        // Tab i shows flipper child i, so the tab order must match the order of the children in
        // the layout.
        listOf(binding.tabWhitening, binding.tabSmoothing, binding.tabBeautyPreset, binding.tabMakeup).forEachIndexed { i, tab ->
            tab.setOnClickListener {
                binding.flipperBeautyContent.displayedChild = i
                beautyIndicators.forEachIndexed { j, v -> v.visibility = if (i == j) View.VISIBLE else View.INVISIBLE }
            }
        }
        // Only the target layer and the label change; the slider keeps its position.
        mapOf(binding.tabLipstick to "口红", binding.tabBlush to "腮红", binding.tabEyebrow to "眉毛", binding.tabEyeshadow to "眼影", binding.tabContour to "修容")
            .forEach { (tab, name) -> tab.setOnClickListener { makeupTab = tab.id; binding.tvMakeupSliderLabel.text = name } }
        binding.seekbarMakeup.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { binding.tvMakeupSliderValue.text = "$progress" }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // On release, only the selected tab's layer is replaced; the other layers in look
            // stay.
            override fun onStopTrackingTouch(seekBar: SeekBar) = setLook(withMakeup(seekBar.progress))
        })
        // A preset replaces only the preset; make-up layers set earlier remain.
        mapOf(binding.cardPresetOriginal to BeautyPreset.NONE, binding.cardPresetNatural to BeautyPreset.NATURAL, binding.cardPresetExquisite to BeautyPreset.EXQUISITE,
            binding.cardPresetVitality to BeautyPreset.VITALITY, binding.cardPresetChildlike to BeautyPreset.CHILDLIKE)
            .forEach { (card, preset) -> card.setOnClickListener { setLook(look.copy(preset = preset)) } }
        // Export waits for the beauty shown to be saved and uploaded, so it is what the server exports.
        binding.btnExport.setOnClickListener { lifecycleScope.launch { beautyLock.withLock { beautyUpload?.join() }; viewModel.requestExport(beautySourceKey) } }
        // Only hides the overlay; the work behind it carries on.
        binding.btnContinueWaiting.setOnClickListener { binding.loadingOverlay.visibility = View.GONE }
        binding.btnReturnHome.setOnClickListener { finish() }
    }

    private fun showState(state: IdPhotoEditViewModel.UiState) {
        // Ready reloads the picture through refreshPhotoState; any state not listed just hides the
        // overlay.
        when (state) {
            is IdPhotoEditViewModel.UiState.Processing -> {
                binding.loadingOverlay.visibility = View.VISIBLE
                binding.tvLoadingMessage.text = state.message
                binding.progressLoading.progress = state.progress
            }
            is IdPhotoEditViewModel.UiState.Ready -> {
                binding.loadingOverlay.visibility = View.GONE
                refreshPhotoState()
            }
            is IdPhotoEditViewModel.UiState.Error -> {
                binding.loadingOverlay.visibility = View.GONE
                showMessage(state.message)
            }
            else -> binding.loadingOverlay.visibility = View.GONE
        }
    }

    /** Shows the most finished image of the current photo: HD, clothes, processed, then matting. */
    fun refreshPhotoState() {
        val photo = viewModel.photoState.value ?: return
        // Blank URLs are dropped. With no HD or clothes URL but a processed one, the processed
        // image is shown; the original is the last fallback.
        val candidates = listOfNotNull(photo.exportUrls?.hd, photo.clothesUrl, photo.processedUrl, photo.mattingUrl, photo.originalUrl)
            .filter { it.isNotBlank() }
        if (candidates.isEmpty()) return
        source = candidates.first()
        // The picture is about to change, so an old upload key no longer applies.
        beautySourceKey = null
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching {
                    val oss = OSSManager.getInstance(this@IdPhotoEditActivity)
                    // Private OSS URLs are first swapped for an accessible one by OSSManager.
                    val url = candidates.first().let { if (oss.isPrivateOssUrl(it)) oss.getAccessibleUrl(it) else it }
                    // Only the first candidate is downloaded here; any failure gives a null
                    // bitmap.
                    java.net.URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                }.getOrNull()
            }
            // On success the bitmap becomes the beauty base and the current look is rendered on
            // it. Otherwise loadCandidate shows the candidates in turn, leaving previewBitmap as
            // it was.
            if (bitmap != null && isAlive()) { viewModel.previewBitmap.value = bitmap; applyBeauty(viewModel.beautyParams.value) }
            else loadCandidate(candidates, binding.ivPreview, "idphoto_${photo.id}_", this@IdPhotoEditActivity, 0)
        }
    }

    fun currentSource(): String? = source

    fun applyBeautyUrl(key: String?, localSource: String?) {
        // A reply for an older picture is dropped: if a.jpg was saved and a newer render made
        // b.jpg the current source, a key reported for a.jpg is ignored.
        if (localSource == source) beautySourceKey = key
    }

    /** The make-up layer of the selected tab at [intensity], in its default colour. */
    private fun withMakeup(intensity: Int) = when (makeupTab) {
        // Each tab sets one layer at the given intensity; the contour tab, and any id not listed,
        // falls to the last branch.
        R.id.tab_lipstick -> look.copy(lipstick = LipstickParams(0xFFC2185B.toInt(), intensity))
        R.id.tab_blush -> look.copy(blush = BlushParams(0xFFFF8A80.toInt(), intensity))
        R.id.tab_eyebrow -> look.copy(eyebrow = EyebrowParams(0xFF4E342E.toInt(), intensity))
        R.id.tab_eyeshadow -> look.copy(eyeshadow = EyeshadowParams(EyeshadowStyle.NATURAL, intensity))
        else -> look.copy(contour = ContourParams(intensity))
    }

    private fun setLook(newLook: BeautyLook) {
        look = newLook
        // Renders again with the view model's skin levels; each launch waits on beautyLock, so
        // quick changes render one after another.
        lifecycleScope.launch { applyBeauty(viewModel.beautyParams.value) }
    }

    /**
     * Beauty, make-up and preset run on the device on the photo as made; the result is shown, saved and
     * uploaded for the export. With nothing set the photo as made is shown and exported.
     */
    suspend fun applyBeauty(params: BeautyParams) = beautyLock.withLock {
        // Without a photo state there is nothing to render. The base is always previewBitmap as
        // downloaded, never an earlier result, so effects do not pile up.
        val base: Bitmap = viewModel.photoState.value?.let { viewModel.previewBitmap.value } ?: return@withLock
        // The skin levels from params join the look, and the render runs off the main thread.
        val result = withContext(Dispatchers.Default, ApplyBeautyCoroutine(base, look.copy(smoothLevel = params.smoothing, whitenLevel = params.whitening), beautyManager))
        // The activity may have finished during the render; the views are left alone then.
        if (!isAlive()) return@withLock
        binding.ivPreview.setImageBitmap(result)
        beautySourceKey = null
        // Getting the base object back means nothing was applied: nothing is saved or uploaded,
        // and source becomes null.
        if (result === base) { source = null; return@withLock }
        // nanoTime keeps each render's file name distinct.
        val file = File(cacheDir, "idphoto_beauty_${System.nanoTime()}.jpg")
        withContext(Dispatchers.IO, SaveBitmapToFileContinuation(file, result))
        source = file.path
        // launch returns at once, so the lock is released without waiting for the upload. The job
        // is stored while the lock is still held. LocalSource carries the path that applyBeautyUrl
        // compares against.
        beautyUpload = lifecycleScope.launch(block = EnsureLocalBeautySourceContinuation(LocalSource(file.path), this, OSSManager.getInstance(this), file.path))
    }

    fun isAlive(): Boolean = !isFinishing && !isDestroyed

    /**
     * The event name is "paywall_" followed by the type's name in lower case: a type named
     * HD_EXPORT logs paywall_hd_export.
     */
    fun logPaywallType(type: IdPhotoEditViewModel.PaywallType) = viewModel.analytics.track("paywall_${type.name.lowercase()}")

    fun showMessage(message: String) = FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Keeps the full list that updateSpecCategory filters.
     */
    fun storeSpecs(specs: List<IdPhotoSpec>) { allSpecs = specs }

    fun specCategoryId(): String = specCategory

    fun updateSpecCategory(category: String) {
        specCategory = category
        // A spec with no category counts as common.
        val inCategory = allSpecs.filter { (it.category ?: "common") == category }
        // An empty category shows every spec instead of an empty row.
        specAdapter.submitList(inCategory.ifEmpty { allSpecs })
        // Reapplies the selection mark after the list changes.
        viewModel.selectedSpec.value?.let { specAdapter.setSelectedId(it.id) }
    }

    fun showSpec(spec: IdPhotoSpec) {
        // Sizes in mm are truncated: a spec named Passport of 33.0 x 48.9 mm and 390x567 px reads
        // "Passport  33x48mm  390x567px".
        binding.tvSpecDesc.text = "${spec.name}  ${spec.widthMm.toInt()}x${spec.heightMm.toInt()}mm  ${spec.widthPx}x${spec.heightPx}px"
    }

    fun showSelectedSpec(spec: IdPhotoSpec) = showSpec(spec)

    /**
     * The editor stays open below, so finishing the export screen returns here; the photo is sent
     * both as its id and as JSON.
     */
    private fun openExport(photo: IdPhoto, spec: IdPhotoSpec?) {
        startActivity(Intent(this, IdPhotoExportActivity::class.java).apply {
            putExtra("ID_PHOTO_ID", photo.id)
            putExtra("ID_PHOTO_JSON", Gson().toJson(photo))
            spec?.let { putExtra("SPEC_JSON", Gson().toJson(it)) }
        })
    }
}

/** Loads the first of the candidate URLs that works into the view, moving on after each failure. */
fun loadCandidate(candidates: List<String>, imageView: ImageView, cacheKeyPrefix: String, activity: IdPhotoEditActivity, index: Int) {
    // Stops when the list runs out or the activity is going away. Each index has its own cache
    // key, so prefix "idphoto_42_" with index 1 uses "idphoto_42_1".
    if (index >= candidates.size || !activity.isAlive()) return
    OssImageLoader.loadImage(
        context = activity, objectKeyOrUrl = candidates[index], imageView = imageView, cacheKey = "$cacheKeyPrefix$index",
        listener = CandidateLoadCallback(index, candidates, imageView, cacheKeyPrefix, activity)
    )
}
