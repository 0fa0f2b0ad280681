/*
 * Shows a bottom sheet that previews a file conversion, with the source file's name, type and size
 * and the target file name and format derived from them. The confirm path checks the stored VIP
 * count first, then hands the URI and target format to a callback the caller supplies.
 * `newInstance` packs the inputs into fragment arguments, and `onCreate` reads them back into
 * fields. `onViewCreated` then binds the views, wires the clicks, fills the text and icons and
 * pads for the navigation bar. The callback lives only in a field and not in the arguments, so a
 * fragment recreated from its arguments has no listener until `setOnConvertClickListener` is
 * called again.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 导入预览对话框 - 底部抽屉样式
 */
class ImportPreviewDialog : BottomSheetDialogFragment() {

    // 视图组件
    private lateinit var ivClose: ImageView
    private lateinit var ivSourceIcon: ImageView
    private lateinit var tvSourceName: TextView
    private lateinit var tvSourceInfo: TextView
    private lateinit var ivTargetIcon: ImageView
    private lateinit var tvTargetName: TextView
    private lateinit var tvTargetInfo: TextView
    private lateinit var tvVipBadge: TextView
    private lateinit var tvConvertHint: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnConvert: Button
    
    // 数据
    private var fileUri: Uri? = null
    /**
     * These defaults match the fallbacks passed to the `Bundle` getters in `onCreate`, so missing
     * arguments and a missing single key give the same values.
     */
    private var fileName: String = ""
    private var fileSize: Long = 0
    private var fileType: String = "image"
    private var targetFormat: String = "pdf"
    
    // 回调
    private var onConvertClickListener: ((Uri, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, all fields keep their defaults. The URI is stored as a
        // string and parsed back, so an absent key leaves `fileUri` null, and `onConvertClick`
        // rejects that.
        arguments?.let { bundle ->
            fileUri = bundle.getString(ARG_FILE_URI)?.let { Uri.parse(it) }
            fileName = bundle.getString(ARG_FILE_NAME, "")
            fileSize = bundle.getLong(ARG_FILE_SIZE, 0)
            fileType = bundle.getString(ARG_FILE_TYPE, "image")
            targetFormat = bundle.getString(ARG_TARGET_FORMAT, "pdf")
        }
    }

    /**
     * The cast holds because `BottomSheetDialogFragment` builds a `BottomSheetDialog`. Expanding
     * is deferred to the show listener because the sheet container is looked up on the dialog only
     * once it is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            expandBottomSheet(dialog, di)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_import_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initViews` must run first because `setupListeners` and `updateUI` touch the lateinit
        // views, and reading one before assignment throws.
        initViews(view)
        setupListeners()
        updateUI()
        setupWindowInsets(view)
    }

    private fun initViews(view: View) {
        ivClose = view.findViewById(R.id.iv_close)
        ivSourceIcon = view.findViewById(R.id.iv_source_icon)
        tvSourceName = view.findViewById(R.id.tv_source_name)
        tvSourceInfo = view.findViewById(R.id.tv_source_info)
        ivTargetIcon = view.findViewById(R.id.iv_target_icon)
        tvTargetName = view.findViewById(R.id.tv_target_name)
        tvTargetInfo = view.findViewById(R.id.tv_target_info)
        tvVipBadge = view.findViewById(R.id.tv_vip_badge)
        tvConvertHint = view.findViewById(R.id.tv_convert_hint)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConvert = view.findViewById(R.id.btn_convert)
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }
        
        btnCancel.setOnClickListener {
            dismiss()
        }
        
        btnConvert.setOnClickListener {
            onConvertClick()
        }
    }

    /**
     * The VIP count is read again here rather than reused from `updateUI`, so the check uses the
     * value at tap time.
     */
    private fun onConvertClick() {
        val uri = fileUri
        if (uri == null) {
            FloatingToast.makeText(context, "文件无效", Toast.LENGTH_SHORT).show()
            return
        }
        
        // 检查VIP
        val vipCount = context?.let { AuthTokenStore.getVipCount(it) } ?: 0
        // A null context, for example after detaching, yields a count of 0. A non-VIP user
        // therefore gets the upgrade dialog.
        if (vipCount <= 0) {
            // 显示VIP开通提示
            VipUpgradeDialog.newInstance().show(parentFragmentManager, "VipUpgradeDialog")
            // Returning without dismissing keeps this preview open underneath the upgrade dialog.
            return
        }
        
        // 触发转换回调
        onConvertClickListener?.invoke(uri, targetFormat)
        // The sheet closes even when no listener was set, in which case the tap does nothing else.
        dismiss()
    }

    private fun setupWindowInsets(view: View) {
        val contentContainer = view.findViewById<View>(R.id.content_container)
        // The original padding is captured once, so each inset pass adds to the layout value
        // instead of stacking on the previous result.
        val initialPaddingBottom = contentContainer.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(contentContainer, initialPaddingBottom, v, insets)
        }

        // 确保触发初始 inset
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * The badge reflects the VIP count when the view is created and is not refreshed if the count
     * changes while the sheet is open.
     */
    private fun updateUI() {
        // 更新原始文件信息
        tvSourceName.text = fileName
        // For example, a `fileType` of "PNG" and 1536 bytes give "图片文件 · 1.5 KB", because the type
        // match is case-insensitive.
        tvSourceInfo.text = "${getFileTypeLabel(fileType)} · ${formatFileSize(fileSize)}"
        ivSourceIcon.setImageResource(getSourceFileIcon(fileType))
        
        // 更新目标文件信息
        val targetName = getTargetFileName(fileName, targetFormat)
        tvTargetName.text = targetName
        tvTargetInfo.text = "${getTargetFormatLabel(targetFormat)} · 预计大小待定"
        ivTargetIcon.setImageResource(getTargetFileIcon(targetFormat))
        
        // 检查VIP状态
        val vipCount = context?.let { AuthTokenStore.getVipCount(it) } ?: 0
        if (vipCount > 0) {
            // VIP用户，隐藏标记
            tvVipBadge.visibility = View.GONE
        } else {
            // 非VIP用户，显示标记
            tvVipBadge.visibility = View.VISIBLE
        }
    }

    /**
     * 获取目标文件名
     */
    private fun getTargetFileName(originalName: String, format: String): String {
        // `substringBeforeLast` returns the whole name when there is no dot, and it keeps inner
        // dots. "scan" with "word" gives "scan.docx", and "a.b.png" with "pdf" gives "a.b.pdf". An
        // unrecognised format falls back to ".pdf".
        val baseName = originalName.substringBeforeLast(".")
        val extension = when (format.lowercase()) {
            "word" -> ".docx"
            "excel" -> ".xlsx"
            "pdf" -> ".pdf"
            "picture" -> ".jpg"
            else -> ".pdf"
        }
        return baseName + extension
    }

    /**
     * 获取目标格式标签
     */
    private fun getTargetFormatLabel(format: String): String {
        // An unrecognised format gets the generic "文档文件" label even though its file name gets a
        // ".pdf" extension.
        return when (format.lowercase()) {
            "word" -> "Word文档"
            "excel" -> "Excel表格"
            "pdf" -> "PDF文件"
            "picture" -> "图片文件"
            else -> "文档文件"
        }
    }

    /**
     * 获取目标文件图标
     */
    private fun getTargetFileIcon(format: String): Int {
        return when (format.lowercase()) {
            "word" -> R.drawable.ic_word
            "excel" -> R.drawable.excel_placeholder
            "pdf" -> R.drawable.ic_pdf
            "picture" -> R.drawable.ic_image
            else -> R.drawable.document_iron
        }
    }

    /**
     * 获取文件类型标签
     */
    private fun getFileTypeLabel(type: String): String {
        // Both category names such as "image" and raw extensions such as "jpeg" are accepted.
        return when (type.lowercase()) {
            "word", "docx", "doc" -> "Word文档"
            "excel", "xlsx", "xls" -> "Excel表格"
            "pdf" -> "PDF文件"
            "image", "png", "jpg", "jpeg", "webp", "bmp", "gif" -> "图片文件"
            "txt" -> "TXT文本文档"
            else -> "文档文件"
        }
    }

    /**
     * 获取源文件图标
     */
    private fun getSourceFileIcon(type: String): Int {
        // This uses the same grouping as `getFileTypeLabel`, so the source icon and label always
        // agree for a given type.
        return when (type.lowercase()) {
            "word", "docx", "doc" -> R.drawable.ic_word
            "excel", "xlsx", "xls" -> R.drawable.excel_placeholder
            "pdf" -> R.drawable.ic_pdf
            "image", "png", "jpg", "jpeg", "webp", "bmp", "gif" -> R.drawable.ic_image
            "txt" -> R.drawable.ic_txt
            else -> R.drawable.document_iron
        }
    }

    /**
     * 格式化文件大小
     */
    private fun formatFileSize(bytes: Long): String {
        // The thresholds are binary. 1536 gives "1.5 KB" and 5242880 gives "5.0 MB", and anything
        // below 1024, including negative values, is shown as plain bytes. `String.format` here
        // uses the default locale, so the decimal separator can differ by device.
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024))
            else -> String.format("%.1f GB", bytes / (1024.0 * 1024 * 1024))
        }
    }

    /**
     * 设置转换按钮点击监听器
     */
    fun setOnConvertClickListener(listener: (Uri, String) -> Unit) {
        // Set this after `newInstance` and before the user can tap convert. Calling it again
        // replaces the earlier listener.
        this.onConvertClickListener = listener
    }

    companion object {
        const val TAG = "ImportPreviewDialog"
        private const val ARG_FILE_URI = "file_uri"
        private const val ARG_FILE_NAME = "file_name"
        private const val ARG_FILE_SIZE = "file_size"
        private const val ARG_FILE_TYPE = "file_type"
        private const val ARG_TARGET_FORMAT = "target_format"

        /**
         * The inputs go into the arguments bundle rather than into fields, so they survive the
         * fragment being recreated. The URI is stored through `toString` and parsed back in
         * `onCreate`.
         */
        fun newInstance(
            fileUri: Uri,
            fileName: String,
            fileSize: Long,
            fileType: String,
            targetFormat: String
        ): ImportPreviewDialog {
            val fragment = ImportPreviewDialog()
            val args = Bundle().apply {
                putString(ARG_FILE_URI, fileUri.toString())
                putString(ARG_FILE_NAME, fileName)
                putLong(ARG_FILE_SIZE, fileSize)
                putString(ARG_FILE_TYPE, fileType)
                putString(ARG_TARGET_FORMAT, targetFormat)
            }
            fragment.arguments = args
            return fragment
        }

        private fun expandBottomSheet(dialog: BottomSheetDialog, di: DialogInterface) {
            // `design_bottom_sheet` is the container `BottomSheetDialog` wraps the content in.
            // Clearing its background lets the inflated layout's own background show.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // With `skipCollapsed`, dragging down hides the sheet instead of stopping at the
                // peek height, and the sheet then opens fully expanded.
                behavior.skipCollapsed = true
                // 展开抽屉
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * The padding goes on the content container while the listener sits on the root view. For
         * example, an initial padding of 16 and a navigation bar inset of 48 give 64, and the
         * result stays 64 however many times insets are reapplied.
         */
        private fun applyWindowInsets(
            view: View,
            initialPaddingBottom: Int,
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val insetsCompat = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val bottomInset = insetsCompat.bottom

            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                initialPaddingBottom + bottomInset
            )
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets
        }
    }
}
