/*
 * Shows a list of IdPhoto cards with a display name, pixel size and date, and lets the user pick
 * several photos in a selection mode. Names and sizes come from three lookup maps read at bind
 * time, so each setter forces a full rebind. Selection state lives in selectedIds plus the
 * isSelectionMode flag. Changes to it notify rows with PAYLOAD_SELECTION, which redraws only the
 * check mark, overlay and stroke. After a toggle, select-all or clear, the new selected count goes
 * back to the host.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onItemClick runs only outside selection mode, and onItemLongClick only inside it.
 */
class IdPhotoGalleryAdapter(
    private val onItemClick: (IdPhoto) -> Unit,
    private val onItemLongClick: (IdPhoto) -> Unit,
    private val onSelectionChanged: (Int) -> Unit // 选中数量变化
) : ListAdapter<IdPhoto, IdPhotoGalleryAdapter.ViewHolder>(DiffCallback()) {

    private var isSelectionMode = false // 是否在选择模式
    /**
     * Holds IdPhoto.id values and is not pruned when the list changes, so getSelectedIds can
     * return ids that getSelectedPhotos filters out.
     */
    private val selectedIds = hashSetOf<Int>() // 选中的ID集合
    private var specNameMap: Map<Int, String> = emptyMap()
    private var customNameMap: Map<Int, String> = emptyMap()
    /**
     * Keyed by Int, so bind converts IdPhoto.specId with toInt() before each lookup.
     */
    private var specMap: Map<Int, com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec> = emptyMap()

    /**
     * Notifies without a payload, so bind runs again and the name text picks up the new map.
     */
    fun setSpecNameMap(map: Map<Int, String>) {
        specNameMap = map
        notifyItemRangeChanged(0, itemCount)
    }

    fun setCustomNameMap(map: Map<Int, String>) {
        customNameMap = map
        notifyItemRangeChanged(0, itemCount)
    }

    fun setSpecMap(map: Map<Int, com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec>) {
        specMap = map
        notifyItemRangeChanged(0, itemCount)
    }

    class DiffCallback : DiffUtil.ItemCallback<IdPhoto>() {
        /**
         * Rows are matched by id; areContentsTheSame then compares with IdPhoto's equals to decide
         * whether a matched row is rebound.
         */
        override fun areItemsTheSame(oldItem: IdPhoto, newItem: IdPhoto): Boolean {
            return oldItem.id == newItem.id
        }
        override fun areContentsTheSame(oldItem: IdPhoto, newItem: IdPhoto): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardRoot: MaterialCardView = itemView.findViewById(R.id.card_root)
        private val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
        private val viewSelectedOverlay: View = itemView.findViewById(R.id.view_selected_overlay)
        private val tvSpecName: TextView = itemView.findViewById(R.id.tv_spec_name)
        private val tvPhotoMeta: TextView = itemView.findViewById(R.id.tv_photo_meta)
        private val tvCreateTime: TextView = itemView.findViewById(R.id.tv_create_time)

        fun bind(idPhoto: IdPhoto) {
            // The name is chosen in order: a custom name for the photo id, then the spec name for
            // specId, then "证件照". For example, photo 5 with no custom name and specId 3 shows
            // specNameMap[3].
            val specName = customNameMap[idPhoto.id]
                ?: idPhoto.specId?.let { specId -> specNameMap[specId.toInt()] }
                ?: "证件照"
            tvSpecName.text = specName
            // A spec with widthPx 295 and heightPx 413 gives "295x413px". The text is empty when
            // specId is null or the spec is missing.
            tvPhotoMeta.text = idPhoto.specId
                ?.let { specMap[it.toInt()] }
                ?.let { "${it.widthPx}x${it.heightPx}px" }
                .orEmpty()
            tvCreateTime.text = formatDate(idPhoto.updatedAt ?: idPhoto.createdAt)

            bindSelection(idPhoto)

            itemView.setOnClickListener {
                if (isSelectionMode) {
                    toggleSelection(idPhoto)
                } else {
                    onItemClick(idPhoto)
                }
            }

            // A long press outside selection mode enters the mode and selects this photo.
            // Returning true consumes the event, so no click follows.
            itemView.setOnLongClickListener {
                if (!isSelectionMode) {
                    isSelectionMode = true
                    toggleSelection(idPhoto)
                } else {
                    onItemLongClick(idPhoto)
                }
                true
            }
        }

        /**
         * Runs from both the full bind and the payload bind. It sets both branches of every view
         * because holders are recycled.
         */
        fun bindSelection(idPhoto: IdPhoto) {
            val isSelected = selectedIds.contains(idPhoto.id)

            ivCheck.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
            viewSelectedOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE

            if (isSelected) {
                cardRoot.strokeWidth = dp(2)
                cardRoot.strokeColor = Color.parseColor("#3F7CFF")
                ivCheck.setImageResource(R.drawable.ic_check_circle)
            } else {
                cardRoot.strokeWidth = dp(1)
                cardRoot.strokeColor = Color.parseColor("#E9EDF3")
                ivCheck.setImageResource(R.drawable.ic_radio_button_unchecked)
            }
        }

        /**
         * Parses a zone-less timestamp and keeps only the day. Null or empty input gives "", and a
         * failed or null parse falls back to the first 10 characters.
         */
        private fun formatDate(dateString: String?): String {
            if (dateString.isNullOrEmpty()) return ""
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = inputFormat.parse(dateString)
                date?.let { outputFormat.format(it) } ?: dateString.take(10)
            } catch (e: Exception) {
                dateString.take(10)
            }
        }

        private fun dp(value: Int): Int {
            // Rounds to the nearest pixel; with density 2.75, dp(2) gives 5.5 + 0.5, which
            // truncates to 6.
            return (value * itemView.resources.displayMetrics.density + 0.5f).toInt()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Click listeners from the last full bind stay in place; any other payload goes through
        // super to the two-argument overload and bind.
        if (payloads.contains(PAYLOAD_SELECTION)) {
            // 仅更新选择状态
            val idPhoto = getItem(position)
            holder.bindSelection(idPhoto)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_id_photo_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Turning the mode off clears the selection, but onSelectionChanged is not called here.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (isSelectionMode != enabled) {
            isSelectionMode = enabled
            if (!enabled) selectedIds.clear()
            notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECTION)
        }
    }

    fun isSelectionMode() = isSelectionMode

    fun toggleSelection(idPhoto: IdPhoto) {
        if (selectedIds.contains(idPhoto.id)) {
            selectedIds.remove(idPhoto.id)
        } else {
            selectedIds.add(idPhoto.id)
        }
        // 使用 payload 只更新选择状态
        val position = currentList.indexOfFirst { it.id == idPhoto.id }
        if (position >= 0) {
            notifyItemChanged(position, PAYLOAD_SELECTION)
        }
        onSelectionChanged(selectedIds.size)
    }

    fun selectAll() {
        selectedIds.clear()
        // Replaces any earlier selection with every id in the current list.
        selectedIds.addAll(currentList.map { it.id })
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECTION)
        onSelectionChanged(selectedIds.size)
    }

    /**
     * Returns a copy in hash-set order, not list order.
     */
    fun getSelectedIds() = selectedIds.toList()

    fun getSelectedPhotos(): List<IdPhoto> {
        return currentList.filter { selectedIds.contains(it.id) }
    }

    /**
     * Leaves selection mode and reports a count of 0.
     */
    fun clearSelection() {
        selectedIds.clear()
        isSelectionMode = false
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECTION)
        onSelectionChanged(0)
    }
}

/**
 * Compared with equals through payloads.contains in onBindViewHolder.
 */
private const val PAYLOAD_SELECTION = "payload_selection"
