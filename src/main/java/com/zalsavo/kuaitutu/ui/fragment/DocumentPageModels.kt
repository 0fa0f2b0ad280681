/*
 * Defines the document page's modes and sort order, the tile and cached-metadata types, and a
 * ListAdapter for the tiles. The adapter diffs submitted lists by key and forwards taps to the
 * onClick lambda given at construction.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.databinding.ItemDocumentCategoryBinding

/** Which view the document page shows: purpose categories, file-type categories, or the list. */
enum class DocumentPageMode { ALL, PURPOSE, FILE_TYPE }

/** Order of the document list by numeric id; NONE keeps the order the store gives. */
enum class SortOrder { ASCENDING, DESCENDING, NONE }

/** One category tile: its title, document count, icon, icon background and key. */
data class CategoryItem(val title: String, val count: Int, val iconRes: Int, val backgroundRes: Int, val key: String)

/** Cached display data of one document, valid while id and revision stay the same. */
data class DocumentMeta(val id: Long, val revision: Long, val name: String, val path: String, val tag: String)

/** Tiles of the category views of the document page. */
class CategoryAdapter(private val onClick: (CategoryItem) -> Unit = {}) :
    ListAdapter<CategoryItem, CategoryAdapter.Holder>(object : DiffUtil.ItemCallback<CategoryItem>() {
        // Tiles are matched by key, so a changed count or title updates a tile in place instead of
        // replacing it.
        override fun areItemsTheSame(a: CategoryItem, b: CategoryItem) = a.key == b.key
        // Data class equality: a change in any field rebinds the tile.
        override fun areContentsTheSame(a: CategoryItem, b: CategoryItem) = a == b
    }) {

    class Holder(val binding: ItemDocumentCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDocumentCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvCategoryTitle.text = item.title
            // Converted to text, since setText with an Int would be taken as a string resource id.
            tvCategoryCount.text = "${item.count}"
            ivCategoryIcon.setImageResource(item.iconRes)
            flIconContainer.setBackgroundResource(item.backgroundRes)
            // The listener captures the item of this bind; a rebind after a change replaces it
            // with the new one.
            root.setOnClickListener { onClick(item) }
        }
    }
}
