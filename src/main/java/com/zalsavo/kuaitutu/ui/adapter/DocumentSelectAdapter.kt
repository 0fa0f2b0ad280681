/*
 * Shows a list of documents as list rows or grid cells, each with a checkbox, and tracks a single
 * or multiple selection across list updates. Selection is held as string keys from selectionKey,
 * in an ordered set plus a mirrored most-recent key. submitList, toggleSelection,
 * setDocumentEnabledPredicate and clearSelection each update that state and then report
 * getSelectedDocument through onSelectionChanged. Both view holders read this adapter state when
 * they bind. For the thumbnail they pick a type icon, a Glide load from a local or cached file, or
 * an OssImageLoader load for a remote URL. Documents rejected by the enabled predicate are dimmed
 * and cannot be selected.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.DocumentImageProvider
import com.zalsavo.kuaitutu.domain.model.Document
import com.zalsavo.kuaitutu.domain.model.DocumentKeyword
import com.zalsavo.kuaitutu.domain.model.DocumentTypeResolver
import com.zalsavo.kuaitutu.util.OssImageLoader
import com.bumptech.glide.signature.ObjectKey as LastModifiedKey
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文档选择适配器
 * 用于显示所有类型的文档（扫描、图片、文件），支持列表/宫格模式以及单选和多选
 */
class DocumentSelectAdapter(
    private val onSelectionChanged: (Document?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for positions; it is replaced wholesale by submitList and never edited per
     * item.
     */
    private val documents = mutableListOf<Document>()
    /**
     * Mirrors the last key in selectedDocumentIds. It is checked alongside the set in
     * isDocumentSelected and getSelectedDocuments, and submitList folds it back into the set when
     * the set is empty.
     */
    private var selectedDocumentId: String? = null
    /**
     * Insertion-ordered, so lastOrNull is the most recently added key; that key decides what
     * getSelectedDocument returns in multi-select mode.
     */
    private val selectedDocumentIds = LinkedHashSet<String>()
    /**
     * When set, a row click goes only to this listener and does not toggle selection (see the
     * click handlers in bind).
     */
    private var onItemClickListener: ((Document) -> Unit)? = null
    private var isGridMode = false // 标记是否为宫格模式
    private var allowMultiSelect = false
    /**
     * Null means every document counts as enabled (see isDocumentEnabled).
     */
    private var documentEnabledPredicate: ((Document) -> Boolean)? = null

    companion object {
        private const val VIEW_TYPE_LIST = 0
        private const val VIEW_TYPE_GRID = 1
    }

    /**
     * 设置为宫格模式
     */
    fun setGridMode(gridMode: Boolean) {
        // Switching modes changes getItemViewType for every position, so a full refresh is needed
        // for RecyclerView to create holders from the other layout.
        if (isGridMode != gridMode) {
            isGridMode = gridMode
            notifyDataSetChanged()
        }
    }

    fun setMultiSelectEnabled(enabled: Boolean) {
        // Changing mode drops the whole selection, so a multi-selection never survives into single
        // mode or the reverse.
        if (allowMultiSelect != enabled) {
            allowMultiSelect = enabled
            clearSelection()
        }
    }

    fun setDocumentEnabledPredicate(predicate: ((Document) -> Boolean)?) {
        documentEnabledPredicate = predicate
        // The listener fires only if pruning actually removed a selected key. The full refresh
        // always runs, because any row may have changed its enabled look.
        if (pruneDisabledSelection()) {
            onSelectionChanged(getSelectedDocument())
        }
        notifyDataSetChanged()
    }

    private fun isDocumentEnabled(document: Document): Boolean {
        return documentEnabledPredicate?.invoke(document) ?: true
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same view type; only the grid flag decides it.
        return if (isGridMode) VIEW_TYPE_GRID else VIEW_TYPE_LIST
    }

    /**
     * 设置点击监听器
     */
    fun setOnItemClickListener(listener: (Document) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * 提交文档列表
     */
    fun submitList(newDocuments: List<Document>) {
        // A lone mirrored key with an empty set is copied into the set first, so the filtering
        // below treats both forms of selection the same way.
        val previousSelectedId = selectedDocumentId
        if (previousSelectedId != null && selectedDocumentIds.isEmpty()) {
            selectedDocumentIds.add(previousSelectedId)
        }
        // 保存之前的选择状态
        val previousSelectedIds = selectedDocumentIds.toSet()

        documents.clear()
        documents.addAll(newDocuments)

        // The two filters keep only keys of documents that are in the new list and that are
        // enabled. For example, if "id:a" was selected and the new list lacks a, the set empties,
        // the mirror becomes null and the listener gets null.
        selectedDocumentIds.retainAll(documents.map { selectionKey(it) }.toSet())
        selectedDocumentIds.retainAll(documents.filter { isDocumentEnabled(it) }.map { selectionKey(it) }.toSet())
        selectedDocumentId = selectedDocumentIds.lastOrNull()

        // 如果选择状态改变，通知监听器
        if (previousSelectedIds != selectedDocumentIds) {
            onSelectionChanged(getSelectedDocument())
        }

        notifyDataSetChanged()
    }

    /**
     * 切换选择状态
     */
    private fun toggleSelection(document: Document) {
        // Disabled documents are ignored here as well as in the click handlers, so a stale holder
        // cannot select one.
        if (!isDocumentEnabled(document)) {
            return
        }
        val previousSelectedIds = selectedDocumentIds.toSet()
        val previousSelectedId = selectedDocumentId
        val key = selectionKey(document)

        // In multi mode a failed add means the key was already present, so it is removed instead.
        // In single mode, tapping the selected item again clears it: with "id:a" selected, tapping
        // a leaves the set empty, while tapping b leaves only "id:b".
        if (allowMultiSelect) {
            if (!selectedDocumentIds.add(key)) {
                selectedDocumentIds.remove(key)
            }
        } else {
            selectedDocumentIds.clear()
            if (key != previousSelectedId) {
                selectedDocumentIds.add(key)
            }
        }

        selectedDocumentId = selectedDocumentIds.lastOrNull()

        // 只通知旧的和新的被选中项的变化，而不是整个列表
        val changedIds = mutableSetOf<String>()

        // Single mode can only affect the old key and the tapped key. Multi mode also rebinds
        // every previously selected row, which covers a row being unchecked.
        if (!allowMultiSelect) {
            previousSelectedId?.let { changedIds.add(it) }
        } else {
            changedIds.addAll(previousSelectedIds)
        }
        changedIds.add(key)

        changedIds.forEach { changedId ->
            val pos = documents.indexOfFirst { selectionKey(it) == changedId }
            if (pos != -1) {
                notifyItemChanged(pos)
            }
        }

        // 通知选择变化
        onSelectionChanged(getSelectedDocument())
    }

    /**
     * 获取当前选中的文档
     */
    fun getSelectedDocument(): Document? {
        // Prefers the newest key in the set and falls back to the mirrored key. It returns null
        // when there is no key or when no current document has that key.
        val activeSelectionId = selectedDocumentIds.lastOrNull() ?: selectedDocumentId ?: return null
        return documents.firstOrNull { selectionKey(it) == activeSelectionId }
    }

    /**
     * Results follow list order, not the order in which items were selected.
     */
    fun getSelectedDocuments(): List<Document> {
        if (selectedDocumentIds.isEmpty()) {
            return selectedDocumentId?.let { selectedId ->
                documents.filter { selectionKey(it) == selectedId }
            } ?: emptyList()
        }

        return documents.filter { selectedDocumentIds.contains(selectionKey(it)) }
    }

    // 移除已被禁用文档的选择，返回选择状态是否发生变化
    private fun pruneDisabledSelection(): Boolean {
        val previousSelectionIds = selectedDocumentIds.toSet()
        val previousSelectionId = selectedDocumentId

        // Skipped when the set is empty, to avoid building the enabled-key set for nothing.
        if (selectedDocumentIds.isNotEmpty()) {
            val enabledIds = documents
                .filter { isDocumentEnabled(it) }
                .map { selectionKey(it) }
                .toSet()
            selectedDocumentIds.retainAll(enabledIds)
        }

        // The mirrored key is checked on its own because it can be set while the set is empty.
        selectedDocumentId?.let { selectedId ->
            val selectedDocumentEnabled = documents.any { selectionKey(it) == selectedId && isDocumentEnabled(it) }
            if (!selectedDocumentEnabled) {
                selectedDocumentId = null
            }
        }
        // After pruning, the mirror follows the newest remaining set key. If the set is empty, it
        // keeps whatever survived the check above.
        selectedDocumentId = selectedDocumentIds.lastOrNull() ?: selectedDocumentId

        // True when either form of selection changed; setDocumentEnabledPredicate uses this to
        // decide whether to notify.
        return previousSelectionIds != selectedDocumentIds || previousSelectionId != selectedDocumentId
    }

    /**
     * 清除选择
     */
    fun clearSelection() {
        // Returning early avoids a redundant full refresh and a duplicate null callback when
        // nothing is selected.
        if (selectedDocumentIds.isEmpty() && selectedDocumentId == null) {
            return
        }

        selectedDocumentIds.clear()
        selectedDocumentId = null
        notifyDataSetChanged()
        onSelectionChanged(null)
    }

    /**
     * 检查文档是否被选中
     */
    private fun isDocumentSelected(document: Document): Boolean {
        val key = selectionKey(document)
        return selectedDocumentIds.contains(key) || key == selectedDocumentId
    }

    /**
     * Only documents of type "file_other" can qualify. The title, the attachment path or any page
     * image path is enough to mark one as a txt file.
     */
    private fun isTxtAttachment(document: Document): Boolean {
        if (document.type != "file_other") return false
        return isTxtPath(document.title) ||
            isTxtPath(document.attachmentPath) ||
            document.pages.any { page ->
                isTxtPath(page.pageKey) || isTxtPath(page.thumbnailPath)
            }
    }

    private fun isTxtPath(path: String?): Boolean {
        // Case-insensitive. It also matches a .txt name followed by a query string, so "NOTE.TXT"
        // and "a.txt?v=1" both count, but "a.txt.bak" does not.
        val normalized = path?.lowercase() ?: return false
        return normalized.endsWith(".txt") || normalized.contains(".txt?")
    }

    // 生成用于标识选择状态的文档键
    private fun selectionKey(document: Document): String {
        // Picks the first non-blank identifier in a fixed order, with a prefix per source so
        // values from different fields cannot collide. For example, id "42" gives "id:42", and a
        // blank id with attachment "/d/a.pdf" gives "attachment:/d/a.pdf".
        if (document.id.isNotBlank()) {
            return "id:${document.id}"
        }
        document.attachmentPath?.takeIf { it.isNotBlank() }?.let {
            return "attachment:$it"
        }
        document.thumbnailPath?.takeIf { it.isNotBlank() }?.let {
            return "thumb:$it"
        }

        // Pages are sorted first, so the chosen page does not depend on their stored order.
        val firstPage = document.pages.sortedBy { it.pageKey }.firstOrNull()
        firstPage?.pageKey?.takeIf { it.isNotBlank() }?.let {
            return "page:$it"
        }
        firstPage?.thumbnailPath?.takeIf { it.isNotBlank() }?.let {
            return "pageThumb:$it"
        }

        // As a last resort, documents with the same title, kind and timestamp share one key and
        // are selected together.
        return "fallback:${document.title}:${document.source}:${document.timestamp}"
    }

    override fun getItemCount(): Int = documents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_GRID) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_document_grid, parent, false)
            GridViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_document_select, parent, false)
            ListViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder types receive the same document; only the layout and the bind code differ.
        val document = documents[position]

        if (holder is ListViewHolder) {
            holder.bind(document)
        } else if (holder is GridViewHolder) {
            holder.bind(document)
        }
    }

    private fun getThumbnailPath(document: Document): String? {
        // A non-blank document-level thumbnail returns immediately from the function. Otherwise
        // the first page by sorted key supplies its thumbnail path, or its page key if that is
        // blank.
        val firstPage = document.thumbnailPath?.takeIf { it.isNotBlank() }?.let { return it }
            ?: document.pages.sortedBy { it.pageKey }.firstOrNull()
        return firstPage?.thumbnailPath?.takeIf { it.isNotBlank() }
            ?: firstPage?.pageKey?.takeIf { it.isNotBlank() }
    }

    /**
     * Icon thumbnails are centered without cropping, slightly enlarged and drawn over an optional
     * tint, which defaults to transparent.
     */
    private fun applyIconThumbnail(imageView: ImageView, resId: Int, backgroundColor: Int? = null) {
        imageView.setImageResource(resId)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.scaleX = 1.08f
        imageView.scaleY = 1.08f
        imageView.setBackgroundColor(backgroundColor ?: Color.TRANSPARENT)
    }

    private fun getImagePlaceholderRes(): Int = R.drawable.bg_document_thumbnail_placeholder

    /**
     * Recycled views may still hold an icon's enlarged scale and tint, so every image path calls
     * this before it shows a photo or placeholder.
     */
    private fun resetThumbnailScale(imageView: ImageView) {
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * ViewHolder 列表模式
     */
    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivDocumentThumbnail: ImageView = itemView.findViewById(R.id.iv_document_thumbnail)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_document_title)
        private val tvInfo: TextView = itemView.findViewById(R.id.tv_document_info)
        private val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)

        fun bind(document: Document) {
            // 显示标题
            tvTitle.text = document.title
            tvInfo.text = formatDate(document.timestamp)

            // Runs before the type switch so a holder reused from an icon row starts from neutral
            // scale and background.
            resetThumbnailScale(ivDocumentThumbnail)
            // The resolved type picks a fixed icon for the known kinds. Only "file_other" files
            // that are not txt files, and unrecognized types, load a real image.
            val docType = DocumentTypeResolver.resolve(document.type, document.subtype)
            when (docType) {
                "scan_whiteboard" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_whiteboard, 0xFFE9F5FF.toInt())
                "scan_handwriting" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_handwriting, 0xFFFFE7DE.toInt())
                "scan_ppt" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, 0xFFFCE4DE.toInt())
                "pdf" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.pdf_list_icon, 0xFFFFECEC.toInt())
                "text" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, 0xFFFFF4E3.toInt())
                "word" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.word_list_icon, 0xFFEAF3FF.toInt())
                "excel" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.excel_list_icon, 0xFFE8F7F2.toInt())
                "file_other" -> {
                    if (isTxtAttachment(document)) {
                        applyIconThumbnail(ivDocumentThumbnail, R.drawable.ic_txt)
                    } else {
                        resetThumbnailScale(ivDocumentThumbnail)
                        ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                        val thumbnailPath = getThumbnailPath(document)
                        if (!thumbnailPath.isNullOrBlank()) {
                            loadThumbnail(thumbnailPath, document.id)
                        } else {
                            ivDocumentThumbnail.setImageResource(getImagePlaceholderRes())
                        }
                    }
                }
                else -> {
                    resetThumbnailScale(ivDocumentThumbnail)
                    ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                    val thumbnailPath = getThumbnailPath(document)
                    if (!thumbnailPath.isNullOrBlank()) {
                        loadThumbnail(thumbnailPath, document.id)
                    } else {
                        ivDocumentThumbnail.setImageResource(getImagePlaceholderRes())
                    }
                }
            }

            // The checkbox state comes from the adapter's shared selection, so a row is correct
            // whenever it is rebound after a notify call.
            val isSelected = isDocumentSelected(document)
            val isEnabled = isDocumentEnabled(document)
            cbSelect.isChecked = isSelected
            cbSelect.isEnabled = isEnabled

            val isInCurrentFolder = selectionKey(document) == selectedDocumentId
            itemView.alpha = when {
                isInCurrentFolder -> 0.6f
                else -> 1.0f
            }
            // The disabled alpha of 0.35 wins over the selected alpha of 0.6. A disabled row also
            // ignores clicks.
            itemView.isEnabled = isEnabled

            itemView.alpha = when {
                !isEnabled -> 0.35f
                isSelected -> 0.6f
                else -> 1.0f
            }

            // 点击整个item来选择文档
            itemView.setOnClickListener {
                if (!isEnabled) return@setOnClickListener
                // invoke returns Unit, which is never null, so toggleSelection runs only when no
                // item-click listener is registered.
                onItemClickListener?.invoke(document) ?: toggleSelection(document)
            }
            cbSelect.setOnClickListener {
                if (!isEnabled) {
                    // The CheckBox flips its own checked state before this listener runs, so a
                    // disabled row resets it to the bound value.
                    cbSelect.isChecked = isSelected
                    return@setOnClickListener
                }
                toggleSelection(document)
            }
        }

        private fun loadThumbnail(
            thumbnailPath: String,
            documentId: String
        ) {
            // A value starting with "http" is treated as remote and anything else as a local file
            // path.
            val documentImageProvider = DocumentImageProvider.getInstance(itemView.context)
            val placeholder = getImagePlaceholderRes()
            if (thumbnailPath.startsWith("http", ignoreCase = true)) {
                // A remote thumbnail that the provider already cached under this URL and document
                // id loads from disk and skips the network.
                val cachedPath = documentImageProvider.cachedThumbnailPath(thumbnailPath, documentId)
                if (cachedPath != null) {
                    val cachedFile = File(cachedPath)
                    Glide.with(itemView.context)
                        .load(cachedFile)
                        .override(1024, 1024)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .signature(LastModifiedKey(cachedFile.lastModified()))
                        .centerCrop()
                        .into(ivDocumentThumbnail)
                } else {
                    OssImageLoader.loadImage(
                        context = itemView.context,
                        imageUrl = thumbnailPath,
                        targetImageView = ivDocumentThumbnail,
                        placeholderResId = placeholder,
                        errorResId = placeholder,
                        fileName = thumbnailPath.substringBefore("?").substringAfterLast('/')
                    )
                }
            } else {
                val imageFile = File(thumbnailPath)
                // A missing or zero-length local file shows the placeholder and does not attempt a
                // Glide load.
                if (imageFile.exists() && imageFile.length() > 0L) {
                    Glide.with(itemView.context)
                        .load(imageFile)
                        .override(1024, 1024)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .signature(LastModifiedKey(imageFile.lastModified()))
                        .centerCrop()
                        .into(ivDocumentThumbnail)
                } else {
                    ivDocumentThumbnail.setImageResource(placeholder)
                }
            }
        }

        private fun formatDate(timestamp: Long): String {
            // A new formatter is built on each call, using the device's default locale and a
            // year/month/day hour:minute pattern.
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }
    }

    /**
     * ViewHolder 宫格模式
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivDocumentThumbnail: ImageView = itemView.findViewById(R.id.iv_document_thumbnail)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_document_title)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_document_time)
        /**
         * Declared nullable, so hiding is skipped when the grid layout has no view with this id.
         */
        private val tvPageCount: TextView? = itemView.findViewById(R.id.tv_page_count)
        private val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)

        fun bind(document: Document) {
            tvTitle.text = document.title
            tvTime.text = formatDate(document.timestamp)

            // 隐藏 page_count
            tvPageCount?.visibility = View.GONE

            val isSelected = isDocumentSelected(document)
            val isEnabled = isDocumentEnabled(document)
            cbSelect.isChecked = isSelected
            cbSelect.isEnabled = isEnabled

            val isInCurrentFolder = selectionKey(document) == selectedDocumentId
            itemView.alpha = when {
                isInCurrentFolder -> 0.6f
                else -> 1.0f
            }

            // Same reset as in list mode, so recycled grid cells do not keep icon scaling.
            resetThumbnailScale(ivDocumentThumbnail)

            val docType = DocumentTypeResolver.resolve(document.type, document.subtype)

            // Uses the same type-to-icon mapping as the list holder; a change to one should be
            // made in both.
            when (docType) {
                "scan_whiteboard" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_whiteboard, 0xFFE9F5FF.toInt())
                "scan_handwriting" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_handwriting, 0xFFFFE7DE.toInt())
                "scan_ppt" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, 0xFFFCE4DE.toInt())
                "pdf" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.pdf_list_icon, 0xFFFFECEC.toInt())
                "text" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, 0xFFFFF4E3.toInt())
                "word" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.word_list_icon, 0xFFEAF3FF.toInt())
                "excel" -> applyIconThumbnail(ivDocumentThumbnail, R.mipmap.excel_list_icon, 0xFFE8F7F2.toInt())
                "file_other" -> {
                    if (isTxtAttachment(document)) {
                        applyIconThumbnail(ivDocumentThumbnail, R.drawable.ic_txt)
                    } else {
                        resetThumbnailScale(ivDocumentThumbnail)
                        ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                        val thumbnailPath = getThumbnailPath(document)
                        if (!thumbnailPath.isNullOrBlank()) {
                            loadThumbnail(thumbnailPath, document.id)
                        } else {
                            ivDocumentThumbnail.setImageResource(getImagePlaceholderRes())
                        }
                    }
                }
                else -> {
                    resetThumbnailScale(ivDocumentThumbnail)
                    ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                    val thumbnailPath = getThumbnailPath(document)
                    if (!thumbnailPath.isNullOrBlank()) {
                        loadThumbnail(thumbnailPath, document.id)
                    } else {
                        ivDocumentThumbnail.setImageResource(getImagePlaceholderRes())
                    }
                }
            }

            itemView.isEnabled = isEnabled
            // Set after the type switch, so the disabled and selected dimming overrides any
            // earlier alpha.
            itemView.alpha = when {
                !isEnabled -> 0.35f
                isSelected -> 0.6f
                else -> 1.0f
            }

            // 点击整个item来选择文档
            itemView.setOnClickListener {
                if (!isEnabled) return@setOnClickListener
                // As in list mode, a registered listener receives the tap instead of a selection
                // toggle.
                onItemClickListener?.invoke(document) ?: toggleSelection(document)
            }
            cbSelect.setOnClickListener {
                if (!isEnabled) {
                    cbSelect.isChecked = isSelected
                    return@setOnClickListener
                }
                toggleSelection(document)
            }
        }

        private fun loadThumbnail(
            thumbnailPath: String,
            documentId: String
        ) {
            val documentImageProvider = DocumentImageProvider.getInstance(itemView.context)
            val placeholder = getImagePlaceholderRes()
            // Same loading order as the list holder: cached copy, then OssImageLoader for remote
            // URLs, then a local file or the placeholder.
            if (thumbnailPath.startsWith("http", ignoreCase = true)) {
                val cachedPath = documentImageProvider.cachedThumbnailPath(thumbnailPath, documentId)
                if (cachedPath != null) {
                    val cachedFile = File(cachedPath)
                    Glide.with(itemView.context)
                        .load(cachedFile)
                        .override(1024, 1024)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .signature(LastModifiedKey(cachedFile.lastModified()))
                        .centerCrop()
                        .into(ivDocumentThumbnail)
                } else {
                    OssImageLoader.loadImage(
                        context = itemView.context,
                        imageUrl = thumbnailPath,
                        targetImageView = ivDocumentThumbnail,
                        placeholderResId = placeholder,
                        errorResId = placeholder,
                        fileName = thumbnailPath.substringBefore("?").substringAfterLast('/')
                    )
                }
            } else {
                val imageFile = File(thumbnailPath)
                if (imageFile.exists() && imageFile.length() > 0L) {
                    Glide.with(itemView.context)
                        .load(imageFile)
                        .override(1024, 1024)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .signature(LastModifiedKey(imageFile.lastModified()))
                        .centerCrop()
                        .into(ivDocumentThumbnail)
                } else {
                    ivDocumentThumbnail.setImageResource(placeholder)
                }
            }
        }

        private fun formatDate(timestamp: Long): String {
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }
    }
}

// A page's key and thumbnail are its image path; a document's source is its kind.
private val DocumentKeyword.pageKey: String get() = imagePath
/**
 * Both page properties return imagePath, so in getThumbnailPath the page-key fallback gives the
 * same value, and sorting pages by key sorts them by image path.
 */
private val DocumentKeyword.thumbnailPath: String? get() = imagePath
/**
 * selectionKey's fallback key includes this value, so two documents differing only in kind get
 * different keys.
 */
private val Document.source: String? get() = kind
