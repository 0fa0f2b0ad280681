/*
 * Runs a camera screen that keeps a live watermark panel over the preview and burns that watermark
 * into each captured photo. A one-second clock redraws the panel text and template styling from
 * watermarkConfig. That config is loaded from shared preferences, overridden by launch-intent
 * extras, and changed by the edit sheet or a location fix. On capture, the panel is snapshotted on
 * the main thread, scaled onto the photo on the IO dispatcher and written as a cache JPEG. The
 * path is then either queued in the view model for continuous shooting or saved into a document
 * before the result screen opens, with isProcessing keeping those steps from overlapping.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.zalsavo.kuaitutu.data.repository.appendPages
import com.zalsavo.kuaitutu.data.repository.createDocument
import com.zalsavo.kuaitutu.data.repository.updateDocumentPages
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.R
import app.camera.CameraMode
import com.zalsavo.kuaitutu.core.location.AmapLocationOutcome
import com.zalsavo.kuaitutu.core.location.AmapLocationProvider
import com.zalsavo.kuaitutu.data.repository.DocumentRepository
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.data.service.DocumentPageInput
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.databinding.FragmentWatermarkCameraBinding
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.WatermarkCameraResultActivity
import com.zalsavo.kuaitutu.ui.dialog.CameraPermissionDialog
import com.zalsavo.kuaitutu.ui.dialog.WatermarkEditBottomSheetFragment
import com.zalsavo.kuaitutu.ui.dialog.WatermarkEditBottomSheetFragment.TimeFormat
import com.zalsavo.kuaitutu.ui.dialog.WatermarkEditBottomSheetFragment.WatermarkTemplate
import com.zalsavo.kuaitutu.util.FloatingToast
import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * 水印相机 Fragment：预览水印面板，并将水印合成到拍摄的照片中。
 */
class WatermarkCameraFragment : BaseCameraFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding throws while it is null, so
     * code that can run after the view is gone (location callbacks, the permission dialog) checks
     * this field first.
     */
    private var binding: FragmentWatermarkCameraBinding? = null

    /**
     * Coordinates from the last successful location fix, handed to the edit sheet; both stay null
     * until a fix arrives.
     */
    internal var lastKnownLat: Double? = null
    internal var lastKnownLng: Double? = null
    /**
     * Title and id of the document this capture session writes into. Both are null until the first
     * save creates a document, or until bindExistingDocumentIfNeeded copies them from the view
     * model; clearWatermarkCaptureSession resets them.
     */
    internal var watermarkDocumentTitle: String? = null
    internal var watermarkDocumentId: String? = null
    /**
     * Holds the one location request in flight: loadActualLocation cancels the previous job before
     * starting a new one, and onDestroyView cancels it.
     */
    private var locationJob: Job? = null
    /**
     * Set while a photo is being stamped or pages are being saved, so a second shutter or finish
     * tap in that window is ignored; each early return in onPhotoTaken and
     * appendWatermarkImagesToDocument clears it again.
     */
    internal var isProcessing = false
    /**
     * Main-looper handler, so clockRunnable touches views on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * timeFormat gives seconds, as in 09:05:07, and shortTimeFormat gives 09:05. Locale.CHINA
     * makes the EEEE weekday names come out in Chinese.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    private val shortTimeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
    /**
     * Date on one line and weekday on the next, used for the attendance-time label; dateFormat
     * puts the same two parts on one line separated by " | ".
     */
    private val dateLineFormat = SimpleDateFormat("yyyy/MM/dd\nEEEE", Locale.CHINA)
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd | EEEE", Locale.CHINA)
    /**
     * Millisecond pattern used to build a default document title on the first save of a session.
     */
    internal val fileNameFormat = SimpleDateFormat("yyyy-MM-dd.HH.mm.ss.SSS", Locale.CHINA)
    /**
     * Image paths of the bound document in page order; its size decides the page number given to
     * the next appended page.
     */
    internal val capturedWatermarkImages = mutableListOf<String>()
    /**
     * Lazy because requireContext only works once the fragment is attached, which is after field
     * initialisation.
     */
    internal val amapLocationProvider by lazy { AmapLocationProvider(requireContext()) }
    /**
     * Address from the last location fix, blank until one arrives; when non-blank, the edit sheet
     * gets it instead of the configured location.
     */
    internal var defaultAreaLocationText: String = ""
    internal val documentService by lazy { DocumentService.getInstance(requireContext()) }
    private val documentRepository by lazy { DocumentRepository(requireContext()) }
    internal val recentDocumentStore by lazy { RecentDocumentStore.getInstance(requireContext()) }

    /**
     * Defaults only until onViewCreated replaces them with persisted values and any intent extras.
     */
    internal var watermarkConfig = WatermarkEditBottomSheetFragment.Config(
        template = WatermarkEditBottomSheetFragment.WatermarkTemplate.TIME_LOCATION,
        location = DEFAULT_LOCATION_TEXT,
        customContent = "",
        showVerify = true,
        showLogo = true,
        showLocation = true,
        timeFormat = WatermarkEditBottomSheetFragment.TimeFormat.HOUR_MINUTE
    )

    /**
     * Registered as a field initialiser because activity-result launchers must be registered
     * before the fragment is created; the callback forwards to onLocationPermissionResult.
     */
    internal val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onLocationPermissionResult(result)
    }

    /**
     * Refreshes the panel once and re-posts itself one second later, so the preview clock keeps
     * ticking until onDestroyView removes the callback.
     */
    private val clockRunnable = object : Runnable {
        override fun run() {
            updateWatermarkText()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun getCameraMode() = CameraMode.WATERMARK_CAMERA
    override fun getCaptureControlLayoutId() = R.layout.layout_capture_controls_watermark_camera

    /**
     * The shutter button lives in the shared capture-control layout named by
     * getCaptureControlLayoutId, not in this fragment's own binding.
     */
    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View?>(R.id.btnCapture)?.setOnClickListener {
            takePhoto()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWatermarkCameraBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    /**
     * Stopping the clock and the location job before binding is nulled matters: both touch
     * getBinding, which would throw on a null binding.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(clockRunnable)
        locationJob?.cancel()
        locationJob = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Persisted config is loaded first and intent extras are applied after it, so values
        // passed in the launch intent win and are then persisted.
        watermarkConfig = loadPersistedConfig()
        applyIntentWatermarkConfig()
        getBinding().watermarkPanel.setOnClickListener { showEditWatermarkSheet() }
        // An edit sheet restored with the screen gets its callbacks again, so its changes still reach the stamp.
        (childFragmentManager.findFragmentByTag("WatermarkEditBottomSheetFragment") as? WatermarkEditBottomSheetFragment)?.apply {
            onConfirm = { updateConfig(it) }
            onDismiss = { if (!this@WatermarkCameraFragment.hasLocationPermission()) requestActualLocationWithExplanation() }
        }
        // The done button and the thumbnail stack both end a continuous-capture run by appending
        // the queued photos to the document.
        getBinding().btnFloatingDone.setOnClickListener { finishContinueCapture() }
        getBinding().floatingThumbnailContainer.setOnClickListener { finishContinueCapture() }

        // Binding the existing document before drawing the thumbnails and text lets the first
        // frame show the view model's queued photos.
        bindExistingDocumentIfNeeded()
        updateContinueCapturePreview()
        updateWatermarkText()
        // The clock is started by posting rather than by a direct call, so it also runs after an
        // immediate updateWatermarkText; location is only fetched here if permission was already
        // granted, and a missing permission is not requested until the user closes the edit sheet.
        showInterruptedLocationDiagnostic()
        handler.post(clockRunnable)
        // 已授权位置权限时直接尝试定位
        if (hasLocationPermission()) {
            loadActualLocation()
        }
    }

    override fun onPhotoTaken(path: String) {
        // Ignores a second photo that arrives while the previous one is still being stamped or
        // saved.
        if (isProcessing) return
        isProcessing = true
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在生成水印照片...")

            // Refreshing the text right before the snapshot makes the stamped time match the
            // shutter moment rather than the last clock tick.
            updateWatermarkText()
            // View drawing has to happen on the main thread, so the panel is captured here before
            // switching to IO. A null result (panel not laid out) makes stampWatermark save the
            // photo unstamped.
            val previewBitmap = captureWatermarkBitmap()
            // Preview width relates panel pixels to photo pixels. If the host activity has no
            // laid-out preview view, the screen width is used instead.
            val previewWidth = (activity as? UnifiedCameraActivity)?.getPreviewView()?.width
                ?.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels

            // 后台线程处理 Bitmap 加载和压缩
            val stampedPath = withContext(
                Dispatchers.IO,
                StampWatermarkCoroutine(this@WatermarkCameraFragment, path, previewBitmap, previewWidth)
            )

            hideLoading()

            // A null or blank path means decoding or stamping failed; the flag is cleared so the
            // user can shoot again.
            if (stampedPath.isNullOrBlank()) {
                isProcessing = false
                FloatingToast.makeText(requireContext(), "生成水印照片失败", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // In continuous mode the stamped photo is only queued in the view model. The document
            // is written later by finishContinueCapture, and the screen stays open.
            if (viewModel.isScanOnlyMode.value) {
                viewModel.addCapturedImage(stampedPath)
                updateContinueCapturePreview()
                isProcessing = false
                return@launch
            }

            // The title is generated only for the first save of a session and stored, so later
            // saves in the same session reuse it.
            val title = watermarkDocumentTitle
                ?: "水印相机_${fileNameFormat.format(Date())}"
                    .also { watermarkDocumentTitle = it }
            // Creates a new document or adds the page to the bound one; see
            // saveWatermarkCaptureToRecentDocument for the fallback order.
            val doc = withContext(
                Dispatchers.IO,
                WatermarkCreateDocumentCoroutine(this@WatermarkCameraFragment, stampedPath, title)
            )
            if (doc == null) {
                isProcessing = false
                FloatingToast.makeText(requireContext(), "保存最近文档失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The saved document is taken as the truth: id, title and page list are replaced from
            // it, not appended to locally.
            watermarkDocumentId = doc.id
            watermarkDocumentTitle = doc.title
            capturedWatermarkImages.clear()
            capturedWatermarkImages.addAll(doc.pages.map { it.imagePath })
            recentDocumentStore.refreshAsync()
            // Opens the result screen on page index 0 with every page of the document, then copies
            // the watermark settings into the same intent.
            val result = WatermarkCameraResultActivity.createIntent(
                requireContext(),
                capturedWatermarkImages,
                doc.title,
                0,
                watermarkDocumentId
            )
            putWatermarkConfigExtras(result)
            startActivity(result)
            // The session is cleared after the result screen starts and before this activity
            // finishes, so a relaunch starts a fresh document.
            clearWatermarkCaptureSession()
            isProcessing = false
            requireActivity().finish()
        }
    }

    /**
     * Runs every second from clockRunnable and after each config change. It fills every text view,
     * then applyTemplateStyle overwrites the time and top-date text where the template needs a
     * different format.
     */
    internal fun updateWatermarkText() {
        val now = Date()
        // Location shows only when enabled and set to a real place; the placeholder "未添加地点" keeps
        // the line hidden even with showLocation on.
        val showLocation = shouldShowLocation()
        getBinding().tvWatermarkTime.text = formatTime(now)
        getBinding().tvWatermarkDateLine.text = shortTimeFormat.format(now)
        getBinding().tvAttendanceTime.text = dateLineFormat.format(now)
        getBinding().tvWatermarkDateTop.text = dateFormat.format(now)
        getBinding().tvWatermarkDate.text = dateFormat.format(now)
        getBinding().tvWatermarkLocation.text = watermarkConfig.location
        getBinding().tvWatermarkLocation.isVisible = showLocation
        getBinding().tvWatermarkCustomContent.text = customContentText()
        getBinding().tvWatermarkCustomContent.isVisible = hasCustomContent()
        getBinding().tvWatermarkCustom.text = appLogoText()
        getBinding().layoutWatermarkLogo.isVisible = watermarkConfig.showLogo
        getBinding().layoutWatermarkVerify.isVisible = watermarkConfig.showVerify
        applyTemplateStyle()
    }

    /**
     * Maps the chosen template onto view visibility, padding, margins, text sizes and background.
     * Because it runs every second, every property is set explicitly for each template instead of
     * relying on earlier state.
     */
    private fun applyTemplateStyle() {
        val template = watermarkConfig.template
        val isSiteShoot = template == WatermarkTemplate.SITE_SHOOT
        val isAttendance = template == WatermarkTemplate.ATTENDANCE
        val isClock = template == WatermarkTemplate.ELECTRONIC_CLOCK
        val isLocationStamp = template == WatermarkTemplate.TIME_LOCATION

        getBinding().apply {
            // Site-shoot and clock templates always show seconds, whatever timeFormat says; the
            // other two follow formatTime.
            tvWatermarkTime.text = if (isSiteShoot || isClock) timeFormat.format(Date()) else formatTime(Date())
            // Attendance uses the date and weekday without the " | " separator; the other
            // templates keep dateFormat.
            tvWatermarkDateTop.text = if (isAttendance) SimpleDateFormat("yyyy/MM/dd EEEE", Locale.CHINA).format(Date()) else dateFormat.format(Date())
            layoutTemplateHeader.isVisible = isSiteShoot
            // layoutWatermarkLogo is set again just below to hide it for site-shoot, where the
            // header carries the logo instead.
            layoutTemplateHeaderLogo.isVisible = watermarkConfig.showLogo
            layoutAttendanceBadge.isVisible = isAttendance
            layoutWatermarkTimeRow.isVisible = !isAttendance
            layoutWatermarkLogo.isVisible = watermarkConfig.showLogo && !isSiteShoot
            viewWatermarkTimeDivider.isVisible = isLocationStamp
            tvAttendanceTime.isVisible = isLocationStamp
            tvWatermarkDateTop.isVisible = isSiteShoot || isAttendance
            tvWatermarkDate.isVisible = isClock

            // The when expressions have no else branch, so adding a template forces a padding
            // decision here. dp truncates: dp(9) at density 2.75 gives 24 px, not 25.
            val horizontalPadding = when (template) {
                WatermarkTemplate.TIME_LOCATION -> dp(9)
                WatermarkTemplate.SITE_SHOOT -> 0
                WatermarkTemplate.ATTENDANCE -> dp(6)
                WatermarkTemplate.ELECTRONIC_CLOCK -> dp(10)
            }
            val topPadding = when (template) {
                WatermarkTemplate.TIME_LOCATION -> dp(11)
                WatermarkTemplate.SITE_SHOOT -> 0
                WatermarkTemplate.ATTENDANCE -> dp(6)
                WatermarkTemplate.ELECTRONIC_CLOCK -> dp(10)
            }
            val bottomPadding = if (isSiteShoot) dp(5) else if (isAttendance) dp(6) else dp(10)
            watermarkPanel.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
            // Site-shoot gets a 210 dp minimum width so its coloured header spans a fixed width
            // even with short text.
            watermarkPanel.minimumWidth = if (isSiteShoot) dp(210) else 0

            // Only site-shoot indents its content rows, by 10 dp, to clear the header's rounded
            // edge; the other templates reset the margin to 0.
            val contentStart = if (isSiteShoot) dp(10) else 0
            setStartMargin(tvWatermarkDateTop, contentStart)
            setStartMargin(layoutWatermarkTimeRow, contentStart)
            setStartMargin(tvWatermarkLocation, contentStart)
            setStartMargin(tvWatermarkCustomContent, contentStart)
            setStartMargin(layoutWatermarkVerify, contentStart)
            setEndMargin(tvWatermarkLocation, if (isSiteShoot) dp(4) else 0)
            setEndMargin(tvWatermarkCustomContent, if (isSiteShoot) dp(4) else 0)

            // Sizes are in sp, since TextView.textSize assigns scaled pixels.
            tvWatermarkTime.textSize = when (template) {
                WatermarkTemplate.SITE_SHOOT -> 27f
                WatermarkTemplate.ELECTRONIC_CLOCK -> 29f
                else -> 32f
            }
            tvAttendanceTime.textSize = 12f
            tvWatermarkLocation.textSize = when (template) {
                WatermarkTemplate.TIME_LOCATION -> 11f
                WatermarkTemplate.ATTENDANCE -> 10f
                else -> 12f
            }
            tvWatermarkCustomContent.textSize = when (template) {
                WatermarkTemplate.TIME_LOCATION -> 11f
                WatermarkTemplate.ATTENDANCE -> 10f
                else -> 12f
            }
            // Location and custom text are clamped to one line with a trailing ellipsis, so a long
            // address cannot widen the panel past these widths.
            val lineMaxWidth = when (template) {
                WatermarkTemplate.SITE_SHOOT -> dp(292)
                WatermarkTemplate.ATTENDANCE -> dp(280)
                else -> dp(300)
            }
            for (line in listOf(tvWatermarkLocation, tvWatermarkCustomContent)) {
                line.maxWidth = lineMaxWidth
                line.maxLines = 1
                line.ellipsize = TextUtils.TruncateAt.END
            }

            // Null background leaves the time-location and attendance panels transparent over the
            // preview.
            watermarkPanel.background = when (template) {
                WatermarkTemplate.TIME_LOCATION, WatermarkTemplate.ATTENDANCE -> null
                WatermarkTemplate.SITE_SHOOT -> ContextCompat.getDrawable(requireContext(), R.drawable.bg_watermark_template_preview_dark)
                WatermarkTemplate.ELECTRONIC_CLOCK -> ContextCompat.getDrawable(requireContext(), R.drawable.bg_watermark_template_preview_clock)
            }
        }
    }

    private fun setStartMargin(view: View, marginStart: Int) {
        // Views whose layout params lack margins are left unchanged.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Skipping an unchanged margin avoids reassigning layoutParams, which would request a new
        // layout on every one-second tick.
        if (params.marginStart == marginStart) return
        params.marginStart = marginStart
        view.layoutParams = params
    }

    private fun setEndMargin(view: View, marginEnd: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.marginEnd == marginEnd) return
        params.marginEnd = marginEnd
        view.layoutParams = params
    }

    /**
     * 将预览水印面板按预览宽度等比缩放后绘制到照片左下角。
     */
    internal fun stampWatermark(path: String, previewBitmap: Bitmap?, previewWidth: Int): String? {
        // A null decode (missing or unreadable file) is returned as null, which onPhotoTaken
        // reports as a failure.
        val original = BitmapFactory.decodeFile(path) ?: return null
        // Decoded bitmaps are usually immutable, so drawing needs a mutable ARGB_8888 copy;
        // saveStampedBitmap later recycles both the original and the copy.
        val stamped = original.copy(Bitmap.Config.ARGB_8888, true)
        // Without a panel snapshot the photo is still re-encoded and saved, just without a
        // watermark.
        if (previewBitmap == null) {
            return saveStampedBitmap(original, stamped)
        }

        val canvas = Canvas(stamped)
        val width = stamped.width.toFloat()
        val height = stamped.height.toFloat()
        // Margin keeps a ratio of 48 to 1450 of the photo width: a 2900 px wide photo gets a 96 px
        // margin.
        val margin = width * 48f / 1450f
        // Scales the snapshot by photo width over preview width, capped to fit between the
        // margins. Example: a 540 px panel on a 1080 px preview over a 2900 px photo gives 540 ×
        // 2900 / 1080 = 1450 px, under the 2708 px cap.
        val targetWidth = (previewBitmap.width * (width / previewWidth)).coerceAtMost(width - margin * 2)
        // Height keeps the snapshot's aspect ratio: 1450 × 200 / 540 ≈ 537 px for a 200 px tall
        // panel.
        val targetHeight = targetWidth * previewBitmap.height / previewBitmap.width
        // Bottom-left placement one margin above the bottom edge, for example 3866 − 96 − 537 =
        // 3233. The lower bound of one margin keeps a panel taller than the photo pinned to the
        // top instead of going off-canvas.
        val top = (height - margin - targetHeight).coerceAtLeast(margin)

        canvas.drawBitmap(
            previewBitmap,
            null,
            RectF(margin, top, margin + targetWidth, top + targetHeight),
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        )
        // The snapshot is recycled here, so the caller must not reuse the bitmap it passed in.
        previewBitmap.recycle()
        return saveStampedBitmap(original, stamped)
    }

    /**
     * 直接在照片上按当前模板绘制水印（不依赖预览面板截图）。
     */
    private fun stampWatermark(path: String): String? {
        // Draws the template directly with Canvas calls instead of copying the preview panel. All
        // sizes are given for a 1450 px wide photo and multiplied by scale.
        val original = BitmapFactory.decodeFile(path) ?: return null
        val stamped = original.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(stamped)
        val width = stamped.width.toFloat()
        val height = stamped.height.toFloat()
        // For a 2900 px wide photo, scale is 2, the margin 96 px and the panel 1320 px wide. The
        // panel grows upward from one margin above the bottom.
        val scale = width / 1450f
        val margin = 48f * scale
        val bottom = height - margin
        val top = bottom - templatePanelHeight(scale)
        val panelWidth = 660f * scale
        // Only templates whose showPanelBackground flag is set get the 40%-alpha black rounded
        // panel, and only the clock template also gets the white outline; site-shoot draws its own
        // blue header instead.
        if (watermarkConfig.template.showPanelBackground && watermarkConfig.template != WatermarkTemplate.SITE_SHOOT) {
            val panelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            panelPaint.color = 0x66000000
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.color = 0x80FFFFFF.toInt()
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = scale * 2f
            val panelRect = RectF(margin, top, margin + panelWidth, bottom)
            val radius = 22f * scale
            canvas.drawRoundRect(panelRect, radius, radius, panelPaint)
            if (watermarkConfig.template == WatermarkTemplate.ELECTRONIC_CLOCK) {
                canvas.drawRoundRect(panelRect, radius, radius, borderPaint)
            }
        }
        // Site-shoot, attendance and clock each draw their own layout and return early; only the
        // time-location layout continues below.
        if (watermarkConfig.template == WatermarkTemplate.SITE_SHOOT) {
            val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            headerPaint.color = 0xFF165DFF.toInt()
            val headerRect = RectF(margin, top, panelWidth + margin, 86f * scale + top)
            val headerRadius = 14f * scale
            canvas.drawRoundRect(headerRect, headerRadius, headerRadius, headerPaint)
            val contentLeft = margin + 28f * scale
            textPaintForHeader(canvas, contentLeft, top + 58f * scale, scale)
            stampSiteShootWatermark(canvas, width, contentLeft, top, scale)
            return saveStampedBitmap(original, stamped)
        }
        if (watermarkConfig.template == WatermarkTemplate.ATTENDANCE) {
            stampAttendanceWatermark(canvas, width, margin, top, scale)
            return saveStampedBitmap(original, stamped)
        }
        if (watermarkConfig.template == WatermarkTemplate.ELECTRONIC_CLOCK) {
            stampClockWatermark(canvas, width, margin + 28f * scale, top, scale)
            return saveStampedBitmap(original, stamped)
        }
        // Text starts 28 units inside the panel when a background is drawn, and flush with the
        // margin otherwise.
        val left = margin + (if (watermarkConfig.template.showPanelBackground) 28f * scale else 0f)
        val baselineOffset = when (watermarkConfig.template) {
            WatermarkTemplate.SITE_SHOOT -> 164f
            WatermarkTemplate.ELECTRONIC_CLOCK -> 112f
            else -> 92f
        }
        var y = top + baselineOffset * scale
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = 0xFFFFFFFF.toInt()
        paint.typeface = brandTypeface()
        val date = Date()
        // The time line uses a smaller size with seconds, 84 against 106 units, so the longer
        // string fits a similar width.
        paint.textSize = (if (watermarkConfig.timeFormat == TimeFormat.HOUR_MINUTE_SECOND) 84f else 106f) * scale
        val timeText = formatTime(date)
        canvas.drawText(timeText, left, y, paint)
        val gap = scale * 24f
        // The divider sits one gap to the right of the measured time text, and the date block one
        // further gap beyond it, so the layout follows the actual width of the time string.
        val dividerX = paint.measureText(timeText) + left + gap
        val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint.color = 0xB3FFFFFF.toInt()
        dividerPaint.strokeWidth = 2.5f * scale
        val smallGap = scale * 8f
        canvas.drawLine(dividerX, y - 66f * scale, dividerX, y - smallGap, dividerPaint)
        val dateTextSize = 42f * scale
        paint.textSize = dateTextSize
        paint.typeface = Typeface.DEFAULT
        val dateText = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date)
        val dateLeft = dividerX + gap
        // The date is drawn 34 units above the time baseline and the weekday 12 below it, stacking
        // the two beside the large time.
        canvas.drawText(dateText, dateLeft, y - 34f * scale, paint)
        canvas.drawText(SimpleDateFormat("EEEE", Locale.CHINA).format(date), dateLeft, 12f * scale + y, paint)
        val lineGap: Float
        // lineGap is the distance to the next row: 70 units after a location line, 82 when the
        // location row is skipped so the block does not collapse too tightly.
        if (shouldShowLocation()) {
            y += 76f * scale
            paint.textSize = 45f * scale
            paint.typeface = brandTypeface()
            // Long text is cut to the space between left and the right margin, using the same
            // paint, so the measurement matches what is drawn.
            canvas.drawText(ellipsizeForCanvas(watermarkConfig.location, paint, width - left - margin), left, y, paint)
            lineGap = 70f
        } else {
            lineGap = 82f
        }
        var lineY = y + lineGap * scale
        if (hasCustomContent()) {
            paint.textSize = dateTextSize
            paint.typeface = brandTypeface()
            canvas.drawText(ellipsizeForCanvas(customContentText(), paint, width - left - margin), left, lineY, paint)
            lineY += 58f * scale
        }
        val verifyY: Float
        // verifyY depends on whether the logo row was drawn: 64 units below it, or only a small
        // 8-unit gap below the previous line.
        if (watermarkConfig.showLogo) {
            val logoSize = scale * 38f
            drawDrawable(canvas, R.drawable.watermark_logo, left, lineY - logoSize + scale * 2f, logoSize, logoSize)
            paint.textSize = logoSize
            paint.typeface = titleTypeface()
            canvas.drawText(appLogoText(), left + logoSize + smallGap, lineY, paint)
            verifyY = lineY + scale * 64f
        } else {
            verifyY = lineY + smallGap
        }
        if (watermarkConfig.showVerify) {
            val iconSize = scale * 32f
            drawDrawable(canvas, R.drawable.ic_watermark_shield_verify, left, verifyY - iconSize + scale * 2f, iconSize, iconSize)
            paint.color = 0xB3FFFFFF.toInt()
            paint.textSize = iconSize
            paint.typeface = Typeface.DEFAULT
            // The caption is drawn at 70% white, then the colour is set back to white for any
            // later text on this paint.
            canvas.drawText("扫描全能王验证时间真实", left + iconSize + scale * 10f, verifyY, paint)
            paint.color = 0xFFFFFFFF.toInt()
        }
        return saveStampedBitmap(original, stamped)
    }

    /**
     * Draws the white "现场拍摄" title on the site-shoot header and, when the logo is on, the logo
     * icon and brand text 344 units to its right on the same baseline.
     */
    private fun textPaintForHeader(canvas: Canvas, left: Float, baseline: Float, scale: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = 0xFFFFFFFF.toInt()
        paint.textSize = 38f * scale
        paint.typeface = titleTypeface()
        canvas.drawText("现场拍摄", left, baseline, paint)
        if (watermarkConfig.showLogo) {
            val logoSize = 34f * scale
            val logoLeft = left + 344f * scale
            drawDrawable(canvas, R.drawable.watermark_logo, logoLeft, baseline - logoSize + 2f * scale, logoSize, logoSize)
            paint.textSize = 32f * scale
            paint.typeface = titleTypeface()
            canvas.drawText(appLogoText(), logoLeft + logoSize + scale * 8f, baseline, paint)
        }
    }

    /**
     * Lays out the site-shoot rows at fixed offsets below the header: date at 138, time at 210 and
     * location at 264 units. The custom line and the verify row follow from 288 units, or from 240
     * when the location row is hidden.
     */
    private fun stampSiteShootWatermark(canvas: Canvas, width: Float, left: Float, top: Float, scale: Float) {
        val date = Date()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = 0xFFFFFFFF.toInt()
        paint.typeface = Typeface.DEFAULT
        val dateTextSize = 36f * scale
        paint.textSize = dateTextSize
        canvas.drawText(dateFormat.format(date), left, 138f * scale + top, paint)
        paint.typeface = brandTypeface()
        paint.textSize = 78f * scale
        canvas.drawText(timeFormat.format(date), left, 210f * scale + top, paint)
        if (shouldShowLocation()) {
            paint.textSize = dateTextSize
            // Right padding here is 52 units, so location text is cut slightly earlier than in the
            // other templates.
            canvas.drawText(ellipsizeForCanvas(watermarkConfig.location, paint, width - left - scale * 52f), left, 264f * scale + top, paint)
        }
        var y = top + (if (shouldShowLocation()) 288f else 240f) * scale
        if (hasCustomContent()) {
            paint.typeface = brandTypeface()
            paint.textSize = 32f * scale
            canvas.drawText(ellipsizeForCanvas(customContentText(), paint, width - left - 52f * scale), left, scale * 28f + y, paint)
            y += 46f * scale
        }
        if (watermarkConfig.showVerify) {
            val iconSize = 28f * scale
            drawDrawable(canvas, R.drawable.ic_watermark_shield_verify, left, y, iconSize, iconSize)
            paint.color = 0xB3FFFFFF.toInt()
            paint.typeface = Typeface.DEFAULT
            paint.textSize = iconSize
            canvas.drawText("扫描全能王验证时间真实", left + iconSize + 10f * scale, y + scale * 24f, paint)
        }
    }

    /**
     * Draws the clock template: seconds-precision time, date, then optional location, custom, logo
     * and verify rows. y tracks the top of the next row and moves up by 38 units when location is
     * hidden (216 to 178).
     */
    private fun stampClockWatermark(canvas: Canvas, width: Float, left: Float, top: Float, scale: Float) {
        val date = Date()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = 0xFFFFFFFF.toInt()
        paint.typeface = brandTypeface()
        paint.textSize = 82f * scale
        canvas.drawText(timeFormat.format(date), left, 92f * scale + top, paint)
        paint.typeface = Typeface.DEFAULT
        val dateTextSize = 36f * scale
        paint.textSize = dateTextSize
        canvas.drawText(dateFormat.format(date), left, 142f * scale + top, paint)
        var y = 216f * scale + top
        if (shouldShowLocation()) {
            paint.typeface = brandTypeface()
            paint.textSize = dateTextSize
            canvas.drawText(ellipsizeForCanvas(watermarkConfig.location, paint, width - left - scale * 48f), left, top + 194f * scale, paint)
        } else {
            y = 178f * scale + top
        }
        if (hasCustomContent()) {
            paint.typeface = brandTypeface()
            paint.textSize = 34f * scale
            val text = customContentText()
            val lineHeight = 48f * scale
            // lineHeight doubles as the right padding when ellipsizing, 48 units.
            canvas.drawText(ellipsizeForCanvas(text, paint, width - left - lineHeight), left, scale * 30f + y, paint)
            y += lineHeight
        }
        if (watermarkConfig.showLogo) {
            val logoSize = 30f * scale
            drawDrawable(canvas, R.drawable.watermark_logo, left, y, logoSize, logoSize)
            paint.textSize = logoSize
            paint.typeface = titleTypeface()
            canvas.drawText(appLogoText(), logoSize + left + 8f * scale, 26f * scale + y, paint)
            y += 50f * scale
        }
        if (watermarkConfig.showVerify) {
            val iconSize = 28f * scale
            drawDrawable(canvas, R.drawable.ic_watermark_shield_verify, left, y, iconSize, iconSize)
            paint.color = 0xB3FFFFFF.toInt()
            paint.typeface = Typeface.DEFAULT
            paint.textSize = iconSize
            canvas.drawText("扫描全能王验证时间真实", left + iconSize + 10f * scale, y + scale * 24f, paint)
        }
    }

    /**
     * Draws the attendance template: a light-blue card with a blue "打卡" badge and the short time,
     * the date with weekday on the next row, then the optional rows. y starts at 138 units, or 100
     * without a location row.
     */
    private fun stampAttendanceWatermark(canvas: Canvas, width: Float, left: Float, top: Float, scale: Float) {
        val date = Date()
        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFEAF1FF.toInt() }
        val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF165DFF.toInt() }
        val cardBottom = 44f * scale + top
        val panel = RectF(left, top, 178f * scale + left, cardBottom)
        val radius = scale * 8f
        canvas.drawRoundRect(panel, radius, radius, cardPaint)
        val badge = RectF(left, top, 58f * scale + left, cardBottom)
        val badgeRadius = 6f * scale
        canvas.drawRoundRect(badge, badgeRadius, badgeRadius, badgePaint)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.typeface = titleTypeface()
        val smallTextSize = 26f * scale
        textPaint.textSize = smallTextSize
        textPaint.color = 0xFFFFFFFF.toInt()
        canvas.drawText("打卡", 10f * scale + left, 31f * scale + top, textPaint)
        textPaint.color = 0xFF000000.toInt()
        textPaint.typeface = brandTypeface()
        val timeTextSize = 30f * scale
        textPaint.textSize = timeTextSize
        val timeText = shortTimeFormat.format(date)
        val rowOffset = 78f * scale
        canvas.drawText(timeText, left + rowOffset, 32f * scale + top, textPaint)
        textPaint.color = 0xFFFFFFFF.toInt()
        textPaint.typeface = Typeface.DEFAULT
        textPaint.textSize = timeTextSize
        canvas.drawText(
            SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date) + " " +
                SimpleDateFormat("EEEE", Locale.CHINA).format(date),
            left,
            top + rowOffset,
            textPaint
        )
        var y = 138f * scale + top
        if (shouldShowLocation()) {
            textPaint.typeface = brandTypeface()
            textPaint.textSize = smallTextSize
            canvas.drawText(ellipsizeForCanvas(watermarkConfig.location, textPaint, width - left - scale * 48f), left, top + 116f * scale, textPaint)
        } else {
            y = 100f * scale + top
        }
        if (hasCustomContent()) {
            textPaint.typeface = brandTypeface()
            textPaint.textSize = smallTextSize
            canvas.drawText(ellipsizeForCanvas(customContentText(), textPaint, width - left - scale * 48f), left, 22f * scale + y, textPaint)
            y += 42f * scale
        }
        if (watermarkConfig.showLogo) {
            val logoSize = scale * 28f
            drawDrawable(canvas, R.drawable.watermark_logo, left, y, logoSize, logoSize)
            val logoTextSize = scale * 24f
            textPaint.textSize = logoTextSize
            textPaint.typeface = titleTypeface()
            // The 8-unit corner radius is reused as the gap between the logo icon and its text.
            canvas.drawText(appLogoText(), left + logoSize + radius, logoTextSize + y, textPaint)
            y += 46f * scale
        }
        if (watermarkConfig.showVerify) {
            val iconSize = scale * 24f
            drawDrawable(canvas, R.drawable.ic_watermark_shield_verify, left, y, iconSize, iconSize)
            textPaint.color = 0xB3FFFFFF.toInt()
            textPaint.typeface = Typeface.DEFAULT
            textPaint.textSize = iconSize
            canvas.drawText("扫描全能王验证时间真实", 34f * scale + left, y + 21f * scale, textPaint)
        }
    }

    /**
     * Returns text unchanged when it fits. Otherwise it drops one trailing character at a time
     * until text plus "..." fits. The loop stops at one character, so a very narrow width still
     * yields something like "北...", which can be wider than maxWidth.
     */
    private fun ellipsizeForCanvas(text: String, paint: Paint, maxWidth: Float): String {
        if (paint.measureText(text) <= maxWidth) {
            return text
        }
        var ellipsized = text
        while (ellipsized.length > 1 && paint.measureText("$ellipsized...") > maxWidth) {
            ellipsized = ellipsized.dropLast(1)
        }
        return "$ellipsized..."
    }

    /**
     * The thumbnail stack shows only in continuous mode with at least one queued photo: the newest
     * photo as a 256 px thumbnail, the count, and one or two extra card edges for two and for
     * three or more photos.
     */
    internal fun updateContinueCapturePreview() {
        val images = viewModel.capturedImages.value
        val isContinuous = viewModel.isScanOnlyMode.value
        if (!isContinuous || images.isEmpty()) {
            getBinding().floatingThumbnailContainer.isVisible = false
            return
        }
        getBinding().floatingThumbnailContainer.isVisible = true
        getBinding().ivFloatingThumbnail.setSafeImageBitmap(decodeThumbnail(images.last()))
        getBinding().tvFloatingPhotoCount.text = images.size.toString()
        getBinding().cardStack2.isVisible = images.size >= 2
        getBinding().cardStack3.isVisible = images.size >= 3
    }

    /**
     * Appends queued photos to the document bound in the view model, then returns the updated id
     * and page paths to the calling activity and finishes it.
     */
    private fun appendWatermarkImagesToDocument(imagePaths: List<String>) {
        if (isProcessing) return
        isProcessing = true
        val documentId = viewModel.existingDocumentId.value
        // Without a bound document id there is nothing to append to, so the flag is cleared and a
        // failure toast shows.
        if (documentId.isNullOrBlank()) {
            isProcessing = false
            FloatingToast.makeText(requireContext(), "保存最近文档失败", Toast.LENGTH_SHORT).show()
            return
        }

        val currentImages = viewModel.existingImages.value
            .filter { !it.isBlank() }
        // A document holds at most 500 non-blank pages. Example: 498 existing pages and 5 new
        // photos leave 2 slots, so only the first 2 photos are kept and the truncation toast
        // appears after saving.
        val remainingSlots = 500 - currentImages.size
        if (remainingSlots <= 0) {
            isProcessing = false
            FloatingToast.makeText(requireContext(), "文档页数已达上限", Toast.LENGTH_SHORT).show()
            return
        }
        val trimmedAddedPaths = imagePaths
            .filter { !it.isBlank() }
            .take(remainingSlots)
        // The whole page list (existing plus new) is sent, so the save step replaces the
        // document's pages rather than merging them.
        val updatedPaths = currentImages + trimmedAddedPaths

        viewLifecycleOwner.lifecycleScope.launch {
            showLoading("正在保存图片...")
            val result = withContext(
                Dispatchers.IO,
                AppendWatermarkImagesCoroutine(this@WatermarkCameraFragment, documentId, updatedPaths)
            )
            hideLoading()
            // The flag is cleared before the result is handled, so after a failure the user can
            // tap done again.
            isProcessing = false

            result.onSuccess { document ->
                if (imagePaths.size > trimmedAddedPaths.size) {
                    FloatingToast.makeText(requireContext(), "文档页数已达上限，超出部分已截取", Toast.LENGTH_SHORT).show()
                }
                // The queue is cleared only on success; after a failure the photos stay queued for
                // another try.
                viewModel.clearCapturedImages()
                recentDocumentStore.markDocumentUpdated(document.id)
                recentDocumentStore.refreshAsync()
                // 设置结果并关闭 Activity
                val data = Intent()
                data.putExtra("result_updated_document_id", document.id)
                // Page paths come from the saved document, so the caller sees the stored order and
                // any paths the service changed.
                data.putStringArrayListExtra(
                    "result_updated_image_paths",
                    ArrayList(document.pages.map { it.imagePath })
                )
                requireActivity().setResult(Activity.RESULT_OK, data)
                requireActivity().finish()
            }.onFailure { error ->
                FloatingToast.makeText(requireContext(), "追加图片失败: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 连拍模式下沿用视图模型中已绑定的文档。
     */
    private fun bindExistingDocumentIfNeeded() {
        // Outside continuous mode nothing is bound, and the first saved photo creates a new
        // document.
        if (!viewModel.isScanOnlyMode.value) return
        watermarkDocumentId = viewModel.existingDocumentId.value
        watermarkDocumentTitle = viewModel.existingDocumentTitle.value
        capturedWatermarkImages.clear()
        // Blank entries are dropped so they do not count toward the next page number.
        capturedWatermarkImages.addAll(viewModel.existingImages.value.filter { !it.isBlank() })
    }

    /**
     * 未绑定文档时新建文档；已绑定时先追加页面，失败后依次尝试整体更新页面和直接写入仓库。
     */
    internal suspend fun saveWatermarkCaptureToRecentDocument(
        stampedPath: String,
        title: String
    ): Document? {
        // With no bound document, a new one of type "watermark_camera" is created from the single
        // stamped page; a failed result becomes null.
        val existingId = watermarkDocumentId
            ?: return documentService.createDocument(listOf(stampedPath), title, docType = DOC_TYPE).getOrNull()
        // Only continuous mode tries a single-page append first, numbered after the pages already
        // known: with 3 pages the new page is 4. A failed append falls through to the full-list
        // replacement below.
        if (viewModel.isScanOnlyMode.value) {
            val appendResult = documentService.appendPages(
                existingId,
                listOf(DocumentPageInput.Item(stampedPath, capturedWatermarkImages.size + 1))
            )
            if (appendResult.isSuccess) {
                return appendResult.getOrNull()
            }
        }
        // The replacement list is the known pages plus the new one, passed first to the service
        // and then, if that fails, straight to the repository.
        val updatedPaths = capturedWatermarkImages + stampedPath
        val updateResult = documentService.updateDocumentPages(existingId, updatedPaths)
        if (updateResult.isSuccess) {
            return updateResult.getOrNull()
        }
        // Exceptions from the repository count as a failed replace, which makes the whole save
        // return null.
        val replaced = runCatching {
            documentRepository.updateDocumentPages(existingId, updatedPaths).isSuccess
        }.getOrDefault(false)
        if (!replaced) {
            return null
        }
        // After a successful direct replace, the stored document is reread; if it cannot be read,
        // a document is rebuilt in memory from the id, title and paths.
        return documentRepository.getDocument(existingId)
            ?: buildFallbackDocument(existingId, title, updatedPaths)
    }

    /**
     * Builds a Document from paths alone: pages are numbered from 1 with ids like "doc42_1",
     * "doc42_2", and both timestamps are the current time.
     */
    private fun buildFallbackDocument(documentId: String, title: String, imagePaths: List<String>): Document {
        val createdAt = System.currentTimeMillis()
        val updatedAt = System.currentTimeMillis()
        val pages = imagePaths.mapIndexed { index, path ->
            val pageNumber = index + 1
            DocumentKeyword("${documentId}_$pageNumber", documentId, path, null, pageNumber)
        }
        return Document(documentId, title, createdAt, updatedAt, pages, pageCount = imagePaths.size)
    }

    /**
     * Forgets the bound document and its pages, so the next save creates a new document with a new
     * title.
     */
    internal fun clearWatermarkCaptureSession() {
        capturedWatermarkImages.clear()
        watermarkDocumentId = null
        watermarkDocumentTitle = null
    }

    /**
     * Renders the panel's current frame into a new bitmap of the same pixel size. It returns null
     * before layout, when width or height is still 0.
     */
    internal fun captureWatermarkBitmap(): Bitmap? {
        val panel = getBinding().watermarkPanel
        if (panel.width <= 0 || panel.height <= 0) return null
        return Bitmap.createBitmap(panel.width, panel.height, Bitmap.Config.ARGB_8888).also { bitmap ->
            panel.draw(Canvas(bitmap))
        }
    }

    /**
     * Writes a quality-95 JPEG into cacheDir/watermark_camera, named by the current millisecond
     * time. It recycles the decoded original when it is a separate object and always recycles the
     * stamped bitmap, so neither may be used afterwards.
     */
    private fun saveStampedBitmap(source: Bitmap, bitmap: Bitmap): String {
        val dir = File(requireContext().cacheDir, "watermark_camera")
        dir.mkdirs()
        val file = File(dir, "watermark_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        if (source !== bitmap) source.recycle()
        bitmap.recycle()
        return file.absolutePath
    }

    internal fun requestActualLocationWithExplanation() {
        // Showing a dialog after the fragment's state has been saved throws, and a detached or
        // view-less fragment cannot host it, so the call returns quietly in those cases.
        if (binding == null || !isAdded || childFragmentManager.isStateSaved) return
        // If permission is already held, the location is fetched directly with no explanation
        // dialog.
        if (hasLocationPermission()) {
            loadActualLocation()
            return
        }
        CameraPermissionDialog.newInstance(
            R.drawable.ic_location,
            "需要位置权限",
            "为了在水印照片中添加当前位置，需要获取位置权限。仅在您主动点击“使用当前位置”时定位一次。",
            "获取当前城市、区县或附近地点用于生成地点水印",
            "不授权也可以继续拍摄，并可关闭地点水印",
            "同意并授权"
        )
            .setOnGrantClickListener {
                // The grant click can arrive after the fragment has detached, so the context is
                // read again and the launch happens only while attached.
                val ctx = context
                if (isAdded && ctx != null) {
                    // Stage "P01" is recorded before launching the system prompt.
                    // onLocationPermissionResult moves it on to "P02", and it is cleared when the
                    // launch throws, so a leftover stage shows where an earlier flow stopped.
                    AmapLocationProvider.recordDiagnosticStage(ctx, "P01")
                    try {
                        locationPermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    } catch (e: Throwable) {
                        AmapLocationProvider.clearDiagnosticStage(ctx)
                        Log.e(TAG, "Failed to launch location permission request [P01]", e)
                        FloatingToast.makeText(ctx, "暂时无法申请位置权限（P01）", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setOnCancelClickListener(EmptyUnitAction)
            .show(childFragmentManager, "CameraPermissionDialog")
    }

    /**
     * Either fine or coarse location is enough for this screen.
     */
    private fun hasLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasPermission(permission: String): Boolean {
        // Reports no permission while the fragment has no context.
        val ctx = context ?: return false
        return ContextCompat.checkSelfPermission(ctx, permission) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Resolves the current location once and, on success, switches the watermark to that address
     * with location shown. It uses the application context so diagnostic cleanup still works if
     * the fragment detaches while waiting.
     */
    private fun loadActualLocation() {
        val appContext = context?.applicationContext ?: return
        if (binding == null) {
            AmapLocationProvider.clearDiagnosticStage(appContext)
            return
        }
        // 取消之前的定位请求
        locationJob?.cancel()
        // The job runs in the view lifecycle scope, so destroying the view cancels a pending
        // request.
        locationJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                when (val outcome = amapLocationProvider.getCurrentLocation()) {
                    is AmapLocationOutcome.Failure -> {
                        context?.let {
                            FloatingToast.makeText(
                                it,
                                "暂时无法获取当前位置（${outcome.diagnosticCode}）",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is AmapLocationOutcome.Success -> {
                        AmapLocationProvider.recordDiagnosticStage(appContext, "L09")
                        val location = outcome.location
                        lastKnownLat = location.latitude
                        lastKnownLng = location.longitude
                        // A blank address falls back to the placeholder text, which
                        // shouldShowLocation treats as no location.
                        val address = location.address.takeIf { !it.isBlank() } ?: DEFAULT_LOCATION_TEXT
                        defaultAreaLocationText = address
                        // Going through updateConfig persists the settings and refreshes the
                        // panel, so the new address shows at once.
                        updateConfig(watermarkConfig.copy(location = address, showLocation = true))
                    }
                    else -> Unit
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "Failed to apply current location [L09]", e)
                context?.let {
                    FloatingToast.makeText(it, "暂时无法更新当前位置（L09）", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Runs on success, failure and cancellation, so no diagnostic stage is left behind
                // after this request ends.
                AmapLocationProvider.clearDiagnosticStage(appContext)
            }
        }
    }


    /**
     * Records stage "P02", then fetches the location if either permission was granted and the view
     * still exists. Otherwise it clears the stage, and on denial shows a toast saying shooting can
     * continue.
     */
    private fun onLocationPermissionResult(result: Map<String, Boolean>) {
        context?.let { AmapLocationProvider.recordDiagnosticStage(it, "P02") }
        val fineGranted = result[Manifest.permission.ACCESS_FINE_LOCATION] == true
        val coarseGranted = result[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        if (fineGranted || coarseGranted) {
            if (binding != null) {
                loadActualLocation()
            } else {
                context?.let { AmapLocationProvider.clearDiagnosticStage(it) }
            }
        } else {
            context?.let {
                AmapLocationProvider.clearDiagnosticStage(it)
                FloatingToast.makeText(it, "未授权位置权限，可继续使用水印相机", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Builds a config from shared preferences, using the current values as defaults. Location is
     * not stored, so it always keeps its current value.
     */
    private fun loadPersistedConfig(): WatermarkEditBottomSheetFragment.Config {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return watermarkConfig.copy(
            template = runCatching {
                // An unknown stored name makes valueOf throw; runCatching turns that into null,
                // and the current template is kept.
                WatermarkTemplate.valueOf(prefs.getString(PREF_TEMPLATE, watermarkConfig.template.name) ?: "")
            }.getOrNull()
                ?: watermarkConfig.template,
            customContent = prefs.getString(PREF_CUSTOM, watermarkConfig.customContent)
                ?: watermarkConfig.customContent,
            showVerify = prefs.getBoolean(PREF_SHOW_VERIFY, watermarkConfig.showVerify),
            showLogo = prefs.getBoolean(PREF_SHOW_LOGO, watermarkConfig.showLogo),
            showLocation = prefs.getBoolean(PREF_SHOW_LOCATION, watermarkConfig.showLocation),
            timeFormat = runCatching {
                TimeFormat.valueOf(prefs.getString(PREF_TIME_FORMAT, watermarkConfig.timeFormat.name) ?: "")
            }.getOrNull()
                ?: watermarkConfig.timeFormat
        )
    }

    /**
     * Applies watermark settings passed in the launch intent and persists them, so they also
     * become the saved defaults.
     */
    private fun applyIntentWatermarkConfig() {
        val result = requireActivity().intent ?: return
        val templateName = result.getStringExtra("extra_watermark_template")
        val timeFormatName = result.getStringExtra("extra_watermark_time_format")
        // Extras are applied only when a template or time-format name is present, so an intent
        // carrying only flags changes nothing.
        if (templateName.isNullOrBlank() && timeFormatName.isNullOrBlank()) return
        watermarkConfig = watermarkConfig.copy(
            template = runCatching { WatermarkTemplate.valueOf(templateName ?: "") }.getOrNull()
                ?: watermarkConfig.template,
            location = normalizedLocationText(
                result.getStringExtra("extra_watermark_location")
                    ?: watermarkConfig.location
            ),
            customContent = result.getStringExtra("extra_watermark_custom")
                ?: watermarkConfig.customContent,
            showVerify = if (result.hasExtra("extra_watermark_show_verify")) {
                result.getBooleanExtra("extra_watermark_show_verify", watermarkConfig.showVerify)
            } else {
                watermarkConfig.showVerify
            },
            showLogo = if (result.hasExtra("extra_watermark_show_logo")) {
                result.getBooleanExtra("extra_watermark_show_logo", watermarkConfig.showLogo)
            } else {
                watermarkConfig.showLogo
            },
            showLocation = if (result.hasExtra("extra_watermark_show_location")) {
                result.getBooleanExtra("extra_watermark_show_location", watermarkConfig.showLocation)
            } else {
                watermarkConfig.showLocation
            },
            timeFormat = runCatching { TimeFormat.valueOf(timeFormatName ?: "") }.getOrNull()
                ?: watermarkConfig.timeFormat
        )
        persistWatermarkConfig()
    }

    /**
     * Trims the text and maps blank input and the three placeholder strings to the default
     * "未添加地点", so status text is never stored as a place.
     */
    private fun normalizedLocationText(value: String?): String {
        val text = value?.trim() ?: ""
        return when (text) {
            "", "正在定位...", "定位未授权", "无法获取当前位置" -> DEFAULT_LOCATION_TEXT
            else -> text
        }
    }

    /**
     * Saves everything but location, under the same keys loadPersistedConfig reads; apply() writes
     * to disk in the background.
     */
    private fun persistWatermarkConfig() {
        val prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putString(PREF_TEMPLATE, watermarkConfig.template.name)
            .putString(PREF_CUSTOM, watermarkConfig.customContent)
            .putBoolean(PREF_SHOW_VERIFY, watermarkConfig.showVerify)
            .putBoolean(PREF_SHOW_LOGO, watermarkConfig.showLogo)
            .putBoolean(PREF_SHOW_LOCATION, watermarkConfig.showLocation)
            .putString(PREF_TIME_FORMAT, watermarkConfig.timeFormat.name)
            .apply()
    }

    /**
     * Writes every setting under the same extra names applyIntentWatermarkConfig reads, so the
     * next screen can restore the exact watermark.
     */
    internal fun putWatermarkConfigExtras(result: Intent) {
        result.putExtra("extra_watermark_template", watermarkConfig.template.name)
        result.putExtra("extra_watermark_location", watermarkConfig.location)
        result.putExtra("extra_watermark_custom", watermarkConfig.customContent)
        result.putExtra("extra_watermark_show_verify", watermarkConfig.showVerify)
        result.putExtra("extra_watermark_show_logo", watermarkConfig.showLogo)
        result.putExtra("extra_watermark_show_location", watermarkConfig.showLocation)
        result.putExtra("extra_watermark_time_format", watermarkConfig.timeFormat.name)
    }

    private fun titleTypeface(): Typeface {
        // Falls back to the default bold face if the medium family cannot be created.
        return Typeface.create("sans-serif-medium", Typeface.BOLD) ?: Typeface.DEFAULT_BOLD
    }

    private fun brandTypeface(): Typeface {
        return Typeface.DEFAULT_BOLD
    }

    /**
     * Both conditions are needed: the user toggle and a real place rather than the placeholder.
     */
    private fun shouldShowLocation(): Boolean {
        return watermarkConfig.showLocation && normalizedLocationText(watermarkConfig.location) != DEFAULT_LOCATION_TEXT
    }

    /**
     * The when covers both TimeFormat values with no else branch, so a new value will not compile
     * until handled here.
     */
    private fun formatTime(date: Date): String {
        return when (watermarkConfig.timeFormat) {
            WatermarkEditBottomSheetFragment.TimeFormat.HOUR_MINUTE -> shortTimeFormat.format(date)
            WatermarkEditBottomSheetFragment.TimeFormat.HOUR_MINUTE_SECOND -> timeFormat.format(date)
        }
    }

    /**
     * Converts dp to pixels with truncation: dp(10) at density 2.625 is 26 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Decodes at about 256 × 256 to keep the thumbnail small in memory.
     */
    private fun decodeThumbnail(path: String): Bitmap? {
        return BitmapUtil.loadFromFile(path, 256, 256)
    }

    /**
     * Bounds are truncated to whole pixels; a missing drawable resource draws nothing.
     */
    private fun drawDrawable(canvas: Canvas, resId: Int, left: Float, top: Float, width: Float, height: Float) {
        val drawable = ContextCompat.getDrawable(requireContext(), resId) ?: return
        drawable.setBounds(left.toInt(), top.toInt(), (left + width).toInt(), (top + height).toInt())
        drawable.draw(canvas)
    }

    private fun appLogoText(): String = "快兔兔AI扫描王"

    /**
     * Throws if called outside the onCreateView to onDestroyView window.
     */
    private fun getBinding(): FragmentWatermarkCameraBinding {
        return binding!!
    }

    /**
     * Whitespace-only custom content counts as empty, so it neither shows nor takes up a row.
     */
    private fun customContentText(): String = watermarkConfig.customContent.trim()

    private fun hasCustomContent(): Boolean {
        return customContentText().isNotEmpty()
    }

    /**
     * Panel height in photo pixels for each template, plus 58 units when a custom line exists.
     * Example: scale 2, time-location with custom text gives 732 + 116 = 848 px.
     */
    private fun templatePanelHeight(scale: Float): Float {
        val extra = if (hasCustomContent()) 58f * scale else 0f
        return when (watermarkConfig.template) {
            WatermarkTemplate.TIME_LOCATION -> scale * 366f + extra
            WatermarkTemplate.SITE_SHOOT -> scale * 330f + extra
            WatermarkTemplate.ATTENDANCE -> scale * 220f + extra
            WatermarkTemplate.ELECTRONIC_CLOCK -> scale * 318f + extra
        }
    }

    /**
     * The order matters: the config is replaced, saved and then drawn, so the preview and the next
     * capture both use the new settings.
     */
    internal fun updateConfig(config: WatermarkEditBottomSheetFragment.Config) {
        watermarkConfig = config
        persistWatermarkConfig()
        updateWatermarkText()
    }

    /**
     * The empty-queue toast is checked before the busy flag, so it shows even while a save is
     * running.
     */
    private fun finishContinueCapture() {
        val images = viewModel.capturedImages.value
        if (images.isEmpty()) {
            FloatingToast.makeText(requireContext(), "请先拍摄图片", Toast.LENGTH_SHORT).show()
            return
        }
        if (isProcessing) return
        appendWatermarkImagesToDocument(images)
    }

    /**
     * Shows, in a long toast, the diagnostic code of a location flow that was interrupted before
     * its stage was cleared, if there is one.
     */
    private fun showInterruptedLocationDiagnostic() {
        val diagnostic = AmapLocationProvider.consumeInterruptedStage(requireContext()) ?: return
        FloatingToast.makeText(
            requireContext(),
            "上次定位中断（$diagnostic），请反馈该代码",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Opens the edit sheet with the current config, the freshest known address, coordinates and
     * permission state. A confirmed edit goes through updateConfig.
     */
    private fun showEditWatermarkSheet() {
        WatermarkEditBottomSheetFragment.newInstance(
            watermarkConfig,
            if (defaultAreaLocationText.isBlank()) watermarkConfig.location else defaultAreaLocationText,
            lastKnownLat,
            lastKnownLng,
            hasLocationPermission()
        ).apply {
            onConfirm = { updateConfig(it) }
            // Closing the edit sheet runs the location flow only while permission is missing, so
            // a place chosen in the sheet is kept.
            onDismiss = {
                if (!this@WatermarkCameraFragment.hasLocationPermission()) {
                    requestActualLocationWithExplanation()
                }
            }
        }.show(childFragmentManager, "WatermarkEditBottomSheetFragment")
    }

    companion object {
        private const val TAG = "WatermarkCamera"
        private const val DOC_TYPE = "watermark_camera"
        private const val PREFS_NAME = "watermark_camera_config"
        private const val PREF_TEMPLATE = "template"
        private const val PREF_CUSTOM = "custom"
        private const val PREF_SHOW_VERIFY = "show_verify"
        private const val PREF_SHOW_LOGO = "show_logo"
        private const val PREF_SHOW_LOCATION = "show_location"
        private const val PREF_TIME_FORMAT = "time_format"
        /**
         * Placeholder location text; shouldShowLocation hides the location row while the config
         * holds it.
         */
        private const val DEFAULT_LOCATION_TEXT = "未添加地点"

        fun newInstance() = WatermarkCameraFragment()
    }
}
