/*
 * Wraps subscription products as cards and tracks one selected index. submitList resets the
 * selection to the last card. A click moves the selection, rebinds the old and new cards and
 * reports the new item.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto
import com.zalsavo.kuaitutu.databinding.ItemSubscriptionCardBinding

/** The paywall's plan cards; one is selected (the last, most expensive, at first). */
class SubscriptionProductAdapter(
    private val onSelect: (SubscriptionCardItem) -> Unit
) : RecyclerView.Adapter<SubscriptionProductAdapter.Holder>() {

    data class SubscriptionCardItem(val product: SubscriptionDto.Product)

    class Holder(val binding: ItemSubscriptionCardBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<SubscriptionCardItem>()
    private var selected = -1

    fun submitList(products: List<SubscriptionDto.Product>) {
        items.clear()
        products.mapTo(items) { SubscriptionCardItem(it) }
        // For an empty list lastIndex is -1, so no card is selected.
        selected = items.lastIndex
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSubscriptionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val p = items[position].product
        with(holder.binding) {
            // The title falls back to the raw period. The unit suffix maps month, quarter and
            // year, and for any other period repeats it as is.
            tvProductTitle.text = p.name ?: p.period
            tvPrice.text = p.getDisplayPrice()
            tvPeriodUnit.text = when (p.period) { "month" -> "/月"; "quarter" -> "/季"; "year" -> "/年"; else -> p.period }
            tvOriginalPrice.text = p.originalPrice.orEmpty()
            // The strike-through flag is added on every bind. The original price row is hidden
            // when that price is null or blank.
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.visibility = if (p.originalPrice.isNullOrBlank()) View.GONE else View.VISIBLE
            tvPromoTag.visibility = if (p.activeOffer != null) View.VISIBLE else View.GONE
            p.activeOffer?.label?.let { tvPromoTag.text = it }
            cardContainer.isSelected = position == selected
            cardContainer.strokeWidth = if (position == selected) 4 else 0
            root.setOnClickListener {
                // Both the old and the new position are rebound, so exactly one card shows the
                // border. Then the listener gets the item now selected.
                val old = selected
                selected = holder.bindingAdapterPosition
                notifyItemChanged(old)
                notifyItemChanged(selected)
                onSelect(items[selected])
            }
        }
    }
}
