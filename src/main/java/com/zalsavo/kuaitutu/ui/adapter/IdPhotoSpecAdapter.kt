/*
 * Holds ID-photo specs for a RecyclerView and binds each to a card showing its name and size in
 * millimetres. Both the card and its camera button report the spec bound to that row.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.databinding.ItemIdPhotoSpecBinding

/** Hot-spec cards on the ID-photo home page; the take-photo button and the card both pick the spec. */
class IdPhotoSpecAdapter(
    private val onSpecClick: (IdPhotoSpec) -> Unit,
    private val onCameraClick: (IdPhotoSpec) -> Unit
) : RecyclerView.Adapter<IdPhotoSpecAdapter.SpecViewHolder>() {

    private val specs = mutableListOf<IdPhotoSpec>()

    fun submitList(newSpecs: List<IdPhotoSpec>) {
        specs.clear()
        specs.addAll(newSpecs)
        notifyDataSetChanged()
    }

    /**
     * Adds to the end without redrawing the rows already shown. With 10 specs and 5 more, rows 10
     * to 14 are reported as inserted.
     */
    fun appendSpecs(more: List<IdPhotoSpec>) {
        val start = specs.size
        specs.addAll(more)
        notifyItemRangeInserted(start, more.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SpecViewHolder(ItemIdPhotoSpecBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SpecViewHolder, position: Int) = holder.bind(specs[position])

    override fun getItemCount(): Int = specs.size

    inner class SpecViewHolder(private val b: ItemIdPhotoSpecBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(spec: IdPhotoSpec) {
            b.tvSpecName.text = spec.name
            // Width and height go through toInt before printing, giving text such as 35x45mm.
            b.tvSpecSize.text = "${spec.widthMm.toInt()}x${spec.heightMm.toInt()}mm"
            b.root.setOnClickListener { onSpecClick(spec) }
            b.btnTakePhoto.setOnClickListener { onCameraClick(spec) }
        }
    }
}
