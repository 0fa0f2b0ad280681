/*
 * Shows the documents of one category from the shared recent-document store, re-filtering and
 * redrawing the list each time the store emits. `start` passes a category type and display name as
 * intent extras, and `onCreate` reads them before building views. `initViews` must run before
 * `setupListeners` because it creates the adapter that the listeners attach to. Each emission goes
 * through `filterDocuments`, whose predicates test kind, extension, title text and category, then
 * `updateUI` maps the result to `DocumentItem`s. Taps are routed by `openDocumentDetail` to a
 * screen chosen by photo kind or `DocumentType`.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.repository.RecentDocumentStore
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentType
import com.zalsavo.kuaitutu.domain.model.DocumentTypeResolver
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoEditActivity
import com.zalsavo.kuaitutu.ui.adapter.DocumentFragmentAdapter
import com.zalsavo.kuaitutu.ui.fragment.DocumentItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 分类文档列表 Activity
 * 展示所选分类下的文档列表
 */
class CategoryDocumentListActivity : AppCompatActivity() {
    /**
     * Obtained in `onCreate` through `getInstance`; its `documents` flow is the only data source
     * for the list.
     */
    private lateinit var recentDocumentStore: RecentDocumentStore
    /**
     * Selects the `filterDocuments` branch. It stays `CATEGORY_RECENT` when the launching intent
     * carries no type extra.
     */
    private var categoryType: String = CATEGORY_RECENT
    private var categoryName: String = ""

    private lateinit var rvDocuments: RecyclerView
    private lateinit var llEmptyState: LinearLayout
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var documentAdapter: DocumentFragmentAdapter

    /**
     * The `CATEGORY_*` values are the only types with a dedicated filter. Any other string passed
     * to `start` lists every document unfiltered.
     */
    companion object {
        const val EXTRA_CATEGORY_TYPE = "extra_category_type"
        const val EXTRA_CATEGORY_NAME = "extra_category_name"

        const val CATEGORY_RECENT = "recent"
        const val CATEGORY_PDF = "pdf"
        const val CATEGORY_WORD = "word"
        const val CATEGORY_EXCEL = "excel"
        const val CATEGORY_IMAGE = "image"
        const val CATEGORY_ID_CARD = "id_card"
        const val CATEGORY_INVOICE = "invoice"
        const val CATEGORY_CONTRACT = "contract"
        const val CATEGORY_HOMEWORK = "homework"

        /**
         * Any context can launch this screen. The name is only shown as the title; the type alone
         * decides which documents appear.
         */
        fun start(context: Context, categoryType: String, categoryName: String) {
            val intent = Intent(context, CategoryDocumentListActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY_TYPE, categoryType)
                putExtra(EXTRA_CATEGORY_NAME, categoryName)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_document_list)

        // Missing extras fall back to the recent category and a blank title, so the screen opens
        // even from a bare intent.
        categoryType = intent.getStringExtra(EXTRA_CATEGORY_TYPE) ?: CATEGORY_RECENT
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME) ?: ""

        recentDocumentStore = RecentDocumentStore.getInstance(this)

        initViews()
        setupListeners()
        observeDocuments()
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tv_title)
        ivBack = findViewById(R.id.iv_back)
        rvDocuments = findViewById(R.id.rv_documents)
        llEmptyState = findViewById(R.id.ll_empty_state)

        tvTitle.text = categoryName

        // 设置 RecyclerView
        rvDocuments.layoutManager = LinearLayoutManager(this)
        documentAdapter = DocumentFragmentAdapter()
        rvDocuments.adapter = documentAdapter
    }

    private fun setupListeners() {
        // The select-change callback's extra arguments are ignored. Any selection change opens the
        // management page for that one document.
        ivBack.setOnClickListener { finish() }

        // 文档点击事件
        documentAdapter.setOnItemClickListener { document, _ ->
            openDocumentDetail(document)
        }

        // 打开文档管理页
        documentAdapter.setOnSelectChangeListener { document, _, _ ->
            DocumentManagementActivity.start(this, document.documentId)
        }
    }

    private fun observeDocuments() {
        // `lifecycleScope` ends the collection when the activity is destroyed. `collectLatest`
        // abandons an unfinished pass when a newer list arrives, so only the newest list is drawn.
        lifecycleScope.launch {
            recentDocumentStore.documents.collectLatest { allDocuments ->
                // 根据分类过滤文档
                val filteredDocuments = filterDocuments(allDocuments)

                updateUI(filteredDocuments)
            }
        }
    }

    private fun filterDocuments(allDocuments: List<Document>): List<Document> {
        // `CATEGORY_RECENT` does not filter by recency. It keeps everything that is not PDF, Word
        // or Excel. Categories can overlap, so one document may appear under several types.
        return when (categoryType) {
            // 非 PDF/Word/Excel 的文档都放到"其他"
            CATEGORY_RECENT -> allDocuments.filter { isOtherDocument(it) }
            CATEGORY_PDF -> allDocuments.filter { isPdfDocument(it) }
            CATEGORY_WORD -> allDocuments.filter { isWordDocument(it) }
            CATEGORY_EXCEL -> allDocuments.filter { isExcelDocument(it) }
            CATEGORY_IMAGE -> allDocuments.filter { isImageDocument(it) }
            CATEGORY_ID_CARD -> allDocuments.filter { isIdCardDocument(it) }
            CATEGORY_INVOICE -> allDocuments.filter { isInvoiceDocument(it) }
            CATEGORY_CONTRACT -> allDocuments.filter { isContractDocument(it) }
            CATEGORY_HOMEWORK -> allDocuments.filter { isHomeworkDocument(it) }
            else -> allDocuments
        }
    }

    private fun updateUI(documents: List<Document>) {
        // An empty result shows only the empty-state view and leaves the adapter's previous list
        // in place, hidden.
        if (documents.isEmpty()) {
            llEmptyState.visibility = View.VISIBLE
            rvDocuments.visibility = View.GONE
        } else {
            llEmptyState.visibility = View.GONE
            rvDocuments.visibility = View.VISIBLE

            // Tags come from keywords sorted by `order`, using the label when it is not blank and
            // otherwise the value, with blank results dropped. For example, (order 2, label "",
            // value "A") and (order 1, label "B") give ["B", "A"]. If no tag remains, a non-blank
            // summary becomes the single tag; otherwise the list is empty.
            val items = documents.map { document ->
                val keywords = document.keywords
                    .sortedBy { it.order }
                    .mapNotNull { (it.label?.takeIf { label -> label.isNotBlank() } ?: it.value).takeIf { text -> text.isNotBlank() } }
                    .takeIf { it.isNotEmpty() }
                    ?: document.summary?.takeIf { it.isNotBlank() }?.let { listOf(it) }
                    ?: emptyList()
                
                // `id` is the numeric form of `documentId`, so every non-numeric id maps to 0.
                DocumentItem(
                    id = document.documentId.toLongOrNull() ?: 0L,
                    documentId = document.documentId,
                    title = document.title,
                    date = formatDate(document.updatedAt),
                    time = formatTime(document.updatedAt),
                    sizeText = formatFileSize(document.size),
                    thumbnailPath = document.thumbnailPath,
                    tags = keywords,
                    isFavorite = document.isFavorite,
                    documentType = document.documentType,
                    filePath = document.filePath,
                    kind = document.kind,
                    pageCount = document.pageCount,
                    extraData = document.extraData,
                    extension = document.extension
                )
            }
            documentAdapter.submitList(items)
        }
    }

    private fun openDocumentDetail(item: DocumentItem) {
        // 证件照优先跳转到证件照编辑页
        if (item.kind == "id_photo" && item.idPhotoId != null) {
            val previewPath = item.imagePaths.firstOrNull()
            val intent = Intent(this, IdPhotoEditActivity::class.java).apply {
                putExtra("ID_PHOTO_ID", item.idPhotoId)
                putExtra("PREVIEW_URL", previewPath)
            }
            startActivity(intent)
            return
        }

        // Other types (word, image, file) open where the 全部 list opens them.
        when (item.documentType) {
            DocumentType.ID_CARD -> {
                IdCardPreviewActivity.start(this, item.documentId, item.filePath)
            }
            DocumentType.TEXT_EXTRACT -> {
                // A missing recognized text or image path becomes an empty string.
                // `isPdfExtractText` then chooses between the result screen and the selection
                // screen.
                val recognizedText = item.recognizedText.orEmpty()
                val previewPath = item.imagePaths.firstOrNull().orEmpty()
                if (TextSelectionActivity.isPdfExtractText(item.title, recognizedText)) {
                    TextSelectionActivity.startResult(
                        this,
                        recognizedText,
                        previewPath,
                        item.documentId
                    )
                } else {
                    TextSelectionActivity.start(
                        this,
                        recognizedText,
                        previewPath,
                        item.documentId
                    )
                }
            }
            DocumentType.WATERMARK_REMOVE -> {
                WatermarkPreviewActivity.start(this, item.documentId, item.filePath)
            }
            DocumentType.WATERMARK_CAMERA -> {
                // Passes every image path, and an empty string when `filePath` is null.
                val intent = WatermarkCameraResultActivity.createIntent(
                    this,
                    item.imagePaths,
                    item.filePath.orEmpty(),
                    documentId = item.documentId
                )
                startActivity(intent)
            }
            DocumentType.HANDWRITING_REMOVAL,
            DocumentType.PPT_SCAN,
            DocumentType.WHITEBOARD_SCAN,
            DocumentType.HANDWRITING_SCAN,
            DocumentType.NORMAL -> {
                val sizeText = item.sizeText
                val pageCount = item.pageCount
                // These five types share the full detail screen. `isImported` is forwarded as
                // `pendingKeywordPrompt`, and this `start` returns an intent instead of launching
                // one.
                val intent = DocumentDetailActivity.start(this, item.documentId, item.filePath, sizeText, pageCount, item.category, item.extension, item.imagePaths, item.thumbnailPath, item.kind, pendingKeywordPrompt = item.isImported, extraData = item.extraData)
                startActivity(intent)
            }
            else -> startActivity(DocumentDetailActivity.createIntent(this, item.documentId, item.title, "", "", "", item.pageCount, item.imagePaths))
        }
    }

    private fun isOtherDocument(document: Document): Boolean {
        // This is the complement of the three office-format predicates, so images, ID cards and
        // uncategorized files all match.
        return !isPdfDocument(document) && !isWordDocument(document) && !isExcelDocument(document)
    }

    private fun isImageDocument(document: Document): Boolean {
        // The second clause also admits `NORMAL` documents whose kind is not "image", provided
        // they are not office formats.
        return document.kind == "image" ||
            (document.documentType == DocumentType.NORMAL && !isPdfDocument(document) && !isWordDocument(document) && !isExcelDocument(document))
    }

    private fun isPdfDocument(document: Document): Boolean {
        // The title suffix is a fallback for when the resolver does not classify by kind and
        // extension. A title such as "report.PDF" matches regardless of case.
        return DocumentTypeResolver.resolve(document.kind, document.extension) == DocumentTypeResolver.PDF ||
            document.title.endsWith(".pdf", ignoreCase = true)
    }

    private fun isWordDocument(document: Document): Boolean {
        return DocumentTypeResolver.resolve(document.kind, document.extension) == DocumentTypeResolver.WORD ||
            document.title.endsWith(".doc", ignoreCase = true) ||
            document.title.endsWith(".docx", ignoreCase = true)
    }

    private fun isExcelDocument(document: Document): Boolean {
        return DocumentTypeResolver.resolve(document.kind, document.extension) == DocumentTypeResolver.EXCEL ||
            document.title.endsWith(".xls", ignoreCase = true) ||
            document.title.endsWith(".xlsx", ignoreCase = true)
    }

    private fun isIdCardDocument(document: Document): Boolean {
        // A null `kind` makes `startsWith` yield null, which `== true` treats as false. The
        // remaining checks are plain substring matches on the title.
        return document.documentType == DocumentType.ID_CARD ||
            document.kind == "id_photo" ||
            document.kind?.startsWith("certificate") == true ||
            document.title.contains("证件") ||
            document.title.contains("身份证") ||
            document.title.contains("护照") ||
            document.title.contains("驾照")
    }

    private fun isInvoiceDocument(document: Document): Boolean {
        // Matches either the stored category or keywords found anywhere in the title.
        return document.category == "invoices" ||
            document.title.contains("发票") ||
            document.title.contains("报销") ||
            document.title.contains("票据")
    }

    private fun isContractDocument(document: Document): Boolean {
        return document.category == "contracts" ||
            document.title.contains("合同") ||
            document.title.contains("协议")
    }

    private fun isHomeworkDocument(document: Document): Boolean {
        return document.category == "homework" ||
            document.title.contains("作业") ||
            document.title.contains("试卷") ||
            document.title.contains("练习")
    }

    private fun formatDate(timestamp: Long): String {
        // A new formatter is built on each call and uses the device's default time zone.
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return format.format(Date(timestamp))
    }

    private fun formatTime(timestamp: Long): String {
        // The CJK characters are not pattern letters, so they are copied literally. A timestamp at
        // 14:05 local time gives "14:05更新".
        val format = SimpleDateFormat("HH:mm更新", Locale.getDefault())
        return format.format(Date(timestamp))
    }

    private fun formatFileSize(bytes: Long): String {
        return when {
            // Zero and negative sizes both show "0B". Each later branch is reached only when the
            // earlier bounds have failed.
            bytes <= 0 -> "0B"
            bytes < 1024 -> "${bytes}B"
            // For example, 1536 bytes gives "1.5KB" and 5242880 bytes gives "5.00MB".
            // `String.format` uses the default locale, so the decimal separator can be a comma.
            bytes < 1024 * 1024 -> String.format("%.1fKB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.2fMB", bytes / (1024.0 * 1024.0))
            else -> String.format("%.2fGB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
