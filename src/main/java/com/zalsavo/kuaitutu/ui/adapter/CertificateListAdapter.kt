/*
 * Holds certificate entries and binds each to a card in a RecyclerView. submitList replaces the
 * whole list and redraws every row, and each row reports the item it was bound with through the
 * click callback.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.databinding.ItemIdCardImageBinding

/** One scanned certificate (ID card, bank card, ...), local or in the cloud. */
data class CertificateItem(
    val id: String,
    val title: String,
    val coverPath: String?,
    val createdAt: Long,
    val pageCount: Int,
    val updatedAt: Long,
    val isCloud: Boolean
) {
    /** The image the preview opens with: the cover. */
    val imagePath: String? get() = coverPath
}

/** The certificate list in the ID-photo gallery: each card shows its cover and its title. */
class CertificateListAdapter(
    private val onItemClick: (CertificateItem) -> Unit
) : RecyclerView.Adapter<CertificateListAdapter.ViewHolder>() {

    private val items = mutableListOf<CertificateItem>()

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * show only after submitList is called again.
     */
    fun submitList(newItems: List<CertificateItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemIdCardImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val b: ItemIdCardImageBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: CertificateItem) {
            b.layoutItemLoading.visibility = View.GONE
            // The page count is added only for multi-page items. A title with pageCount 2 shows as
            // that title followed by (2), while 1 or 0 shows the title alone.
            b.tvCardCornerTag.text = if (item.pageCount > 1) "${item.title} (${item.pageCount})" else item.title
            // Without a cover the image is cleared, so a recycled card does not keep an earlier
            // item's picture.
            if (item.coverPath != null) Glide.with(b.ivCardImage).load(item.coverPath).into(b.ivCardImage)
            else b.ivCardImage.setImageDrawable(null)
            b.root.setOnClickListener { onItemClick(item) }
        }
    }
}
