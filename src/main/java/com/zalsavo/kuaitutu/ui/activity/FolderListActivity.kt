/*
 * Shows the folders from FolderRepository in a three-column grid and lets the user search, sort,
 * create, rename and delete them. Loads and edits run in lifecycleScope coroutines and update the
 * shared folders list. Every change then goes through filterFolders, which builds the visible
 * list, filtered by search and sorted by name, hands it to FolderAdapter and switches the empty
 * view. The adapter reports taps, long presses and selection counts back through callbacks, and
 * the selection count decides which bottom-bar buttons are enabled. Views and the repository are
 * set up in onCreate, before onResume starts the first load.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.repository.FolderRepository
import com.zalsavo.kuaitutu.domain.model.Folder
import com.zalsavo.kuaitutu.ui.adapter.FolderAdapter
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 文件夹列表页面 - 用于查看和管理所有文件夹
 */
class FolderListActivity : AppCompatActivity() {
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var btnAddFolder: View
    private lateinit var btnDelete: View
    private lateinit var btnRename: View
    private lateinit var tvBack: View
    private lateinit var etSearch: android.widget.EditText
    private lateinit var ivSort: android.widget.ImageView
    private lateinit var refreshLayout: SmartRefreshLayout
    
    private lateinit var folderRepository: FolderRepository
    private lateinit var folderAdapter: FolderAdapter
    /**
     * Full, unfiltered result of the last load, patched in place after rename and delete. The
     * adapter never receives this list itself, only a filtered and sorted copy built by
     * filterFolders.
     */
    private val folders = mutableListOf<Folder>()
    /**
     * Trimmed search text; an empty value means no filtering.
     */
    private var currentSearchQuery: String = ""
    /**
     * False sorts names Z to A, which is the order used when the page first opens.
     */
    private var isSortAscending = false
    /**
     * Handle to the running load, so that a new load can cancel it before starting.
     */
    private var loadFoldersJob: Job? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_list)
        
        // Must be assigned before onResume calls loadFolders, because the property is lateinit.
        folderRepository = FolderRepository(this)
        
        // Order matters: the listeners and the refresh setup use views and the adapter assigned
        // inside initViews.
        initViews()
        setupListeners()
        setupRefreshLayout()
    }
    
    /**
     * Runs on first display and on every return to this screen, so the list is read again each
     * time, for example after coming back from the detail page.
     */
    override fun onResume() {
        super.onResume()
        // 重新加载文件夹列表
        loadFolders()
    }
    
    /**
     * 初始化视图
     */
    private fun initViews() {
        recyclerView = findViewById(R.id.rv_folders)
        emptyView = findViewById(R.id.empty_view)
        btnAddFolder = findViewById(R.id.btn_add_folder)
        btnDelete = findViewById(R.id.btn_delete)
        btnRename = findViewById(R.id.btn_rename)
        tvBack = findViewById(R.id.tv_back)
        etSearch = findViewById(R.id.et_search)
        ivSort = findViewById(R.id.iv_sort)
        refreshLayout = findViewById(R.id.refresh_layout)
        
        // The adapter calls back in three ways: a tap opens the folder, a long press opens the
        // options menu, and every selection change passes the selected count to
        // updateBottomBarState.
        folderAdapter = FolderAdapter(
            onFolderClick = { folder ->
                openFolder(folder)
            },
            onFolderLongClick = { folder ->
                showFolderOptions(folder)
            },
            onSelectionChanged = { selectedCount ->
                updateBottomBarState(selectedCount)
            }
        )
        
        // Three columns. The item decoration below uses the same count through position % 3, so
        // both must change together.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = folderAdapter
        
        // 添加间距装饰器
        recyclerView.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            // Sizes are in dp and are converted with the screen density. At density 2.0, spacing
            // is 24 px and margin is 48 px. An item at position 3 (column 0) gets left 48, right
            // 12 and bottom 24. Position 4 gets 12 on both sides. Position 5 (column 2) gets left
            // 12 and right 48.
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
                val density = parent.resources.displayMetrics.density
                val spacing = (12 * density).toInt()
                val margin = (24 * density).toInt()
                val position = parent.getChildAdapterPosition(view)
                // A view with no adapter position keeps zero offsets.
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                    outRect.bottom = spacing
                    
                    // 第一项左侧留出边距
                    if (position % 3 == 0) {
                        outRect.left = margin
                    }
                    // 最后一项右侧留出边距
                    if (position % 3 == 2) {
                        outRect.right = margin
                    }
                }
            }
        })
        
        // Starts with both action buttons dimmed and disabled, and sets the sort icon to match the
        // default descending order.
        updateBottomBarState(0)
        updateSortIcon()
    }
    
    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // While items are selected, the back label only clears the selection; a second press
        // finishes the activity. This is the same rule as onBackPressed.
        tvBack.setOnClickListener {
            if (folderAdapter.isSelectionMode()) {
                folderAdapter.clearSelection()
            } else {
                finish()
            }
        }
        
        // 新建文件夹按钮
        btnAddFolder.setOnClickListener {
            showCreateFolderDialog()
        }
        
        // 排序按钮
        ivSort.setOnClickListener {
            // Toggling re-sorts the list that is already loaded, without calling the repository.
            isSortAscending = !isSortAscending
            updateSortIcon()
            filterFolders()
        }
        
        // 删除按钮
        btnDelete.setOnClickListener {
            // The button is disabled when nothing is selected, and the empty check also keeps the
            // dialog from opening with a zero count.
            val selected = folderAdapter.getSelectedFolders()
            if (selected.isNotEmpty()) {
                showBatchDeleteDialog(selected)
            }
        }
        
        // 重命名按钮
        btnRename.setOnClickListener {
            val selected = folderAdapter.getSelectedFolders()
            // Rename applies to exactly one folder; the bottom bar disables the button for any
            // other count.
            if (selected.size == 1) {
                showRenameFolderDialog(selected[0])
            }
        }
        
        // 搜索功能
        etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Null text becomes an empty string, and trimming means a query of only spaces
                // shows every folder. Each keystroke filters the list again at once.
                currentSearchQuery = s?.toString()?.trim() ?: ""
                filterFolders()
            }
        })
    }
    
    /**
     * 处理返回按钮，如果有选中的文件夹，先取消选择
     */
    override fun onBackPressed() {
        // Matches the back label: the page closes only when no selection is active.
        if (folderAdapter.isSelectionMode()) {
            folderAdapter.clearSelection()
        } else {
            super.onBackPressed()
        }
    }
    
    /**
     * 加载所有文件夹
     * @param forceRefresh 是否强制刷新
     * @param isRefresh 是否是下拉刷新
     */
    private fun loadFolders(forceRefresh: Boolean = false, isRefresh: Boolean = false) {
        // 取消之前的加载任务
        loadFoldersJob?.cancel()
        // Cancelling first keeps an older, slower load from writing its result into folders after
        // a newer one has started. forceRefresh is passed on to the repository; isRefresh only
        // decides whether the pull-to-refresh animation is stopped.
        loadFoldersJob = lifecycleScope.launch {
            try {
                val result = folderRepository.getFolders(forceRefresh)
                result.onSuccess { folderList ->
                    folders.clear()
                    // Replaces the whole list instead of merging. filterFolders then applies the
                    // current search and sort order to the new data.
                    folders.addAll(folderList)
                    filterFolders()
                    Log.d("FolderList", "加载了 ${folderList.size} 个文件夹")
                }.onFailure { error ->
                    Log.e("FolderList", "加载文件夹失败: ${error.message}", error)
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "加载文件夹失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    // On failure the previous folders are kept, so the empty view appears only if
                    // nothing was loaded before.
                    updateEmptyState()
                }
            } catch (e: Exception) {
                Log.e("FolderList", "加载文件夹异常", e)
                FloatingToast.makeText(
                    this@FolderListActivity,
                    "加载失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                // Handles exceptions thrown outside the Result with the same toast and empty-state
                // fallback as the failure branch.
                updateEmptyState()
            } finally {
                // 无论成功与否，都要取消刷新动画
                if (isRefresh) {
                    // Runs after success, failure and exception alike, so the refresh header does
                    // not keep spinning.
                    refreshLayout.finishRefresh()
                }
            }
        }
    }
    
    /**
     * 过滤并排序文件夹
     */
    private fun filterFolders() {
        // A new copy is made even without a query, so the adapter is never handed the mutable
        // folders list itself.
        val filteredFolders = if (currentSearchQuery.isEmpty()) {
            folders.toList()
        } else {
            // Case-insensitive substring match: the query "ab" keeps "Abc" and "bab" and drops
            // "xyz".
            folders.filter { folder ->
                folder.name.contains(currentSearchQuery, ignoreCase = true)
            }
        }
        
        // 应用排序
        val sortedFolders = if (isSortAscending) {
            // Comparing lowercase names makes case irrelevant. The "Abc" and "bab" above come out
            // as Abc, bab in ascending order and as bab, Abc in descending order.
            filteredFolders.sortedWith(compareBy { it.name.lowercase() })
        } else {
            filteredFolders.sortedWith(compareByDescending { it.name.lowercase() })
        }
        
        folderAdapter.submitList(sortedFolders)
        // Passes whether the visible list is empty, so a search with no matches shows the empty
        // view even when folders holds items.
        updateEmptyState(sortedFolders.isEmpty())
    }
    
    /**
     * 更新空状态
     */
    private fun updateEmptyState(isEmpty: Boolean = folders.isEmpty()) {
        // The default argument is read from folders at call time. The error paths use it because
        // they have no filtered list.
        if (isEmpty) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }
    
    /**
     * 显示新建文件夹对话框
     */
    private fun showCreateFolderDialog() {
        val dialog = android.app.Dialog(this)
        dialog.setContentView(R.layout.dialog_create_folder)
        dialog.window?.apply {
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            val displayMetrics = resources.displayMetrics
            // The dialog takes 85% of the screen width, for example 918 px on a 1080 px screen,
            // and its height follows the content. The transparent window background lets the
            // layout draw its own shape.
            val width = (displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        val etFolderName = dialog.findViewById<android.widget.EditText>(R.id.et_folder_name)
        val btnCancel = dialog.findViewById<android.widget.TextView>(R.id.btn_cancel)
        val btnConfirm = dialog.findViewById<android.widget.TextView>(R.id.btn_confirm)
        
        // 颜色选择相关视图
        val colorStart = dialog.findViewById<android.widget.FrameLayout>(R.id.color_gray)
        val colorBlue = dialog.findViewById<android.widget.FrameLayout>(R.id.color_blue)
        val colorOrange = dialog.findViewById<android.widget.FrameLayout>(R.id.color_orange)
        val colorGreen = dialog.findViewById<android.widget.FrameLayout>(R.id.color_green)
        val colorPurple = dialog.findViewById<android.widget.FrameLayout>(R.id.color_purple)
        
        val checkGray = dialog.findViewById<android.widget.ImageView>(R.id.check_gray)
        val checkBlue = dialog.findViewById<android.widget.ImageView>(R.id.check_blue)
        val checkOrange = dialog.findViewById<android.widget.ImageView>(R.id.check_orange)
        val checkGreen = dialog.findViewById<android.widget.ImageView>(R.id.check_green)
        val checkPurple = dialog.findViewById<android.widget.ImageView>(R.id.check_purple)
        
        // colorViews, checkViews and colors are matched by index, so a new swatch must be added at
        // the same position in all three lists.
        val colorViews = listOf(colorStart, colorBlue, colorOrange, colorGreen, colorPurple)
        val checkViews = listOf(checkGray, checkBlue, checkOrange, checkGreen, checkPurple)
        
        // 颜色值列表
        val colors = listOf(
            "#666666",  // #666666 - 灰色
            "#2196F3",  // #2196F3 - 浅蓝色
            "#FF6B35",  // #FF6B35 - 橙色
            "#34C759",  // #34C759 - 绿色
            "#AF52DE"   // #AF52DE - 紫色
        )
        
        // The click listeners below write this variable and the Confirm button reads it, so the
        // last tapped swatch is the one used.
        var selectedColor = colors[0]  // 默认使用第一个颜色
        
        // 颜色选择逻辑
        colorViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                // 取消所有选中状态
                checkViews.forEach { it.visibility = View.GONE }
                // 选中当前颜色
                checkViews[index].visibility = View.VISIBLE
                // Records the color whose check mark was just shown. All other marks were hidden
                // first, so exactly one swatch appears selected.
                selectedColor = colors[index]
            }
        }
        
        // 默认选中第一个颜色
        checkViews[0].visibility = View.VISIBLE
        
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        btnConfirm.setOnClickListener {
            val folderName = etFolderName.text.toString().trim()
            // An empty or whitespace-only name keeps the dialog open and shows a toast. A valid
            // name closes the dialog before the create request starts.
            if (folderName.isNotEmpty()) {
                dialog.dismiss()
                createFolder(folderName, selectedColor)  // 传递选择的颜色
            } else {
                FloatingToast.makeText(
                    this,
                    "文件夹名称不能为空",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        
        dialog.show()
    }
    
    /**
     * 更新底部操作栏状态
     */
    private fun updateBottomBarState(selectedCount: Int) {
        // Delete works for any positive count, rename only for exactly one. For example, 0 dims
        // both buttons, 1 enables both, and 2 enables delete only. Dimmed buttons use alpha 0.3.
        if (selectedCount > 0) {
            btnDelete.alpha = 1.0f
            btnDelete.isEnabled = true
            
            if (selectedCount == 1) {
                btnRename.alpha = 1.0f
                btnRename.isEnabled = true
            } else {
                btnRename.alpha = 0.3f
                btnRename.isEnabled = false
            }
        } else {
            btnDelete.alpha = 0.3f
            btnDelete.isEnabled = false
            btnRename.alpha = 0.3f
            btnRename.isEnabled = false
        }
    }
    
    /**
     * 显示批量删除确认对话框
     */
    private fun showBatchDeleteDialog(foldersToDelete: List<Folder>) {
        val count = foldersToDelete.size
        // System folders are counted but left out of the list that gets deleted, so the message
        // still reports the full selection. With 3 selected and 1 system folder, the dialog
        // mentions 3, adds that 1 will not be deleted, and passes 2 on.
        val deletableFolders = foldersToDelete.filter { !it.isSystem }
        val systemCount = count - deletableFolders.size
        
        var message = "确定要删除选中的 $count 个文件夹吗？"
        if (systemCount > 0) {
            message += "\n(其中 $systemCount 个系统文件夹将不会被删除)"
        }
        
        // Deletion starts only from the onConfirm callback.
        ConfirmDialog.show(this, message, onConfirm = {
            batchDeleteFolders(deletableFolders)
        })
    }
    
    /**
     * 批量删除文件夹
     */
    private fun batchDeleteFolders(foldersToDelete: List<Folder>) {
        lifecycleScope.launch {
            var successCount = 0
            var failCount = 0
            
            // Deletes one folder at a time, in order, waiting for the repository each time. A
            // folder is removed from the local list only when its delete succeeded, so folders
            // that failed stay visible.
            foldersToDelete.forEach { folder ->
                val result = folderRepository.deleteFolder(folder.id)
                if (result.isSuccess) {
                    successCount++
                    folders.removeIf { it.id == folder.id }
                } else {
                    failCount++
                    Log.e("FolderList", "删除文件夹失败: ${folder.name}", result.exceptionOrNull())
                }
            }
            
            // 更新界面
            filterFolders()
            // The selection is cleared after the list is filtered again, whatever the outcome.
            folderAdapter.clearSelection()
            
            // 显示结果
            val message = when {
                // With 2 successes and 1 failure neither count is zero, so the partial message
                // reports both numbers. An empty list leaves both counts at zero and reads as
                // success.
                failCount == 0 -> "删除成功"
                successCount == 0 -> "删除失败"
                else -> "部分删除成功（成功 $successCount 个，失败 $failCount 个）"
            }
            
            FloatingToast.makeText(
                this@FolderListActivity,
                message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * 创建文件夹
     */
    private fun createFolder(name: String, color: String = "#666666") {
        lifecycleScope.launch {
            try {
                val result = folderRepository.createFolder(name, color = color)
                result.onSuccess {
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "文件夹创建成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The new folder is not added to folders directly; the reload brings it in,
                    // and it cancels any load still running.
                    loadFolders()
                }.onFailure { error ->
                    Log.e("FolderList", "创建文件夹失败: ${error.message}", error)
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "创建文件夹失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Log.e("FolderList", "创建文件夹异常", e)
                FloatingToast.makeText(
                    this@FolderListActivity,
                    "创建文件夹失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * 显示文件夹操作菜单
     */
    private fun showFolderOptions(folder: Folder) {
        // System folders get only the rename option, so index 1 exists only in the two-item menu.
        val options = if (folder.isSystem) {
            arrayOf("重命名")
        } else {
            arrayOf("重命名", "删除")
        }
        
        AlertDialog.Builder(this)
            .setTitle(folder.name)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showRenameFolderDialog(folder)
                    1 -> {
                        // Repeats the menu rule; deleteFolder checks isSystem again as well.
                        if (!folder.isSystem) {
                            showDeleteFolderDialog(folder)
                        }
                    }
                }
            }
            .show()
    }
    
    /**
     * 显示重命名文件夹对话框
     */
    private fun showRenameFolderDialog(folder: Folder) {
        val input = EditText(this).apply {
            setText(folder.name)
            hint = "请输入新名称"
            setPadding(50, 30, 50, 30)
            // Selects the current name so that typing replaces it.
            selectAll()
        }
        
        AlertDialog.Builder(this)
            .setTitle("重命名文件夹")
            .setView(input)
            .setPositiveButton("确定") { _, _ ->
                val newName = input.text.toString().trim()
                if (newName.isNotEmpty()) {
                    // The selection is cleared right after the rename request is launched, not
                    // after it finishes.
                    renameFolder(folder, newName)
                    folderAdapter.clearSelection()
                } else {
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "文件夹名称不能为空",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * 显示删除文件夹对话框
     */
    private fun showDeleteFolderDialog(folder: Folder) {
        ConfirmDialog.show(this, "确定要删除文件夹“${folder.name}”吗？", onConfirm = {
            deleteFolder(folder)
        })
    }
    
    /**
     * 重命名文件夹
     */
    private fun renameFolder(folder: Folder, newName: String) {
        lifecycleScope.launch {
            try {
                // On success the local entry is updated in place, without reloading the list.
                val result = folderRepository.renameFolder(folder.id, newName)
                result.onSuccess {
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "重命名成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // 更新本地列表
                    val index = folders.indexOfFirst { it.id == folder.id }
                    // The replacement is copied from the folder that was passed in, not from the
                    // current list entry, with only the name changed. If no entry has that id, the
                    // rename still reports success but nothing is redrawn.
                    if (index != -1) {
                        folders[index] = folder.copy(name = newName)
                        filterFolders()
                    }
                }.onFailure { error ->
                    Log.e("FolderList", "重命名文件夹失败: ${error.message}", error)
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "重命名失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Log.e("FolderList", "重命名文件夹异常", e)
                FloatingToast.makeText(
                    this@FolderListActivity,
                    "重命名失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * 删除文件夹
     */
    private fun deleteFolder(folder: Folder) {
        // 不允许删除系统文件夹
        if (folder.isSystem) {
            // Checked before launching anything, so a system folder never reaches the repository
            // through this method.
            FloatingToast.makeText(
                this,
                "系统文件夹不能删除",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        
        lifecycleScope.launch {
            try {
                // The folder is removed locally only after the repository reports success; on
                // failure the list is left unchanged.
                val result = folderRepository.deleteFolder(folder.id)
                result.onSuccess {
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "文件夹已删除",
                        Toast.LENGTH_SHORT
                    ).show()
                    // 从列表中移除
                    folders.removeIf { it.id == folder.id }
                    filterFolders()
                }.onFailure { error ->
                    Log.e("FolderList", "删除文件夹失败: ${error.message}", error)
                    FloatingToast.makeText(
                        this@FolderListActivity,
                        "删除失败: ${error.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Log.e("FolderList", "删除文件夹异常", e)
                FloatingToast.makeText(
                    this@FolderListActivity,
                    "删除失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * 打开文件夹，跳转到详情页面
     */
    private fun openFolder(folder: Folder) {
        // The id and name travel as extras under these string keys, and the detail screen has to
        // read the same keys.
        val intent = Intent(this, FolderDetailActivity::class.java)
        intent.putExtra("extra_folder_id", folder.id)
        intent.putExtra("extra_folder_name", folder.name)
        startActivity(intent)
    }
    
    /**
     * 更新排序图标
     */
    private fun updateSortIcon() {
        val iconResId = if (isSortAscending) {
            R.drawable.ascending_order  // 升序
        } else {
            R.drawable.descending_order_sort  // 降序
        }
        // Called once at startup and after every toggle, so the icon matches isSortAscending.
        ivSort.setImageResource(iconResId)
    }
    
    /**
     * 设置下拉刷新
     */
    private fun setupRefreshLayout() {
        // Pull-to-refresh asks the repository for a forced refresh and sets isRefresh, so the
        // load's finally block ends the animation.
        refreshLayout.setOnRefreshListener {
            loadFolders(forceRefresh = true, isRefresh = true)
        }
        
        // Lets the list bounce and be dragged past its ends as well as pulled to refresh.
        refreshLayout.setEnableOverScrollBounce(true)
        refreshLayout.setEnableOverScrollDrag(true)
    }
}
