/*
 * Hosts a Compose-based editor for one document, whose id comes in through the Intent, and tells
 * the caller whether the document was modified. onCreate reads the extras and finishes at once
 * when the id is blank; otherwise it sets the Compose content and registers a back-press callback.
 * Back presses go through handleBackPress, which reads state from viewModel. That field stays null
 * until something assigns it, and while it is null, back just finishes. When there are unsaved
 * changes, a confirm dialog either saves and then finishes, or finishes without saving.
 * hasDocumentModified is the shared flag that finishWithResult copies into the result Intent.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.core.view.WindowCompat
import com.zalsavo.kuaitutu.databinding.ActivityWordEditorBinding
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel

class WordEditorActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "WordEditorActivity"
        const val EXTRA_DOCUMENT_ID = "extra_document_id"
        const val EXTRA_DOCUMENT_TITLE = "extra_document_title"
        const val EXTRA_FORCE_PARSE = "extra_force_parse"
        const val RESULT_DOCUMENT_MODIFIED = "result_document_modified"

        /**
         * 创建启动 WordEditorActivity 的 Intent
         *
         * @param context Context
         * @param documentId 文档ID
         * @param title 文档标题
         * @param forceParse 是否强制重新解析
         */
        fun createIntent(
            context: Context,
            documentId: String,
            title: String,
            forceParse: Boolean = false
        ): Intent {
            // These extra keys must match the ones read in onCreate, and forceParse defaults to
            // false both here and when it is read.
            return Intent(context, WordEditorActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT_ID, documentId)
                putExtra(EXTRA_DOCUMENT_TITLE, title)
                putExtra(EXTRA_FORCE_PARSE, forceParse)
            }
        }
    }

    private lateinit var binding: ActivityWordEditorBinding
    internal var documentId: String = ""
    internal var documentTitle: String = ""

    // ViewModel 引用，用于检查未保存状态
    internal var viewModel: WordPaginatedDocumentViewModel? = null

    // 标记文档是否被修改
    internal var hasDocumentModified = false

    // 标记是否使用强制解析
    internal var forceParse = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // 设置状态栏
        window.statusBarColor = Color.WHITE
        // 设置系统栏浅色外观
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        binding = ActivityWordEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which the blank check below treats as invalid,
        // so the activity closes.
        documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID) ?: ""
        documentTitle = intent.getStringExtra(EXTRA_DOCUMENT_TITLE) ?: ""
        forceParse = intent.getBooleanExtra(EXTRA_FORCE_PARSE, false)

        Log.d(TAG, "documentId=$documentId, title=$documentTitle")

        if (documentId.isBlank()) {
            Log.e(TAG, "documentId is blank, finishing activity")
            finish()
            return
        }

        // The content and the back handler are set up only after the id is checked, so an early
        // finish leaves neither of them registered.
        initComposeContent()
        setupBackPressHandler()
    }

    /**
     * 初始化 Compose 内容
     */
    private fun initComposeContent() {
        binding.composeView.setContent {
            // WordEditorContent is built with this activity, and invoking it supplies the theme's
            // content.
            MaterialTheme(content = { WordEditorContent(this@WordEditorActivity)() })
        }
    }

    /**
     * 处理返回按键
     */
    internal fun handleBackPress() {
        // 如果正在保存中，忽略返回操作
        if (viewModel?.isSaving?.value == true) {
            Log.d(TAG, "handleBackPress: save in progress, ignore back press")
            return
        }

        // 检查是否有未保存的改动
        val hasUnsavedChanges = viewModel?.hasUnsavedChanges?.value ?: false
        Log.d(TAG, "handleBackPress: hasUnsavedChanges=$hasUnsavedChanges")

        if (hasUnsavedChanges) {
            showUnsavedChangesDialog()
        } else {
            // 没有未保存的改动，直接返回
            finishWithResult()
        }
    }

    /**
     * 显示未保存改动对话框（带保存并退出按钮）
     */
    private fun showUnsavedChangesDialog() {
        ConfirmDialog.show(
            activity = this,
            onConfirm = {
                // 保存并退出
                saveDocumentAndFinish()
            },
            onCancel = {
                // 取消，直接退出
                finishWithResult()
            }
        )
    }

    /**
     * 保存文档并退出
     */
    internal fun saveDocumentAndFinish() {
        Log.d(TAG, "saveDocumentAndFinish: documentId=$documentId")
        // The activity finishes only when the save succeeds. On a failed result it stays open, and
        // when viewModel is null no save or callback runs.
        viewModel?.saveDocument(documentId) { result ->
            if (result.isSuccess) {
                // Setting the flag here makes the caller receive RESULT_DOCUMENT_MODIFIED as true
                // after a save.
                hasDocumentModified = true
                finishWithResult()
            }
        }
    }

    /**
     * 注册返回按键回调
     */
    private fun setupBackPressHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }

    /**
     * 结束 Activity 并返回结果
     */
    internal fun finishWithResult() {
        Log.d(TAG, "finishWithResult: hasDocumentModified=$hasDocumentModified")
        // RESULT_OK is returned even when nothing changed, so the caller tells the cases apart by
        // the boolean extra.
        val resultIntent = Intent().apply {
            putExtra(RESULT_DOCUMENT_MODIFIED, hasDocumentModified)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
