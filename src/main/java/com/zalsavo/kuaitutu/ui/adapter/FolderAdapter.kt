/*
 * Shows folders in a RecyclerView list and keeps a multi-selection of them by folder id.
 * submitList replaces the list, while toggleSelection and clearSelection change the selected-id
 * set, redraw every row and report the new count through onSelectionChanged. Each bound row reads
 * that set to draw its check circle. Its tap handlers either toggle selection or call the open
 * callback, depending on whether any folder is currently selected.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.domain.model.Folder

class FolderAdapter(
    private val onFolderClick: (Folder) -> Unit,
    private val onFolderLongClick: (Folder) -> Unit,
    private val onSelectionChanged: (Int) -> Unit
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    /**
     * Holds its own copy of the submitted folders, so later changes to the caller's list do not
     * reach the adapter until submitList runs again.
     */
    private val folders: MutableList<Folder> = mutableListOf()
    /**
     * Selection is keyed by id rather than position, so it survives submitList. Ids no longer in
     * the list stay in the set and still count toward the reported size, while getSelectedFolders
     * returns only folders in the current list.
     */
    private val selectedFolderIds = HashSet<String>()

    fun submitList(newFolders: List<Folder>) {
        folders.clear()
        folders.addAll(newFolders)
        notifyDataSetChanged()
    }

    /**
     * Redraws all rows because the position of the changed row is not tracked. The callback gets
     * the size after the toggle: 1 after the first selection, and 0 after deselecting it, which
     * ends selection mode.
     */
    fun toggleSelection(folder: Folder) {
        if (selectedFolderIds.contains(folder.id)) {
            selectedFolderIds.remove(folder.id)
        } else {
            selectedFolderIds.add(folder.id)
        }
        notifyDataSetChanged()
        onSelectionChanged(selectedFolderIds.size)
    }

    fun getSelectedFolders(): List<Folder> {
        return folders.filter { selectedFolderIds.contains(it.id) }
    }

    /**
     * Selection mode has no flag of its own and lasts exactly as long as at least one id is
     * selected.
     */
    fun isSelectionMode(): Boolean = selectedFolderIds.isNotEmpty()

    fun clearSelection() {
        selectedFolderIds.clear()
        notifyDataSetChanged()
        onSelectionChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folders[position])
    }

    override fun getItemCount(): Int = folders.size

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivDot: ImageView = itemView.findViewById(R.id.iv_dot)
        private val ivFolderIcon: ImageView = itemView.findViewById(R.id.iv_folder_icon)
        private val tvFolderName: TextView = itemView.findViewById(R.id.tv_folder_name)
        private val tvDocumentCount: TextView = itemView.findViewById(R.id.tv_document_count)
        private val ivSelectCircle: ImageView = itemView.findViewById(R.id.iv_select_circle)

        fun bind(folder: Folder) {
            tvFolderName.text = folder.name
            tvDocumentCount.text = "${folder.documentCount}个文档"

            // parseColor throws on a malformed or unknown color string, and any such exception
            // falls back to grey.
            try {
                val color = android.graphics.Color.parseColor(folder.color)
                ivDot.setColorFilter(color)
            } catch (e: Exception) {
                ivDot.setColorFilter(android.graphics.Color.parseColor("#666666"))
            }

            if (selectedFolderIds.contains(folder.id)) {
                ivSelectCircle.setImageResource(R.drawable.ic_check_circle)
                ivSelectCircle.setColorFilter(android.graphics.Color.parseColor("#2196F3"))
            } else {
                ivSelectCircle.setImageResource(R.drawable.ic_radio_button_unchecked)
                ivSelectCircle.setColorFilter(android.graphics.Color.parseColor("#CCCCCC"))
            }

            // Listeners are reassigned on every bind so a recycled view acts on its current
            // folder. Tapping the circle toggles directly, even outside selection mode, so it can
            // also start selection.
            ivSelectCircle.setOnClickListener {
                toggleSelection(folder)
            }

            itemView.setOnClickListener {
                // While selecting, a tap toggles the row instead of opening the folder.
                if (isSelectionMode()) {
                    toggleSelection(folder)
                } else {
                    onFolderClick(folder)
                }
            }

            // A long press starts selection mode; once selecting, it goes to the long-click callback
            itemView.setOnLongClickListener {
                if (!isSelectionMode()) {
                    toggleSelection(folder)
                } else {
                    onFolderLongClick(folder)
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }
}
