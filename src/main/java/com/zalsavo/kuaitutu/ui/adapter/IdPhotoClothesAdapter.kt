/*
 * Shows clothing templates in a RecyclerView and tracks one selected id. submitList replaces the
 * whole list and redraws every row, while setSelectedId redraws only the previously and newly
 * selected rows. Each bind reads selectedId to show the selection marker and color the name. Taps
 * only go to the constructor callback and do not change the selection, so the caller must call
 * setSelectedId to move the highlight. An item with id -1 shows a local drawable instead of a
 * remote image.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoClothes

/**
 * 证件照衣服选择 Adapter
 */
class IdPhotoClothesAdapter(
    private val onClothesClick: (IdPhotoClothes) -> Unit
) : RecyclerView.Adapter<IdPhotoClothesAdapter.ClothesViewHolder>() {

    private val clothesList = mutableListOf<IdPhotoClothes>()
    /**
     * Null means nothing is selected, and at most one id is highlighted at a time.
     */
    private var selectedId: Int? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newList: List<IdPhotoClothes>) {
        clothesList.clear()
        clothesList.addAll(newList)
        notifyDataSetChanged()
    }

    fun setSelectedId(id: Int?) {
        // Both indices are found before selectedId changes, because the old row can only be found
        // by the previous id. An index of -1 means the id is not in the list, and that row is
        // skipped.
        val previousSelectedIndex = clothesList.indexOfFirst { it.id == selectedId }
        val newSelectedIndex = clothesList.indexOfFirst { it.id == id }
        
        selectedId = id
        
        if (previousSelectedIndex >= 0) notifyItemChanged(previousSelectedIndex)
        if (newSelectedIndex >= 0) notifyItemChanged(newSelectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClothesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_id_photo_clothes, parent, false)
        return ClothesViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClothesViewHolder, position: Int) {
        holder.bind(clothesList[position])
    }

    override fun getItemCount(): Int = clothesList.size

    inner class ClothesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivClothes: ImageView = itemView.findViewById(R.id.iv_clothes)
        private val tvClothesName: TextView = itemView.findViewById(R.id.tv_clothes_name)
        private val ivVipBadge: ImageView = itemView.findViewById(R.id.iv_vip_badge)
        private val viewSelected: View = itemView.findViewById(R.id.view_selected)

        fun bind(clothes: IdPhotoClothes) {
            tvClothesName.text = clothes.name

            // Rows are recycled, so both branches set scaleType to replace any value left by the
            // other branch.
            if (clothes.id == -1) {
                // "无衣服"选项，使用背景色填充
                ivClothes.setImageResource(R.drawable.ic_no_clothes)
                // 设置 ImageView 的 scaleType 为 CENTER，保持原始图片大小
                ivClothes.scaleType = ImageView.ScaleType.CENTER
                ivClothes.setBackgroundResource(R.drawable.bg_gray_rounded)
            } else {
                // 普通衣服模板
                // 恢复 scaleType 为 CENTER_CROP，填满展示区域
                ivClothes.scaleType = ImageView.ScaleType.CENTER_CROP
                
                // 优先使用缩略图加载
                val url = clothes.thumbnailUrl ?: clothes.templateUrl
                // Falls back to templateUrl when thumbnailUrl is null. The same gray drawable is
                // shown while loading and after a failure.
                Glide.with(itemView.context)
                    .load(url)
                    .override(1024, 1024) // 强制限制为 1024x1024
                    .placeholder(R.drawable.bg_gray_rounded)
                    .error(R.drawable.bg_gray_rounded)
                    .dontAnimate()
                    .into(ivClothes)
            }

            // 隐藏 VIP 标识
            ivVipBadge.visibility = View.GONE

            // With a null selection, no item matches unless an item's id is also null.
            val isSelected = clothes.id == selectedId
            viewSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            
            tvClothesName.setTextColor(
                itemView.context.getColor(
                    if (isSelected) R.color.colorPrimary else R.color.text_secondary
                )
            )

            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onClothesClick(clothes)
            }
        }
    }
}
