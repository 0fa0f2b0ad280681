/*
 * Shows ID photo specs in a RecyclerView and highlights the one whose id equals selectedId.
 * submitList replaces the whole list and redraws every row, while setSelectedId redraws only the
 * rows that gained or lost the highlight. Each holder reads the shared selectedId while binding to
 * choose its background and colors. A click only forwards the spec to onSpecClick, so the
 * highlight moves only when the caller then calls setSelectedId.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec

/**
 * 证件照规格适配器
 */
class IdPhotoSpecSimpleAdapter(
    private val onSpecClick: (IdPhotoSpec) -> Unit
) : RecyclerView.Adapter<IdPhotoSpecSimpleAdapter.SpecViewHolder>() {

    private val specs = mutableListOf<IdPhotoSpec>()
    /**
     * A null value highlights no row.
     */
    private var selectedId: Int? = null
    private val selectedColor = Color.parseColor("#1E90FF")
    private val normalColor = Color.parseColor("#333333")
    private val subTextColor = Color.parseColor("#999999")

    fun submitList(newSpecs: List<IdPhotoSpec>) {
        specs.clear()
        specs.addAll(newSpecs)
        notifyDataSetChanged()
    }

    fun setSelectedId(id: Int?) {
        // The old index must be found before selectedId is overwritten, or the previously
        // highlighted row would keep its look. An id not in the list gives -1 and no refresh.
        val oldIndex = specs.indexOfFirst { it.id == this.selectedId }
        val newIndex = specs.indexOfFirst { it.id == id }
        this.selectedId = id
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        // Reselecting the current id refreshes that row only once.
        if (newIndex >= 0 && newIndex != oldIndex) notifyItemChanged(newIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_id_photo_spec_simple, parent, false)
        return SpecViewHolder(view)
    }

    override fun onBindViewHolder(holder: SpecViewHolder, position: Int) {
        holder.bind(specs[position])
    }

    override fun getItemCount(): Int = specs.size

    inner class SpecViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layoutItem: LinearLayout = itemView.findViewById(R.id.layout_spec_item)
        private val tvSpecName: TextView = itemView.findViewById(R.id.tv_spec_name)
        private val tvSpecSize: TextView = itemView.findViewById(R.id.tv_spec_size)
        private val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)

        fun bind(spec: IdPhotoSpec) {
            tvSpecName.text = spec.name
            // toInt truncates, so 35.0 by 49.9 shows as "35x49mm".
            tvSpecSize.text = "${spec.widthMm.toInt()}x${spec.heightMm.toInt()}mm"

            // Both branches set the background and both text colors because recycled holders keep
            // the previous row's styling.
            val isSelected = spec.id == selectedId
            if (isSelected) {
                layoutItem.setBackgroundResource(R.drawable.bg_blue_outline_solid_alpha)
                tvSpecName.setTextColor(selectedColor)
                tvSpecSize.setTextColor(selectedColor)
            } else {
                layoutItem.setBackgroundResource(R.drawable.bg_gray_rounded)
                tvSpecName.setTextColor(normalColor)
                tvSpecSize.setTextColor(subTextColor)
            }

            // The listener is set again on each bind so a recycled view reports the spec it now
            // shows.
            itemView.setOnClickListener { onSpecClick(spec) }
        }
    }
}
