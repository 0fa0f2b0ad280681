package com.zalsavo.kuaitutu.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ItemThumbnailBinding
import java.io.File

/**
 * 缩略图列表适配器
 */
class ThumbnailAdapter(
    private val onThumbnailClick: (index: Int, path: String) -> Unit
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    companion object {
        private const val TAG = "ThumbnailAdapter"
    }
    
    private var items: List<String> = emptyList()
    private var selectedIndex: Int = 0
    
    /** 已修图片的索引集合，对应这些索引需要跳过Glide缓存 */
    private var editedIndices: Set<Int> = emptySet()
    
    /** 正在加载中的索引集合 */
    private var loadingIndices: Set<Int> = emptySet()
    
    /** 正常加载时的 Glide 选项：适中的缩略图尺寸 + 正常磁盘缓存 */
    private val glideOptions = RequestOptions()
        .override(1024, 1024)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .centerCrop()
        .placeholder(R.drawable.bg_image_placeholder)
        .error(R.drawable.bg_image_placeholder)
    
    /** 跳过缓存加载选项：强制重新加载原图 */
    private val skipCacheOptions = RequestOptions()
        .override(1024, 1024)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .centerCrop()
        .placeholder(R.drawable.bg_image_placeholder)
        .error(R.drawable.bg_image_placeholder)

    /**
     * 更新指定位置的图片 URL（修改后）
     * @param index 图片在列表中的位置
     * @param newPath 新的图片地址
     */
    fun updateItem(index: Int, newPath: String) {
        if (index in 0 until items.size) {
            // The list is replaced with a modified copy rather than changed in place, so a list
            // handed in through submitList is never mutated.
            val mutableItems = items.toMutableList()
            mutableItems[index] = newPath
            items = mutableItems
            // 标记该索引为已编辑，加载时跳过Glide缓存
            editedIndices = editedIndices + index
            notifyItemChanged(index)
        }
    }

    /**
     * 设置选中的缩略图索引
     * @param index 选中的图片索引
     */
    fun setSelectedIndex(index: Int) {
        val previousIndex = selectedIndex
        // No range check: both old and new indices are notified as given, so an index outside the
        // list is passed straight to RecyclerView.
        selectedIndex = index
        // 刷新上一个选中项和当前选中项
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedIndex)
    }
    
    /**
     * 同时更新指定位置的图片 URL，并移除该索引的加载状态，并标记为已编辑
     * @param index 图片在列表中的位置
     * @param newPath 新的图片地址
     */
    fun updateItemAndRemoveLoading(index: Int, newPath: String) {
        if (index in 0 until items.size) {
            val mutableItems = items.toMutableList()
            mutableItems[index] = newPath
            items = mutableItems
            // 标记该索引为已编辑，加载时跳过Glide缓存
            editedIndices = editedIndices + index
            // Clearing the loading mark and setting the new path in one step keeps this to a
            // single notifyItemChanged, so the row redraws once.
            loadingIndices = loadingIndices - index
            notifyItemChanged(index)
        }
    }

    /**
     * 设置加载中的索引集合，更新后自动刷新显示加载状态
     * @param indices 正在加载的索引集合
     */
    fun setLoadingIndices(indices: Set<Int>) {
        loadingIndices = indices
        // A full refresh, since any row may have entered or left the loading set.
        notifyDataSetChanged()
    }

    /**
     * 移除单个加载索引，并刷新对应位置的显示
     * @param index 加载完成的图片索引
     */
    fun removeLoadingIndex(index: Int) {
        // The set is updated even when the index is out of range; only the redraw is skipped.
        loadingIndices = loadingIndices - index
        if (index in 0 until items.size) {
            notifyItemChanged(index)
        }
    }

    /**
     * 设置已编辑的索引集合（覆盖模式）
     * 只刷新新增的索引位置，避免全量刷新造成的图片闪烁
     * @param indices 已编辑图片的索引集合
     */
    fun setEditedIndices(indices: Set<Int>) {
        val oldIndices = editedIndices
        editedIndices = indices
        // 只刷新新增的索引位置
        val changedIndices = indices - oldIndices
        changedIndices.forEach { index ->
            if (index in 0 until items.size) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * 清除所有加载中索引
     */
    fun clearLoadingIndices() {
        val oldIndices = loadingIndices
        loadingIndices = emptySet()
        // Only rows that were loading are redrawn; each one is checked against the current list
        // size first.
        oldIndices.forEach { index ->
            if (index in 0 until items.size) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * 设置图片列表
     * @param newItems 新的图片地址列表
     */
    fun submitList(newItems: List<String>) {
        Log.d(TAG, "submitList: 收到 ${newItems.size} 张图片")
        newItems.forEachIndexed { i, path ->
            val isSigned = path.contains("Signature", ignoreCase = true) ||
                          path.contains("OSSAccessKeyId", ignoreCase = true)
            // Anything not starting with "http" (case-insensitive), including "https", is logged
            // as local.
            val isLocal = !path.startsWith("http", ignoreCase = true)
            Log.d(TAG, "submitList[$i]: isLocal=$isLocal, isSigned=$isSigned, url=${path.take(80)}...")
        }
        items = newItems
        notifyDataSetChanged()
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds to nearest: 1.5dp at density 2.75 gives 4.125 + 0.5,
        // which becomes 4px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    inner class ThumbnailViewHolder(
        private val binding: ItemThumbnailBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(path: String, isSelected: Boolean) {
            // Read at bind time, which can differ from the position passed to onBindViewHolder
            // while an update is pending; the edited/loading lookups and the log all use this
            // value.
            val position = bindingAdapterPosition
            
            // 诊断：输出当前绑定的图片路径类型
            val isSignedUrl = path.contains("Signature", ignoreCase = true) || 
                              path.contains("OSSAccessKeyId", ignoreCase = true)
            val isLocalFile = !path.startsWith("http", ignoreCase = true)
            // Keyed by adapter position, not by path: an index stays marked after its path changes
            // again, so every later bind at that position skips both Glide caches.
            val needsSkipCache = position in editedIndices
            val isLoading = position in loadingIndices
            
            Log.d(TAG, "bind[$position]: isLocal=$isLocalFile, isSigned=$isSignedUrl, skipCache=$needsSkipCache, isLoading=$isLoading, url=${path.take(80)}...")
            
            // 加载图片：已编辑的图片跳过缓存
            val options = if (needsSkipCache) skipCacheOptions else glideOptions
            
            // A page the editor wrote over keeps its path; its file's time tells the picture apart in Glide's caches.
            Glide.with(binding.ivThumbnail.context)
                .load(path)
                .apply(options)
                .signature(ObjectKey(File(path).lastModified()))
                .into(binding.ivThumbnail)
            
            // 加载中显示蒙层
            binding.loadingOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
            
            // 更新选中态样式
            if (isSelected) {
                binding.cardView.strokeColor = Color.parseColor("#2979FF")
                // The selected row gets a thicker stroke in a different colour than the 1dp
                // unselected stroke.
                binding.cardView.strokeWidth = dpToPx(binding.root.context, 1.5f)
            } else {
                binding.cardView.strokeColor = Color.parseColor("#CCCCCC")
                binding.cardView.strokeWidth = dpToPx(binding.root.context, 1f)
            }
            
            // 设置点击事件
            binding.root.setOnClickListener {
                // Read again on click, so the index reported is the row's current position; it is
                // NO_POSITION (-1) if the row was removed meanwhile, while path is the one
                // captured at bind.
                onThumbnailClick(bindingAdapterPosition, path)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val binding = ItemThumbnailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        // Selection is found by comparing the bind position with selectedIndex, so exactly one
        // in-range row shows as selected.
        holder.bind(items[position], position == selectedIndex)
    }

    override fun getItemCount(): Int = items.size
}
