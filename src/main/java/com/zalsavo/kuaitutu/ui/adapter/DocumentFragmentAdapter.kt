/*
 * Feeds a RecyclerView with DocumentItem rows, drawn either as list rows or as grid cards, and
 * diffs each new list off the main thread through AsyncListDiffer. submitList and
 * removeDocumentsByStringIds both go through submitTracked. It remembers the latest submitted list
 * and its callback until the differ commits it, so edits made mid-diff build on the newest list.
 * On each bind the adapter resolves a display type, then shows either a built-in icon on a tinted
 * background or a local or remote thumbnail. A view tag on the ImageView records the current image
 * source, so rebinding the same source skips the reload. Selection is stored on the DocumentItem
 * objects, so selection calls change items in place and then redraw.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.signature.ObjectKey as LastModifiedKey
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.ui.fragment.DocumentItem
import com.zalsavo.kuaitutu.util.OssImageLoader
import java.io.File
import com.zalsavo.kuaitutu.domain.model.DocumentTypeResolver

/**
 * 文档列表适配器
 *
 * 功能：
 * 1. 支持列表视图和网格视图双模式
 * 2. 支持多选功能
 * 3. 支持批量操作
 * 4. 异步差分更新
 */
class DocumentFragmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Only two view types exist, and every row uses the same one at a time, chosen by
         * isGridMode.
         */
        private const val VIEW_TYPE_LIST = 0      // 列表视图
        private const val VIEW_TYPE_GRID = 1      // 网格视图
        /**
         * Passed as Glide's override size and as OssImageLoader's maxLoadDimension, so thumbnails
         * are decoded at no more than 512 by 512.
         */
        private const val THUMBNAIL_MAX_DIMENSION = 512
        /**
         * Matches sizes that are zero after isZeroOrBlankSize normalizes them, such as "0B",
         * "0.00KB" or "000MB"; "0.5KB" fails because any fraction must be all zeros, and lowercase
         * units fail, which is why the input is uppercased first.
         */
        private val ZERO_SIZE_REGEX = Regex("^0+(\\.0+)?(B|KB|MB|GB)$")
    }

    /**
     * The differ posts its updates to this adapter, and its currentList is the list that is
     * actually on screen.
     */
    private val differ = AsyncListDiffer(this, DocumentDiffCallback())

    // 最近一次已提交但尚未生效的列表及其回调
    private var pendingList: List<DocumentItem>? = null
    /**
     * Both are non-null only between a submit and the commit of that same submit. A superseded
     * submission's commit callback does not run, so the callback is kept here to be carried into
     * the next submit.
     */
    private var pendingCommit: Runnable? = null
    
    // 当前显示模式（true=网格，false=列表）
    private var isGridMode = false

    // 点击监听
    private var onItemClickListener: ((DocumentItem, Int) -> Unit)? = null
    private var onSelectChangeListener: ((DocumentItem, Int, Boolean) -> Unit)? = null

    /**
     * 构造函数
     *
     * 启用稳定 ID
     */
    init {
        // Stable IDs come from getItemId, so a row's identity across updates rests on its stringId
        // and kind.
        setHasStableIds(true)
    }

    // ========== 公共方法 ==========

    private val documents: List<DocumentItem>
        get() = differ.currentList

    /**
     * Rows of these two kinds hide the checkbox, take no clicks, keep full row alpha and show a
     * thumbnail at 0.65 alpha.
     */
    fun isProcessingPlaceholder(document: DocumentItem): Boolean {
        return document.kind == "document_processing_placeholder" || document.kind == "id_photo_processing_placeholder"
    }

    /**
     * 按 stringId 从本地列表中移除文档。
     */
    fun removeDocumentsByStringIds(documentStringIds: List<String>) {
        // An empty request returns without submitting, so no diff runs and no commit callback
        // fires.
        if (documentStringIds.isEmpty()) return

        // A hash set gives constant-time membership checks, and duplicate IDs in the request
        // collapse harmlessly.
        val removedIds = documentStringIds.toHashSet()
        // Building on pendingList keeps an uncommitted submit. For example, if [A, B, C] is still
        // being diffed, removing B yields [A, C] and not a copy of the older on-screen list.
        val updatedItems = (pendingList ?: documents)
            .filterNot { it.stringId in removedIds }

        // This builds from the latest submitted list and carries over its pending commit callback.
        submitTracked(updatedItems, pendingCommit)
    }

    /**
     * null and blank input both become "". For example, " 0 kb " trims, uppercases and loses its
     * space to become "0KB", which matches the regex, so it counts as zero.
     */
    fun isZeroOrBlankSize(sizeText: String?): Boolean {
        val normalized = sizeText?.trim()?.uppercase()?.replace(" ", "").orEmpty()
        return normalized.isEmpty() || ZERO_SIZE_REGEX.matches(normalized)
    }

    /**
     * 获取文档列表
     */
    fun getItems(): List<DocumentItem> = documents.toList()

    /**
     * 提交列表数据
     *
     * @param newDocuments 新的文档列表
     * @param onCommitted 差分完成、列表生效后调用
     */
    fun submitList(newDocuments: List<DocumentItem>, onCommitted: Runnable? = null) {
        // 异步提交差分更新
        submitTracked(newDocuments.toList(), onCommitted)
    }

    /**
     * The list is recorded as pending before it reaches the differ. This way a
     * removeDocumentsByStringIds call made before the commit sees it.
     */
    private fun submitTracked(list: List<DocumentItem>, onCommitted: Runnable?) {
        pendingList = list
        pendingCommit = onCommitted
        differ.submitList(list) {
            // The identity check stops an older commit from wiping the pending state of a newer
            // submit. The caller's own callback still runs in either case.
            if (pendingList === list) {
                pendingList = null
                pendingCommit = null
            }
            onCommitted?.run()
        }
    }

    /**
     * 设置显示模式
     *
     * 切换列表视图和网格视图
     *
     * @param gridMode true=网格视图，false=列表视图
     */
    fun setGridMode(gridMode: Boolean) {
        // Skips the full rebind when the mode is unchanged.
        if (isGridMode != gridMode) {
            isGridMode = gridMode
            // 重新绑定所有视图（切换布局）
            notifyDataSetChanged()
        }
    }

    /**
     * 全选/取消全选
     *
     * @param isSelected 是否选中
     */
    fun selectAll(isSelected: Boolean) {
        // The items are changed in place, so the differ sees no change; the full notify is what
        // redraws the checkboxes and alpha.
        documents.forEach { it.selected = isSelected }
        notifyDataSetChanged()
    }

    /**
     * 清空选择
     */
    fun clearSelection() {
        documents.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * 获取选中的文档列表
     *
     * @return 选中的文档列表
     */
    fun getSelectedDocuments(): List<DocumentItem> {
        // Reads only the committed list, so the result ignores items of a submit that has not been
        // committed yet.
        return documents.filter { it.selected }
    }

    // ========== 内部方法 ==========

    override fun getItemViewType(position: Int): Int {
        // Because the type depends on the mode and not on the position, the notify in setGridMode
        // makes RecyclerView create holders with the other layout.
        return if (isGridMode) VIEW_TYPE_GRID else VIEW_TYPE_LIST
    }

    override fun getItemCount(): Int = documents.size

    override fun getItemId(position: Int): Long {
        val item = documents[position]
        // Mixes the two hashes, with a null kind adding 0; for example, a stringId hash of 2 and a
        // kind hash of 5 give 2 * 31 + 5 = 67.
        return item.stringId.hashCode().toLong() * 31L + (item.kind?.hashCode() ?: 0)
    }

    // ==================== 点击事件 ====================

    fun setOnItemClickListener(listener: (DocumentItem, Int) -> Unit) {
        this.onItemClickListener = listener
    }

    fun setOnSelectChangeListener(listener: (DocumentItem, Int, Boolean) -> Unit) {
        this.onSelectChangeListener = listener
    }

    // ==================== ViewHolder 创建 ====================

    /**
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_GRID) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_document_grid, parent, false)
            GridViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_document_list, parent, false)
            ListViewHolder(view)
        }
    }

    /**
     * 绑定 ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes the differ's current list, the same list that getItemCount reports.
        val document = documents[position]
        when (holder) {
            is ListViewHolder -> holder.bind(document, position)
            is GridViewHolder -> holder.bind(document, position)
        }
    }

    /**
     * Cancels pending loads and drops the source tag before reuse. Without this, a stale tag that
     * matched the next item would skip loading into an already cleared view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ListViewHolder -> holder.clearThumbnail()
            is GridViewHolder -> holder.clearThumbnail()
        }
        super.onViewRecycled(holder)
    }

    /**
     * 列表视图 ViewHolder
     *
     * 显示文档缩略图、标题、日期和选择复选框
     */
    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up once per holder and then reused across binds.
         */
        val ivDocumentThumbnail: ImageView = itemView.findViewById(R.id.iv_document_thumbnail)
        val tvDocumentTitle: TextView = itemView.findViewById(R.id.tv_document_title)
        val tvDocumentInfo: TextView = itemView.findViewById(R.id.tv_document_info)
        val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)

        fun bind(document: DocumentItem, position: Int) {
            // The placeholder check is computed once and drives the checkbox, clicks, alpha and
            // thumbnail dimming below.
            val isProcessingPlaceholder = isProcessingPlaceholder(document)
            tvDocumentTitle.text = document.title
            val infoText = buildListInfoText(document)
            tvDocumentInfo.text = infoText
            // The info line is hidden when buildListInfoText returns blank, so it takes no layout
            // space.
            tvDocumentInfo.visibility = if (infoText.isBlank()) View.GONE else View.VISIBLE

            // Clears the scale, alpha and background that an earlier icon bind may have left on
            // this reused view.
            resetThumbnailScale(ivDocumentThumbnail)
            val displayType = DocumentTypeResolver.resolveType(document.kind, document.extension)
            // Known display types get a fixed icon and background color and return true. Any other
            // type returns false and falls through to a real thumbnail.
            val usedBuiltInIcon = when (displayType) {
                "scan_whiteboard" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_whiteboard, Color.parseColor("#FFE9F5FF"))
                    true
                }

                "scan_handwriting" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_handwriting, Color.parseColor("#FFFFE7DE"))
                    true
                }

                "scan_ppt" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, Color.parseColor("#FFFCE4DE"))
                    true
                }

                "pdf" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.pdf_list_icon, Color.parseColor("#FFFFECEC"))
                    true
                }

                "ppt" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, Color.parseColor("#FFFCE4DE"))
                    true
                }

                "text" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, Color.parseColor("#FFFFF4E3"))
                    true
                }

                "word" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.word_list_icon, Color.parseColor("#FFEAF3FF"))
                    true
                }

                "excel" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.excel_list_icon, Color.parseColor("#FFE8F7F2"))
                    true
                }

                "file_other" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, Color.parseColor("#FFFFF4E3"))
                    true
                }
                else -> false
            }

            if (!usedBuiltInIcon) {
                resetThumbnailScale(ivDocumentThumbnail)
                // This runs after resetThumbnailScale, so only placeholders end up dimmed.
                ivDocumentThumbnail.alpha = if (isProcessingPlaceholder) 0.65f else 1f
                ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                // Only the first thumbnail path is shown.
                if (document.thumbnailPaths.isNotEmpty()) {
                    loadThumbnail(ivDocumentThumbnail, document.thumbnailPaths[0])
                } else {
                    setPlaceholderThumbnail(ivDocumentThumbnail)
                }
            }

            cbSelect.visibility = if (isProcessingPlaceholder) View.GONE else View.VISIBLE
            cbSelect.isChecked = document.selected
            // Selected rows are shown at 0.6 alpha, but placeholders stay opaque whatever their
            // selected flag.
            itemView.alpha = when {
                isProcessingPlaceholder -> 1f
                document.selected -> 0.6f
                else -> 1f
            }
            // Together with the null listeners below, this makes placeholder rows inert to taps.
            itemView.isClickable = !isProcessingPlaceholder
            // The click reads the holder's current adapter position, so it stays correct after
            // inserts or removals without a rebind.
            itemView.setOnClickListener(if (isProcessingPlaceholder) null else View.OnClickListener {
                onItemClickListener?.invoke(document, bindingAdapterPosition)
            })
            cbSelect.setOnClickListener(
                if (isProcessingPlaceholder) {
                    null
                } else {
                    View.OnClickListener {
                        // A CheckBox has already toggled when its click listener runs, so
                        // isChecked holds the new state.
                        val isChecked = cbSelect.isChecked
                        // The item is changed in place and only this row's alpha is updated, with
                        // no adapter notify.
                        document.selected = isChecked
                        onSelectChangeListener?.invoke(document, bindingAdapterPosition, isChecked)
                        itemView.alpha = if (isChecked) 0.6f else 1f
                    }
                }
            )
        }

        /**
         * Delegates to the adapter's clearThumbnail, which onViewRecycled calls through this
         * holder.
         */
        fun clearThumbnail() {
            this@DocumentFragmentAdapter.clearThumbnail(ivDocumentThumbnail)
        }
    }

    /**
     * 网格视图 ViewHolder
     *
     * 显示文档缩略图、标题、日期、页数、选择复选框和高亮边框
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDocumentThumbnail: ImageView = itemView.findViewById(R.id.iv_document_thumbnail)
        val tvDocumentTitle: TextView = itemView.findViewById(R.id.tv_document_title)
        val tvDocumentTime: TextView = itemView.findViewById(R.id.tv_document_time)
        val tvPageCount: TextView = itemView.findViewById(R.id.tv_page_count)
        val cbSelect: CheckBox = itemView.findViewById(R.id.cb_select)

        /**
         * Mirrors ListViewHolder.bind for thumbnails, selection and clicks. The grid row differs
         * only in its separate time and page-count fields.
         */
        fun bind(document: DocumentItem, position: Int) {
            val isProcessingPlaceholder = isProcessingPlaceholder(document)
            // 设置文档标题
            tvDocumentTitle.text = document.title

            // 绑定时间
            tvDocumentTime.text = if (isProcessingPlaceholder) {
                // Placeholders show only the date. Other rows show the date and time separated by
                // one space.
                document.date
            } else {
                "${document.date} ${document.time}"
            }

            // 绑定页数（单个文档）
            tvPageCount.text = if (isProcessingPlaceholder) {
                // A placeholder shows its size text or, when that is blank, the literal "处理中";
                // other rows show pageCount followed by "页".
                document.size.ifBlank { "处理中" }
            } else {
                "${document.pageCount}页"
            }

            resetThumbnailScale(ivDocumentThumbnail)
            // The same type-to-icon table as the list holder, so both modes show the same icon for
            // a document.
            val displayType = DocumentTypeResolver.resolveType(document.kind, document.extension)
            val usedBuiltInIcon = when (displayType) {
                "scan_whiteboard" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_whiteboard, Color.parseColor("#FFE9F5FF"))
                    true
                }

                "scan_handwriting" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_handwriting, Color.parseColor("#FFFFE7DE"))
                    true
                }

                "scan_ppt" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, Color.parseColor("#FFFCE4DE"))
                    true
                }

                "pdf" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.pdf_list_icon, Color.parseColor("#FFFFECEC"))
                    true
                }

                "ppt" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.ic_doc_type_ppt, Color.parseColor("#FFFCE4DE"))
                    true
                }

                "text" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, Color.parseColor("#FFFFF4E3"))
                    true
                }

                "word" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.word_list_icon, Color.parseColor("#FFEAF3FF"))
                    true
                }

                "excel" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.excel_list_icon, Color.parseColor("#FFE8F7F2"))
                    true
                }

                "file_other" -> {
                    applyIconThumbnail(ivDocumentThumbnail, R.mipmap.text_list_icon, Color.parseColor("#FFFFF4E3"))
                    true
                }
                else -> false
            }

            if (!usedBuiltInIcon) {
                resetThumbnailScale(ivDocumentThumbnail)
                ivDocumentThumbnail.alpha = if (isProcessingPlaceholder) 0.65f else 1f
                ivDocumentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                if (document.thumbnailPaths.isNotEmpty()) {
                    // Only the first thumbnail path is loaded, the same as in list mode.
                    loadThumbnail(ivDocumentThumbnail, document.thumbnailPaths[0])
                } else {
                    setPlaceholderThumbnail(ivDocumentThumbnail)
                }
            }

            // 绑定选择状态
            cbSelect.visibility = if (isProcessingPlaceholder) View.GONE else View.VISIBLE
            cbSelect.isChecked = document.selected

            // 设置选中状态的高亮边框（通过 alpha 实现）
            itemView.alpha = when {
                isProcessingPlaceholder -> 1f
                // Here alpha stands in for a highlight border; placeholders are handled first so
                // they never dim.
                document.selected -> 0.6f // 选中时降低透明度
                else -> 1f
            }
            itemView.isClickable = !isProcessingPlaceholder

            itemView.setOnClickListener(if (isProcessingPlaceholder) null else View.OnClickListener {
                onItemClickListener?.invoke(document, bindingAdapterPosition)
            })

            cbSelect.setOnClickListener(
                if (isProcessingPlaceholder) {
                    null
                } else {
                    View.OnClickListener {
                        val isChecked = cbSelect.isChecked
                        document.selected = isChecked
                        // The position is read at click time, like the row click, while the
                        // document is the one captured at bind.
                        onSelectChangeListener?.invoke(document, bindingAdapterPosition, isChecked)
                        itemView.alpha = if (isChecked) 0.6f else 1f
                    }
                }
            )
        }

        fun clearThumbnail() {
            this@DocumentFragmentAdapter.clearThumbnail(ivDocumentThumbnail)
        }
    }

    private fun loadThumbnail(imageView: ImageView, thumbnailPath: String) {
        val placeholderRes = getImagePlaceholderRes()

        if (!thumbnailPath.startsWith("http", ignoreCase = true)) {
            val localFile = File(thumbnailPath)
            // A missing or zero-length file shows the placeholder instead of starting a Glide
            // load.
            if (!localFile.exists() || localFile.length() <= 0L) {
                setPlaceholderThumbnail(imageView)
                return
            }

            // Including lastModified makes a rewritten file produce a new key, so it reloads; an
            // identical key means this image is already shown or loading.
            val sourceKey = "file:${localFile.absolutePath}:${localFile.lastModified()}"
            if (imageView.getTag(R.id.tag_document_thumbnail_source) == sourceKey) {
                return
            }

            // Cancels any remote load still targeting this view, so it cannot overwrite the local
            // image later.
            OssImageLoader.cancelLoad(imageView)

            imageView.setTag(R.id.tag_document_thumbnail_source, sourceKey)
            Glide.with(imageView.context)
                .load(localFile)
                .override(THUMBNAIL_MAX_DIMENSION, THUMBNAIL_MAX_DIMENSION)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .signature(LastModifiedKey(localFile.lastModified()))
                .centerCrop()
                .into(imageView)
            return
        }

        val cacheKey = thumbnailPath.substringBefore("?").substringAfterLast('/')

        val sourceKey = "remote:$cacheKey"
        // Rebinding the same remote image skips a second request.
        if (imageView.getTag(R.id.tag_document_thumbnail_source) == sourceKey) {
            return
        }

        // The tag is set before the load starts, so a rebind during loading is also skipped.
        imageView.setTag(R.id.tag_document_thumbnail_source, sourceKey)
        OssImageLoader.loadImage(
            context = imageView.context,
            objectKeyOrUrl = thumbnailPath,
            imageView = imageView,
            placeholderRes = placeholderRes,
            errorRes = placeholderRes,
            cacheKey = cacheKey,
            maxLoadDimension = THUMBNAIL_MAX_DIMENSION,
            listener = ThumbnailLoadListener(imageView, sourceKey, cacheKey)
        )
    }

    private fun getImagePlaceholderRes(): Int = R.drawable.bg_document_thumbnail_placeholder

    /**
     * Returns early when the placeholder is already shown. Otherwise it cancels both loaders
     * first, so a late result cannot replace the placeholder.
     */
    private fun setPlaceholderThumbnail(imageView: ImageView) {
        val placeholderRes = getImagePlaceholderRes()
        val placeholderKey = "placeholder:${placeholderRes}"
        if (imageView.getTag(R.id.tag_document_thumbnail_source) == placeholderKey) {
            return
        }

        OssImageLoader.cancelLoad(imageView)
        Glide.with(imageView.context.applicationContext)
            .clear(imageView)
        imageView.setTag(R.id.tag_document_thumbnail_source, placeholderKey)
        imageView.setImageResource(placeholderRes)
    }

    /**
     * Shared by the icon path and recycling. Clearing the tag forces the next bind to load again.
     */
    private fun clearThumbnail(imageView: ImageView) {
        OssImageLoader.cancelLoad(imageView)
        Glide.with(imageView.context.applicationContext)
            .clear(imageView)
        imageView.setTag(R.id.tag_document_thumbnail_source, null)
    }

    /**
     * Restores the defaults that applyIconThumbnail changes: scale, alpha and background.
     */
    private fun resetThumbnailScale(imageView: ImageView) {
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.alpha = 1f
        imageView.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun applyIconThumbnail(imageView: ImageView, iconRes: Int, backgroundColor: Int? = null) {
        // The key combines the icon and the color, for example "icon:<res>:none" when no color is
        // given. The image is reset only when either of them changes.
        val sourceKey = "icon:$iconRes:${backgroundColor ?: "none"}"
        if (imageView.getTag(R.id.tag_document_thumbnail_source) != sourceKey) {
            clearThumbnail(imageView)
            imageView.setTag(R.id.tag_document_thumbnail_source, sourceKey)
            imageView.setImageResource(iconRes)
        }

        // The scale type, scale and background are reapplied on every call, because the bind
        // resets them before this call even when the icon tag already matches.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.scaleX = 1.08f
        imageView.scaleY = 1.08f
        imageView.setBackgroundColor(backgroundColor ?: Color.TRANSPARENT)
    }

    private fun buildListInfoText(document: DocumentItem): String {
        // Blank parts are dropped before joining, so a missing time leaves no trailing gap.
        val dateTimeText = listOf(document.date.trim(), document.time.trim())
            .filter { it.isNotEmpty() }
            .joinToString("  ")

        // For example, date D, time T and size "1.2MB" give "D  T  •  1.2MB". A size of "0KB"
        // gives "D  T", and when all three are blank the result is "", which hides the line.
        return buildList {
            if (dateTimeText.isNotEmpty()) {
                add(dateTimeText)
            }
            if (!isZeroOrBlankSize(document.size)) {
                add(document.size.trim())
            }
        }.joinToString("  •  ")
    }
}
