/*
 * Shows a list of pages in a three-column grid where the user can drag pages to reorder them,
 * select pages, delete the selected ones or extract text from them. The page list arrives as a
 * parcelable extra built by createIntent. It is kept in `pages`, which PageAdapter reads directly
 * along with `selectedItems`, so every change to either must be followed by an adapter notify
 * call. Drag callbacks reorder `pages` in place, and tapping a cell toggles its selection and
 * refreshes the bottom bar. The final list goes back to the caller under RESULT_PAGES, either from
 * the Done button or after a confirmed delete.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.domain.model.PageUpdateItem
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.OssImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PageManagementActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PAGES = "extra_pages"
        const val RESULT_PAGES = "result_pages"

        /**
         * The list is stored under EXTRA_PAGES, which onCreate reads back into `pages`.
         */
        fun createIntent(context: Context, pages: ArrayList<PageUpdateItem>): Intent {
            val intent = Intent(context, PageManagementActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_PAGES, pages)
            return intent
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnDelete: TextView
    private lateinit var tvSelectAll: TextView
    private lateinit var btnExtract: TextView
    private lateinit var btnDone: TextView

    /**
     * This is the same list instance the adapter renders, so any add, remove or move here must be
     * paired with a notify call.
     */
    private val pages = mutableListOf<PageUpdateItem>()
    /**
     * Membership uses PageUpdateItem's equals and hashCode, so two pages that compare equal share
     * one selection state.
     */
    private val selectedItems = mutableSetOf<PageUpdateItem>()
    private lateinit var adapter: PageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_management)

        // If the extra is missing, `pages` stays empty and the grid shows nothing.
        intent.getParcelableArrayListExtra<PageUpdateItem>(EXTRA_PAGES)?.let {
            pages.addAll(it)
        }

        // initViews must run first because the later steps read the lateinit views it assigns.
        initViews()
        setupRecyclerView()
        setupListeners()
        updateBottomBarState()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_view)
        tvSelectAll = findViewById(R.id.tv_select_all)
        btnDelete = findViewById(R.id.btn_delete)
        btnExtract = findViewById(R.id.btn_extract)
        btnDone = findViewById(R.id.btn_done)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // The position can be NO_POSITION (-1) while a layout change is pending, so the callback
        // checks it before indexing `pages`.
        adapter = PageAdapter(pages, selectedItems) { position ->
            if (position == RecyclerView.NO_POSITION || position < 0 || position >= pages.size) return@PageAdapter

            toggleSelection(position)
        }

        val spanCount = 3
        recyclerView.layoutManager = GridLayoutManager(this, spanCount)
        recyclerView.adapter = adapter

        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Pages can be dragged in all four directions. Swipe flags are 0, so onSwiped is never
            // triggered.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // adapterPosition reflects moves already applied during this drag, so each
                // callback moves only one step.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                    return false
                }
                // Moving the page from its old position to the new one on each move callback
                // shifts the pages in between just as the adapter does, so the page order ends up
                // matching the visual order.
                pages.add(toPosition, pages.removeAt(fromPosition))
                // notifyItemMoved animates the swap without rebinding, so page-number labels stay
                // stale until clearView runs.
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Runs once the drag ends. A full rebind renumbers every cell, because
            // onBindViewHolder derives each label from the cell's position.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                adapter.notifyDataSetChanged()
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * The position must be valid; the adapter click callback checks this before calling.
     */
    private fun toggleSelection(position: Int) {
        val item = pages[position]
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        // Rebinding only this cell updates its checkbox images.
        adapter.notifyItemChanged(position)
        updateBottomBarState()
    }

    private fun setupListeners() {
        tvSelectAll.setOnClickListener {
            // The choice depends only on counts. With 5 pages and 3 selected, it selects all; with
            // 5 of 5 selected, it clears. With no pages, 0 equals 0, so it clears.
            val newState = selectedItems.size != pages.size
            if (newState) {
                selectedItems.clear()
                selectedItems.addAll(pages)
                tvSelectAll.text = "取消全选"
            } else {
                selectedItems.clear()
                tvSelectAll.text = "全选"
            }
            adapter.notifyDataSetChanged()
            updateBottomBarState()
        }

        btnDelete.setOnClickListener {
            deleteSelected()
        }

        btnExtract.setOnClickListener {
            extractTextFromSelected()
        }

        btnDone.setOnClickListener {
            val resultIntent = Intent()
            // A copy of `pages` in its current dragged order is returned, including any
            // reordering.
            resultIntent.putParcelableArrayListExtra(RESULT_PAGES, ArrayList(pages))
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun extractTextFromSelected() {
        // The result lists paths in page order, not tap order: selecting page 3 and then page 1
        // yields page 1's path first.
        if (selectedItems.isEmpty()) return

        // 获取选中页面的图片路径列表，按页面顺序排列
        val selectedImagePaths = pages
            .filter { it in selectedItems }
            .map { it.path }

        FloatingToast.makeText(this, "正在提取文字...", Toast.LENGTH_SHORT).show()

        // 保存第一张图片路径，传给文字选择页面
        val firstImagePath = selectedImagePaths.firstOrNull()

        // The coroutine starts on the main thread so it can show toasts and launch activities, and
        // it switches to IO only for the recognition work.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Runs SelectedImagesOcrTask as the withContext block on the IO dispatcher and
                // resumes on the main thread with its result.
                val extractedText = withContext(
                    Dispatchers.IO,
                    SelectedImagesOcrTask(this@PageManagementActivity, selectedImagePaths)
                )

                // An empty result shows a toast instead of opening the text selection screen,
                // which receives the text and the first selected image path.
                if (extractedText.isNotEmpty()) {
                    // 跳转到文字选择页面
                    TextSelectionActivity.launchTextWithImage(this@PageManagementActivity, extractedText, firstImagePath)
                } else {
                    FloatingToast.makeText(
                        this@PageManagementActivity,
                        "未能识别到文字",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Any exception from the task is caught here and its message is shown in a toast.
                e.printStackTrace()
                FloatingToast.makeText(
                    this@PageManagementActivity,
                    "文字识别失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun deleteSelected() {
        if (selectedItems.isEmpty()) return
        // At least one page must remain, so with 4 pages and all 4 selected the delete is refused.
        if (selectedItems.size == pages.size) {
            FloatingToast.makeText(this, "至少保留一页", Toast.LENGTH_SHORT).show()
            return
        }

        // Only after confirmation are the pages removed. The remaining list is then returned at
        // once and the screen finishes, so the grid is never refreshed after a delete.
        ConfirmDialog.show(
            this,
            "确定要删除选中的 ${selectedItems.size} 页吗？",
            onConfirm = {
                pages.removeAll(selectedItems)
                selectedItems.clear()
                val result = Intent().apply {
                    putParcelableArrayListExtra(RESULT_PAGES, ArrayList(pages))
                }
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        )
    }

    /**
     * Without a selection, Delete and Extract are disabled and shown at half opacity.
     */
    private fun updateBottomBarState() {
        val hasSelection = selectedItems.isNotEmpty()
        btnDelete.isEnabled = hasSelection
        btnDelete.alpha = if (hasSelection) 1f else 0.5f
        btnExtract.isEnabled = hasSelection
        btnExtract.alpha = if (hasSelection) 1f else 0.5f

        // The label shows the deselect text only when every page is selected and the list is not
        // empty.
        tvSelectAll.text = if (selectedItems.size == pages.size && pages.isNotEmpty()) "取消全选" else "全选"
    }

    /**
     * The adapter holds the activity's own collections rather than copies, so it always renders
     * their current state.
     */
    inner class PageAdapter(
        private val items: List<PageUpdateItem>,
        private val selected: Set<PageUpdateItem>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

        inner class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivPage: ImageView = view.findViewById(R.id.iv_page)
            val tvPageNumber: TextView = view.findViewById(R.id.tv_page_number)
            val ivCheckbox: ImageView = view.findViewById(R.id.iv_checkbox)
            val ivUnchecked: ImageView = view.findViewById(R.id.iv_checkbox_unchecked)
            
            init {
                view.setOnClickListener {
                    // adapterPosition may be NO_POSITION here; the callback filters that out.
                    onItemClick(adapterPosition)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_grid, parent, false)
            return PageViewHolder(view)
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            val item = items[position]

            // 优先显示缩略图，如果没有缩略图则显示原图
            val displayPath = item.thumbnailPath ?: item.path

            // 支持OSS URL和本地文件路径
            if (displayPath.startsWith("http", ignoreCase = true)) {
                // Paths starting with "http" in any case are loaded remotely. The cache key drops
                // the query string and trailing slashes, so ".../a.jpg?x=1" and ".../a.jpg?x=2"
                // share the key ".../a.jpg".
                OssImageLoader.load(
                    context = holder.itemView.context,
                    imageUrl = displayPath,
                    imageView = holder.ivPage,
                    placeholderRes = R.drawable.bg_document_thumbnail_placeholder,
                    errorRes = R.drawable.bg_document_thumbnail_placeholder,
                    cacheKey = displayPath.substringBefore("?").trimEnd('/')
                )
            } else {
                // Local files are decoded at most 1024×1024 and center-cropped to fill the cell.
                Glide.with(holder.itemView)
                    .load(displayPath)
                    .override(1024, 1024)
                    .centerCrop()
                    .into(holder.ivPage)
            }

            // Labels are 1-based, so position 0 shows "1".
            holder.tvPageNumber.text = (position + 1).toString()

            val isSelected = selected.contains(item)
            // Exactly one of the two checkbox images is visible for each cell.
            holder.ivCheckbox.visibility = if (isSelected) View.VISIBLE else View.GONE
            holder.ivUnchecked.visibility = if (!isSelected) View.VISIBLE else View.GONE
        }

        override fun getItemCount(): Int = items.size
    }
}
