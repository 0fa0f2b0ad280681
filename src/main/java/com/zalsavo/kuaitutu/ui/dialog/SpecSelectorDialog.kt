/*
 * A bottom sheet that lets the user pick an ID photo spec from one of four category tabs. Once its
 * view exists it binds the views, builds the list adapter, wires the tabs, then starts one
 * coroutine that fetches every spec. If the request fails, it falls back to a built-in list.
 * Either way the full list is cached in allSpecs, and each tab switch filters that cache locally
 * instead of making a new request. Tapping a spec passes it to the listener set through
 * setOnSpecSelectedListener and closes the sheet.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R
import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoSpecExpandableAdapter
import kotlinx.coroutines.launch

/**
 * 规格选择弹窗
 * - 全量拉取规格后，Tab切换时在本地按分类过滤
 * - 点击规格卡片回调并自动关闭
 */
class SpecSelectorDialog : BottomSheetDialogFragment() {

    private lateinit var rvSpecs: RecyclerView
    
    // Tabs
    private lateinit var tabCommon: TextView
    private lateinit var tabExam: TextView
    private lateinit var tabVisa: TextView
    private lateinit var tabStudent: TextView
    
    /**
     * Lazy, so the API proxy is only created on first use inside loadSpecs.
     */
    private val idPhotoApi by lazy {
        RetrofitClient.getInstance().create(IdPhotoApi::class.java)
    }
    
    private lateinit var specAdapter: IdPhotoSpecExpandableAdapter
    
    /**
     * Stays null until setOnSpecSelectedListener is called; the adapter callback uses a safe call,
     * so a tap with no listener only dismisses the sheet.
     */
    private var onSpecSelectedListener: ((IdPhotoSpec) -> Unit)? = null
    
    // 全部规格原始列表（用于前端分类过滤）
    private var allSpecs: List<IdPhotoSpec> = emptyList()
    
    // 当前选中分类key（common/exam/visa/student）
    private var currentCategory: String = "common"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_spec_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initViews(view)
        // Must run before loadSpecs, because every filtering path submits to the lateinit
        // specAdapter and would throw if the adapter were not yet assigned.
        setupRecyclerView()
        setupCategoryTabs()

        loadSpecs()
    }

    private fun initViews(view: View) {
        rvSpecs = view.findViewById(R.id.rv_specs)
        tabCommon = view.findViewById(R.id.tab_common)
        tabExam = view.findViewById(R.id.tab_exam)
        tabVisa = view.findViewById(R.id.tab_visa)
        tabStudent = view.findViewById(R.id.tab_student)
    }

    private fun setupRecyclerView() {
        // 初始化可折叠规格列表Adapter
        specAdapter = IdPhotoSpecExpandableAdapter { spec ->
            onSpecSelectedListener?.invoke(spec)
            dismiss()
        }
        
        rvSpecs.layoutManager = LinearLayoutManager(requireContext())
        rvSpecs.adapter = specAdapter
        // 禁用RecyclerView默认过渡动画
        rvSpecs.itemAnimator = null
    }

    private fun setupCategoryTabs() {
        tabCommon.setOnClickListener {
            selectCategory("common", tabCommon)
        }
        tabExam.setOnClickListener {
            selectCategory("exam", tabExam)
        }
        tabVisa.setOnClickListener {
            selectCategory("visa", tabVisa)
        }
        tabStudent.setOnClickListener {
            selectCategory("student", tabStudent)
        }
    }

    /**
     * Filters the cached list, so a tab tapped before loading finishes submits an empty list. The
     * chosen key is still stored, and the load applies it when it completes.
     */
    private fun selectCategory(category: String, selectedTab: TextView) {
        currentCategory = category
        
        // 重置所有Tab状态
        listOf(tabCommon, tabExam, tabVisa, tabStudent).forEach { tab ->
            tab.setTextColor(resources.getColor(R.color.text_secondary, null))
            tab.setBackgroundResource(R.drawable.bg_gray_rounded)
        }
        
        // 设置选中Tab状态
        selectedTab.setTextColor(resources.getColor(R.color.blue_primary, null))
        selectedTab.setBackgroundResource(R.drawable.bg_blue_outline_solid_alpha)
        
        // 按所选分类在本地过滤
        filterSpecsByCategory(category)
    }

    private fun loadSpecs() {
        // lifecycleScope belongs to the fragment, so the request is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            try {
                // 调用接口获取全部规格
                val response = idPhotoApi.getIdPhotoSpecs()
                // Both checks must pass: an HTTP 200 whose body has code 1, or a null body, falls
                // through to the defaults. A success whose data or list is null yields an empty
                // list, not the defaults.
                if (response.isSuccessful && response.body()?.code == 0) {
                    // 缓存全部
                    allSpecs = response.body()?.data?.list ?: emptyList()
                    // 根据当前分类过滤并提交列表
                    filterSpecsByCategory(currentCategory)
                } else {
                    loadDefaultSpecs()
                }
            } catch (e: Exception) {
                // Any thrown exception, such as a network or parsing error, also falls back to the
                // built-in specs.
                loadDefaultSpecs()
            }
        }
    }

    private fun filterSpecsByCategory(category: String) {
        // 从全量列表中按分类过滤后提交给Adapter
        val filteredSpecs = allSpecs.filter { it.category == category }
        specAdapter.submitList(filteredSpecs)
    }

    /**
     * Replaces the cache with eleven fixed specs: three each for common, exam and visa, and two
     * for student.
     */
    private fun loadDefaultSpecs() {
        // 默认规格数据
        allSpecs = listOf(
            // 常用规格
            IdPhotoSpec(1, "一寸照", category = "common", widthMm = 25f, heightMm = 35f, widthPx = 295, heightPx = 413, isHot = true),
            IdPhotoSpec(2, "二寸照", category = "common", widthMm = 35f, heightMm = 49f, widthPx = 413, heightPx = 579, isHot = true),
            IdPhotoSpec(3, "小二寸", category = "common", widthMm = 33f, heightMm = 48f, widthPx = 390, heightPx = 567, isHot = false),
            
            // 学历考试
            IdPhotoSpec(4, "国家公务员考试", category = "exam", widthMm = 25f, heightMm = 35f, widthPx = 295, heightPx = 413, isHot = true),
            IdPhotoSpec(5, "教师资格证考试", category = "exam", widthMm = 33f, heightMm = 48f, widthPx = 390, heightPx = 567, isHot = true),
            IdPhotoSpec(6, "英语四六级考试", category = "exam", widthMm = 33f, heightMm = 48f, widthPx = 390, heightPx = 567, isHot = false),
            
            // 签证相关
            IdPhotoSpec(7, "护照", category = "visa", widthMm = 33f, heightMm = 48f, widthPx = 390, heightPx = 567, isHot = false),
            IdPhotoSpec(8, "美国签证", category = "visa", widthMm = 51f, heightMm = 51f, widthPx = 600, heightPx = 600, isHot = false),
            IdPhotoSpec(9, "日本签证", category = "visa", widthMm = 45f, heightMm = 45f, widthPx = 531, heightPx = 531, isHot = false),
            
            // 学生证和毕业证
            IdPhotoSpec(10, "学生证", category = "student", widthMm = 25f, heightMm = 35f, widthPx = 295, heightPx = 413, isHot = false),
            IdPhotoSpec(11, "毕业证", category = "student", widthMm = 33f, heightMm = 48f, widthPx = 390, heightPx = 567, isHot = false)
        )
        
        // Uses currentCategory rather than "common", so a tab picked during loading keeps its
        // selection.
        filterSpecsByCategory(currentCategory)
    }

    /**
     * Returns the dialog itself so it can be chained after newInstance(), e.g.
     * newInstance().setOnSpecSelectedListener { ... }.
     */
    fun setOnSpecSelectedListener(listener: (IdPhotoSpec) -> Unit): SpecSelectorDialog {
        onSpecSelectedListener = listener
        return this
    }

    companion object {
        const val TAG = "SpecSelectorDialog"
        
        fun newInstance(): SpecSelectorDialog {
            return SpecSelectorDialog()
        }
    }
}
