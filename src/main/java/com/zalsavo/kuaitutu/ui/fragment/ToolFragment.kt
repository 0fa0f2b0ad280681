/*
 * Builds the tool grid screen: onCreateView inflates the layout, initViews binds the scroll view
 * and every tile, and setupListeners gives each tile a press animation and a click handler. A
 * click does one of three things. It opens a camera mode directly, launches an image picker, or
 * passes one of the nested action objects through requireLoginThen or requireVipThen. Those gates
 * run the action at once when the user qualifies; otherwise they show the login sheet or the
 * upgrade dialog first. Picked images go from the activity-result launchers into coroutines on
 * lifecycleScope, and onResume and onPause report the page's start and end to PageTracker.
 */
package com.zalsavo.kuaitutu.ui.fragment

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import tracking.EntryPoint
import tracking.ScanCategory
import analytics.events.EntryLogger
import analytics.events.PageTracker
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.activity.ImageEditorActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 工具箱 Fragment
 * 显示所有可用的工具功能
 */
class ToolFragment : Fragment() {


    // Copies the picked image into the cache and opens the copy in the image editor.
    class PickImageAndEdit(private val toolFragment: ToolFragment, private val uri: Uri) :
        suspend (CoroutineScope) -> Unit {
        /**
         * Runs on the fragment's lifecycleScope, so it is cancelled along with the fragment's
         * lifecycle. requireContext throws if the fragment is no longer attached when the
         * coroutine starts.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val context = toolFragment.requireContext()
            val copiedUris = PhotoPickerHelper.copyUrisToCache(context, listOf(uri))
            // Only the first cached copy is used, which matches the single-element input list. If
            // copying yields nothing, the editor is not opened and the pick is dropped without any
            // message.
            val cachedUriString = copiedUris.firstOrNull() ?: return
            // The context is fetched again after the suspending copy, so this call reflects the
            // fragment's attachment state at that moment rather than the earlier one.
            toolFragment.startActivity(ImageEditorActivity.newIntent(toolFragment.requireContext(), cachedUriString))
        }
    }

    /**
     * Each of these callables keeps the fragment and resolves the context only when invoked. That
     * lets a click handler create one immediately and have it run later, after a login succeeds.
     * Invoking it after the fragment detaches throws from requireContext.
     */
    class PdfSignFirstAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFirstTool(toolFragment.requireContext())
    }

    class PdfSignSecondAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startSecondTool(toolFragment.requireContext())
    }

    class PdfSignThirdAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startThirdTool(toolFragment.requireContext())
    }

    class PdfSignFourthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFourthTool(toolFragment.requireContext())
    }

    class PdfSignFifthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFifthTool(toolFragment.requireContext())
    }

    class PdfSignSixthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startSixthTool(toolFragment.requireContext())
    }

    class PdfSignSeventhAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFourthTool(toolFragment.requireContext())
    }

    /**
     * The "word" key selects the conversion source inside startConvertActivity.
     */
    class WordPickerOpenAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = toolFragment.startConvertActivity("word")
    }

    /**
     * The "pdf" key selects the conversion source inside startConvertActivity.
     */
    class PdfPickerOpenAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = toolFragment.startConvertActivity("pdf")
    }

    class OpenOuterPanelAction(private val toolFragment: ToolFragment) : () -> Unit {
        /**
         * Launches the line-art picker; its result arrives in lineArtPickerLauncher, which hands
         * the URI to PickImageAndEdit.
         */
        override fun invoke() = toolFragment.openLineArtPicker()
    }


    /**
     * All tiles are lateinit and bound in initViews. Reading any of them before onCreateView has
     * run initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var llSmartScan: LinearLayout          // 智能扫描
    private lateinit var llScanId: LinearLayout             // 证件扫描
    private lateinit var llExtractText: LinearLayout        // 文件提取文本
    private lateinit var llPdfSign: LinearLayout            // PDF电子签字
    private lateinit var llSmartErase: LinearLayout         // 智能擦除
    private lateinit var llPictureEdit: LinearLayout        // 图片编辑
    private lateinit var llExtractLineart: LinearLayout     // 提取线稿
    private lateinit var llConvertWord: LinearLayout        // 格式转换-Word转换
    private lateinit var llConvertPdf: LinearLayout         // 格式转换-PDF转换
    private lateinit var llConvertExcel: LinearLayout       // 格式转换-Excel转换
    private lateinit var llConvertPicture: LinearLayout     // 格式转换-图片转换
    private lateinit var llPptToImages: LinearLayout        // PPT转图片
    private lateinit var llPptToPdf: LinearLayout           // PPT转PDF
    private lateinit var llPdfSignSecondary: LinearLayout   // PDF电子签字（二段）
    private lateinit var llPdfEdit: LinearLayout            // PDF编辑
    private lateinit var llPdfTextExtract: LinearLayout     // PDF文字提取
    private lateinit var llPdfWatermarkRemove: LinearLayout    // PDF去除水印
    private lateinit var llPdfHandwritingRemove: LinearLayout  // PDF去除手写内容
    private lateinit var llPdfToExcel: LinearLayout         // PDF转Excel
    private lateinit var llPdfToWord: LinearLayout          // PDF转Word
    private lateinit var llPdfToImages: LinearLayout        // PDF转图片
    private lateinit var llPdfToLongImage: LinearLayout     // PDF转长图
    private lateinit var llPdfContentEdit: LinearLayout     // PDF内容编辑
    private lateinit var llHdIdPhoto: LinearLayout          // 高清证件照
    private lateinit var llIdFolder: LinearLayout           // 证件夹
    private lateinit var llImportDoc: LinearLayout          // 导入文档
    private lateinit var llImportAlbum: LinearLayout        // 导入相册
    private lateinit var llNewFolder: LinearLayout          // 新建文件夹
    private lateinit var llTestPaperErasure: LinearLayout   // 试卷擦除
    private lateinit var llRemoveWatermark: LinearLayout    // 去水印
    private lateinit var llCapturePpt: LinearLayout         // 拍摄PPT
    private lateinit var llCaptureWhiteboard: LinearLayout  // 拍摄板书
    private lateinit var llCaptureHandwriting: LinearLayout // 拍摄手写笔记
    private lateinit var llWatermarkCamera: LinearLayout    // 水印相机
    private lateinit var scrollView: androidx.core.widget.NestedScrollView // 滚动视图

    // 图片编辑的图片选择器
    private val pictureEditPickerLauncher = registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        uri ?: return@registerForActivityResult
        // registerForActivityResult is called from a property initializer, which registers the
        // launcher while the fragment is being constructed, as the API requires. A null URI, as
        // when the picker is dismissed, returns before any coroutine starts.
        lifecycleScope.launch(block = PictureEditPickerCoroutine(this, uri))
    }

    /** 线稿图片选择器 */
    private val lineArtPickerLauncher = registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        uri ?: return@registerForActivityResult
        // Uses the same contract as the picture-edit picker, but routes the result into
        // PickImageAndEdit, which copies the image to cache before opening the editor.
        lifecycleScope.launch(block = PickImageAndEdit(this, uri))
    }
    companion object {
        /**
         * Plain factory with no arguments, so nothing is stored in the fragment's arguments
         * bundle.
         */
        fun newInstance(): ToolFragment {
            return ToolFragment()
        }
    }

    
    /**
     * 设置弹簧边缘回弹（overscroll bounce）
     */
    private fun setupBounceOverscroll(scrollView: androidx.core.widget.NestedScrollView) {
        // The bounce moves the scroll view's first child rather than the scroll view itself. With
        // no child there is nothing to offset, so no touch listener is installed.
        val firstChild = scrollView.getChildAt(0) ?: return
        // These locals are captured by the touch listener and persist across all events of a
        // gesture; ACTION_DOWN resets them at the start of each new touch.
        var startY = 0f
        var isDragging = false
        var totalDragDistance = 0f
        // Finger travel is divided by dragFactor and then clamped to plus or minus maxDelta. For
        // example, pulling 300 px past the top edge gives translationY 120, while pulling 1500 px
        // gives 600, which is clamped to 500.
        val dragFactor = 2.5f
        val maxDelta = 500f
        // The spring's final position is translation 0, so starting it animates the child back to
        // rest from wherever the drag left it. A damping ratio below 1 allows a slight overshoot
        // before it settles.
        val spring = SpringAnimation(firstChild, DynamicAnimation.TRANSLATION_Y, 0f).apply {
            setSpring(SpringForce(0f).apply { setStiffness(200f); setDampingRatio(0.75f) })
        }
        scrollView.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning false lets the scroll view still receive the down event and start its
                // own scroll tracking. spring.cancel() is called on every new touch, before any drag
                // is measured.
                MotionEvent.ACTION_DOWN -> { startY = event.y; isDragging = false; totalDragDistance = 0f; spring.cancel(); false }
                // deltaY is measured from the down point only to decide direction. Once the pull
                // is taken over, startY is reset to the current point, so the offset starts at
                // zero instead of jumping by the distance already scrolled.
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.y - startY
                    val canT = scrollView.canScrollVertically(-1)
                    val canB = scrollView.canScrollVertically(1)
                    // A pull is taken over only at an edge: a downward drag when the view can't
                    // scroll up, or an upward drag when it can't scroll down. Returning true
                    // consumes the move so the scroll view doesn't also scroll. If the finger
                    // moves back into scrollable range mid-drag, the spring releases the offset
                    // and events return to the scroll view.
                    if ((!canT && deltaY > 0) || (!canB && deltaY < 0)) {
                        if (!isDragging) { isDragging = true; startY = event.y }
                        totalDragDistance = event.y - startY
                        firstChild.translationY = (totalDragDistance / dragFactor).coerceIn(-maxDelta, maxDelta)
                        true
                    } else { if (isDragging) { isDragging = false; spring.start() }; false }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The release is consumed whenever a drag was active or the child is still
                    // offset. In that case spring.start() is called and the gesture ends there
                    // instead of reaching the scroll view.
                    if (isDragging || firstChild.translationY != 0f) { isDragging = false; spring.start(); true } else false
                }
                else -> false
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews(view: View) {
        // The scroll view is bound and given its bounce first. setupBounceOverscroll reads its
        // first child, so it depends on the layout already being inflated.
        scrollView = view.findViewById(R.id.scroll_view)
        setupBounceOverscroll(scrollView)
        llSmartScan = view.findViewById(R.id.ll_smart_scan)
        llScanId = view.findViewById(R.id.ll_scan_id)
        llExtractText = view.findViewById(R.id.ll_extract_text)
        llPdfSign = view.findViewById(R.id.ll_pdf_sign)
        llSmartErase = view.findViewById(R.id.ll_smart_erase)
        llPictureEdit = view.findViewById(R.id.ll_picture_edit)
        llExtractLineart = view.findViewById(R.id.ll_extract_lineart)
        llConvertWord = view.findViewById(R.id.ll_convert_word)
        llConvertPdf = view.findViewById(R.id.ll_convert_pdf)
        llConvertExcel = view.findViewById(R.id.ll_convert_excel)
        llConvertPicture = view.findViewById(R.id.ll_convert_picture)
        llPptToImages = view.findViewById(R.id.ll_ppt_to_images)
        llPptToPdf = view.findViewById(R.id.ll_ppt_to_pdf)
        llPdfSignSecondary = view.findViewById(R.id.ll_pdf_sign_secondary)
        llPdfEdit = view.findViewById(R.id.ll_pdf_edit)
        llPdfTextExtract = view.findViewById(R.id.ll_pdf_text_extract)
        llPdfWatermarkRemove = view.findViewById(R.id.ll_pdf_watermark_remove)
        llPdfHandwritingRemove = view.findViewById(R.id.ll_pdf_handwriting_remove)
        llPdfToExcel = view.findViewById(R.id.ll_pdf_to_excel)
        llPdfToWord = view.findViewById(R.id.ll_pdf_to_word)
        llPdfToImages = view.findViewById(R.id.ll_pdf_to_images)
        llPdfToLongImage = view.findViewById(R.id.ll_pdf_to_long_image)
        llPdfContentEdit = view.findViewById(R.id.ll_pdf_content_edit)
        llHdIdPhoto = view.findViewById(R.id.ll_hd_id_photo)
        llIdFolder = view.findViewById(R.id.ll_id_folder)
        llImportDoc = view.findViewById(R.id.ll_import_doc)
        llImportAlbum = view.findViewById(R.id.ll_import_album)
        llNewFolder = view.findViewById(R.id.ll_new_folder)
        llTestPaperErasure = view.findViewById(R.id.ll_test_paper_erasure)
        llRemoveWatermark = view.findViewById(R.id.ll_remove_watermark)
        llCapturePpt = view.findViewById(R.id.ll_capture_ppt)
        llCaptureWhiteboard = view.findViewById(R.id.ll_capture_whiteboard)
        llCaptureHandwriting = view.findViewById(R.id.ll_capture_handwriting)
        llWatermarkCamera = view.findViewById(R.id.ll_watermark_camera)
    }

    /**
     * 为工具项添加按压效果
     */
    private fun View.addPressEffect(alpha: Float = 0.6f, translationY: Float = 4f, duration: Long = 80L) {
        // setOnTouchListener replaces any touch listener already on the view, so calling this
        // twice on one tile simply reinstalls the same effect. Each new animate() call restarts
        // the alpha and translation animation from the current values.
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().alpha(alpha).translationY(translationY).setDuration(duration).start()
                }
                // Both release and cancel restore full opacity and zero offset. A press that turns
                // into a scroll, or a finger that leaves the view, therefore still springs back.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate().alpha(1f).translationY(0f).setDuration(duration).start()
                }
            }
            false // 不消费事件，让点击事件正常触发
        }
    }

    /**
     * 设置点击监听器
     */
    private fun setupListeners() {
        // 按压效果
        llSmartScan.addPressEffect()
        // The press effect only animates and never consumes events, so the click listeners set
        // further down still fire on these same tiles.
        llScanId.addPressEffect()
        llExtractText.addPressEffect()
        llPdfSign.addPressEffect()
        llSmartErase.addPressEffect()
        llConvertWord.addPressEffect()
        llConvertPdf.addPressEffect()
        llConvertExcel.addPressEffect()
        llConvertPicture.addPressEffect()
        llPptToImages.addPressEffect()
        llPptToPdf.addPressEffect()
        llPdfSignSecondary.addPressEffect()
        llPdfEdit.addPressEffect()
        llPdfTextExtract.addPressEffect()
        llPdfWatermarkRemove.addPressEffect()
        llPdfHandwritingRemove.addPressEffect()
        llPdfToExcel.addPressEffect()
        llPdfToWord.addPressEffect()
        llPdfToImages.addPressEffect()
        llPdfToLongImage.addPressEffect()
        llPdfContentEdit.addPressEffect()
        llHdIdPhoto.addPressEffect()
        llIdFolder.addPressEffect()
        llImportDoc.addPressEffect()
        llImportAlbum.addPressEffect()
        llNewFolder.addPressEffect()
        llTestPaperErasure.addPressEffect()
        llRemoveWatermark.addPressEffect()
        llCapturePpt.addPressEffect()
        llCaptureWhiteboard.addPressEffect()
        llCaptureHandwriting.addPressEffect()
        llWatermarkCamera.addPressEffect()

        // 智能扫描：打开文稿扫描摄像头
        llSmartScan.setOnClickListener {
            startScanActivity()
        }

        // 证件扫描：打开证件扫描摄像头
        llScanId.setOnClickListener {
            startIdCardScanActivity()
        }

        // 文件提取文本：打开文本提取摄像头
        llExtractText.setOnClickListener {
            // Text extraction opens the camera directly, with no login check and no entry logging,
            // unlike the two scan tiles above.
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.TEXT_EXTRACT)
        }

        // PDF电子签字：需登录
        llPdfSign.setOnClickListener { requireLoginThen(PdfSignSeventhAction(this)) }

        // 智能擦除：需会员
        llSmartErase.setOnClickListener { requireVipThen(PdfSignSixthAction(this)) }

        // 图片编辑
        llPictureEdit.addPressEffect()
        // Picture editing needs no login; the chosen image is handled by
        // pictureEditPickerLauncher.
        llPictureEdit.setOnClickListener {
            openPictureEditPicker()
        }

        // 提取线稿：需登录
        llExtractLineart.addPressEffect()
        llExtractLineart.setOnClickListener { requireLoginThen(OpenOuterPanelAction(this)) }

        // 格式转换：需登录
        llConvertWord.setOnClickListener { requireLoginThen(WordPickerOpenAction(this)) }
        // Each gated tile builds a fresh action object per click. It runs immediately when the
        // user is logged in, or is handed to the login sheet otherwise.
        llConvertPdf.setOnClickListener { requireLoginThen(PdfPickerOpenAction(this)) }
        llConvertExcel.setOnClickListener { requireLoginThen(ExcelConvertAction(this)) }

        // PPT转图片 / PPT转PDF：需登录
        llPptToImages.setOnClickListener { requireLoginThen(PictureConvertAction(this)) }
        llPptToPdf.setOnClickListener { requireLoginThen(OpenPdfConvertAction(this)) }

        // 图片转换：需会员
        llConvertPicture.setOnClickListener { requireVipThen(PdfSignFifthAction(this)) }
        // PDF电子签名板块按钮：需登录
        llPdfSignSecondary.setOnClickListener { requireLoginThen(PdfSignFourthAction(this)) }
        llPdfEdit.setOnClickListener { requireLoginThen(PdfSignThirdAction(this)) }
        llPdfTextExtract.setOnClickListener { requireLoginThen(PdfSignSecondAction(this)) }
        llPdfWatermarkRemove.setOnClickListener { requireLoginThen(PdfSignFirstAction(this)) }
        llPdfHandwritingRemove.setOnClickListener { requireLoginThen(PdfSignDeleteAction(this)) }
        llPdfToExcel.setOnClickListener { requireLoginThen(PdfSignExportAction(this)) }
        llPdfToWord.setOnClickListener { requireLoginThen(PdfSignShareAction(this)) }
        llPdfToImages.setOnClickListener { requireLoginThen(PdfSignSaveAction(this)) }
        llPdfToLongImage.setOnClickListener { requireLoginThen(PdfSignOpenAction(this)) }
        llPdfContentEdit.setOnClickListener { requireLoginThen(PdfSignStartAction(this)) }

        // 高清证件照：需登录
        llHdIdPhoto.setOnClickListener { requireLoginThen(IdPhotoHomeAction(this)) }

        // 证件夹：需登录
        llIdFolder.setOnClickListener { requireLoginThen(IdPhotoGalleryAction(this)) }

        // 导入文档：需登录
        llImportDoc.setOnClickListener { requireLoginThen(ImportDocumentAction(this)) }

        // 导入相册：需登录
        llImportAlbum.setOnClickListener { requireLoginThen(ImportImageAction(this)) }

        // 新建文件夹：需登录
        llNewFolder.setOnClickListener { requireLoginThen(FolderManagementAction(this)) }

        // 试卷擦除：打开试卷擦除摄像头
        llTestPaperErasure.setOnClickListener {
            // This camera mode and the ones below open without any login or VIP gate, the same as
            // text extraction.
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.EXAM_ERASE)
        }

        // 去水印：打开去水印摄像头
        llRemoveWatermark.setOnClickListener {
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.WATERMARK_REMOVE)
        }

        // 拍摄PPT：打开PPT扫描摄像头
        llCapturePpt.setOnClickListener {
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.PPT_SCAN)
        }

        // 拍摄板书：打开白板扫描摄像头
        llCaptureWhiteboard.setOnClickListener {
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.WHITEBOARD_SCAN)
        }

        // 拍摄手写笔记：打开手写笔记扫描摄像头
        llCaptureHandwriting.setOnClickListener {
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.HANDWRITING_SCAN)
        }

        // 水印相机：打开水印相机
        llWatermarkCamera.setOnClickListener {
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.WATERMARK_CAMERA)
        }
    }

    /**
     * 打开证件扫描摄像头
     */
    private fun startIdCardScanActivity() {
        // Logging runs before the launch inside the same try. An exception from either the logger
        // or the camera start shows the same toast, and if logging throws, the camera is never
        // opened.
        try {
            // 记录入口：工具页
            EntryLogger.logEntry(
                requireContext(),
                ScanCategory.ID_CARD,
                EntryPoint.TOOL_PAGE
            )
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.ID_CARD_SCAN)
        } catch (e: Exception) {
            showToast("证件扫描功能暂未实现")
        }
    }

    /**
     * 打开文稿扫描摄像头
     */
    private fun startScanActivity() {
        // Same structure as startIdCardScanActivity, but with the DOCUMENT category and
        // DOCUMENT_SCAN mode.
        try {
            // 扫描文稿入口
            EntryLogger.logEntry(
                requireContext(),
                ScanCategory.DOCUMENT,
                EntryPoint.TOOL_PAGE
            )
            UnifiedCameraActivity.start(requireContext(), app.camera.CameraMode.DOCUMENT_SCAN)
        } catch (e: Exception) {
            showToast("扫描功能暂未实现")
        }
    }

    /**
     * 显示提示信息
     */
    private fun showToast(message: String) {
        // Passes the platform Toast duration constant through to FloatingToast rather than showing
        // an android.widget.Toast directly.
        FloatingToast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * 已登录则直接执行action，否则弹出登录面板，登录成功后执行
     */
    private fun requireLoginThen(action: () -> Unit) {
        // Login state is read from AuthTokenStore on every tap. A login completed anywhere else
        // therefore applies on the next tap without refreshing this fragment.
        val ctx = requireContext()
        if (AuthTokenStore.isLoggedIn(ctx)) {
            action.invoke()
        } else {
            val sheet = LoginBottomSheetDialogFragment()
            // The action is wrapped in ActionRunner and set as the sheet's onLoginSuccess. The
            // sheet is shown through childFragmentManager, which ties it to this fragment rather
            // than to the activity.
            sheet.onLoginSuccess = ActionRunner(action)
            sheet.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    /**
     * 先登录，再检查VIP特权：如非会员 → 显示开通弹窗；是会员 → 执行action
     */
    private fun requireVipThen(action: () -> Unit) {
        // The VIP check sits inside the login gate. A logged-out user must log in first, and VIP
        // status is read only afterwards, inside the same callback.
        requireLoginThen {
            val ctx = requireContext()
            if (AuthTokenStore.isVip(ctx)) {
                action.invoke()
            } else {
                // Looking the dialog up by tag keeps repeated taps from stacking several upgrade
                // dialogs. If one is already showing, nothing happens and the action is not run.
                val existing = childFragmentManager.findFragmentByTag("VipUpgradeDialog")
                if (existing == null) {
                    VipUpgradeDialog.newInstance().show(childFragmentManager, "VipUpgradeDialog")
                }
            }
        }
    }

    /** 打开线稿图片选择器 */
    internal fun openLineArtPicker() {
        // Launched with Unit because the picker contract takes no input.
        lineArtPickerLauncher.launch(Unit)
    }

    /** 交给 MainActivity 处理文档操作；不在 MainActivity 中时启动 MainActivity */
    internal fun openDocumentAction(action: DocumentAction) {
        // When hosted by MainActivity, the action is passed to its openDocumentTab. Otherwise
        // MainActivity is started with the value 1, and the action itself is not passed on.
        val main = activity as? MainActivity
        if (main != null) {
            main.openDocumentTab(action)
        } else {
            MainActivity.start(requireContext(), 1)
        }
    }

    /**
     * 打开图片编辑的图片选择器
     */
    private fun openPictureEditPicker() {
        pictureEditPickerLauncher.launch(Unit)
    }

    /**
     * 启动文档转换界面
     */
    internal fun startConvertActivity(format: String) {
        DocumentConvertActivity.start(requireContext(), format)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false so the container attaches the view itself. initViews must run
        // before setupListeners because the listeners read the lateinit tiles that initViews
        // assigns.
        val view = inflater.inflate(R.layout.fragment_tool, container, false)
        initViews(view)
        setupListeners()
        return view
    }

    // ===== 统计埋点：进入/退出工具页 =====

    override fun onResume() {
        super.onResume()
        // Start and end are paired with the resume and pause cycle, so every return to this screen
        // is reported as a new visit. The start call passes a context, while the end call passes
        // the page_tools name.
        PageTracker.trackPageStart(requireContext())
    }

    override fun onPause() {
        super.onPause()
        PageTracker.trackPageEnd("page_tools")
    }
}
