/*
 * Shows a RecyclerView strip of page thumbnails loaded from image paths and highlights one
 * selected index. submitList replaces all paths and picks a selection. setSelectedIndex and
 * moveItem change the state and notify only the rows they affect. moveItem reorders the list,
 * keeps the selection on the same image, then calls onItemMove so the caller can apply the same
 * reorder. Clicks report the row's current adapter position through onThumbnailClick.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ItemScanPageThumbnailBinding
import kotlin.math.max
import kotlin.math.min

class ScanThumbnailAdapter(
    private val onThumbnailClick: (Int) -> Unit,
    private val onItemMove: (Int, Int) -> Unit,
) : RecyclerView.Adapter<ScanThumbnailAdapter.ThumbnailViewHolder>() {

    private val imagePaths = mutableListOf<String>()
    /**
     * Holds either an index into imagePaths or NO_POSITION, and each setter below keeps it in that
     * range.
     */
    private var selectedIndex = RecyclerView.NO_POSITION

    /**
     * Every bind shares these options. The 1024 px override caps decode size, and the same
     * placeholder shows while loading and on failure.
     */
    private val glideOptions = RequestOptions()
        .override(1024, 1024)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .centerCrop()
        .placeholder(R.drawable.bg_image_placeholder)
        .error(R.drawable.bg_image_placeholder)

    inner class ThumbnailViewHolder(private val binding: ItemScanPageThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(path: String, position: Int, isSelected: Boolean) {
            val ctx = binding.ivThumbnail.context

            Glide.with(ctx)
                .load(path)
                .apply(glideOptions)
                .into(binding.ivThumbnail)

            // Labels are one-based, so position 0 shows "1". They come from the bound position,
            // which is why moves must rebind rows.
            binding.tvPageNumber.text = (position + 1).toString()

            // Selection indicator
            binding.cardThumbnail.strokeColor = Color.parseColor(
                if (isSelected) "#0951EB" else "#4DFFFFFF"
            )
            binding.cardThumbnail.strokeWidth = binding.root.context.dpToPx(if (isSelected) 2f else 1f)
            binding.root.alpha = if (isSelected) 1.0f else 0.78f

            binding.root.setOnClickListener {
                // The position is read at click time rather than at bind time, so a moved row
                // reports its current index. Clicks are ignored while the position is NO_POSITION.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { onThumbnailClick(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemScanPageThumbnailBinding.inflate(inflater, parent, false)
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind(imagePaths[position], position, position == selectedIndex)
    }

    override fun getItemCount() = imagePaths.size

    fun submitList(paths: List<String>, selectedPosition: Int) {
        imagePaths.clear()
        imagePaths.addAll(paths)
        // An out-of-range request selects the last page: with 3 paths and position 7, index 2 is
        // selected. An empty list selects nothing.
        selectedIndex = when {
            selectedPosition in imagePaths.indices -> selectedPosition
            imagePaths.isNotEmpty() -> imagePaths.lastIndex
            else -> RecyclerView.NO_POSITION
        }
        notifyDataSetChanged()
    }

    fun setSelectedIndex(position: Int) {
        val newIndex = if (position in imagePaths.indices) position else RecyclerView.NO_POSITION
        // Skips notifying when nothing changes; otherwise only the old and new rows rebind.
        if (selectedIndex == newIndex) return
        val oldIndex = selectedIndex
        selectedIndex = newIndex
        if (oldIndex in imagePaths.indices) notifyItemChanged(oldIndex)
        if (newIndex in imagePaths.indices) notifyItemChanged(newIndex)
    }

    /**
     * Move an item to a new position. Updates [selectedIndex] to follow the moved item.
     * Returns true if the move was valid and dispatched.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition !in imagePaths.indices || toPosition !in imagePaths.indices) return false
        if (fromPosition == toPosition) return false

        val item = imagePaths.removeAt(fromPosition)
        imagePaths.add(toPosition, item)

        // Keep selectedIndex following the moved item
        selectedIndex = when {
            // Rows between the two positions shift by one. Moving 0 to 3 with selection 2 gives 1,
            // and moving 3 to 0 with selection 1 gives 2.
            selectedIndex == fromPosition -> toPosition
            fromPosition < selectedIndex && selectedIndex <= toPosition -> selectedIndex - 1
            toPosition <= selectedIndex && selectedIndex < fromPosition -> selectedIndex + 1
            else -> selectedIndex
        }

        // This only animates the row and does not rebind it, so without the range change below the
        // page numbers would be stale.
        notifyItemMoved(fromPosition, toPosition)
        // Rebind the whole moved range so page numbers / selection highlight refresh
        val startBind = min(fromPosition, toPosition)
        val endBind = max(fromPosition, toPosition)
        notifyItemRangeChanged(startBind, endBind - startBind + 1)
        onItemMove(fromPosition, toPosition)
        return true
    }

    private fun Context.dpToPx(value: Float): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25, which truncates
        // to 3 px.
        return (value * density + 0.5f).toInt()
    }
}
