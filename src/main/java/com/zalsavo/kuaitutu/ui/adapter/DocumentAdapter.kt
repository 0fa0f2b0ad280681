/*
 * Keeps a folder's documents plus a set of selected ids, and binds each document to a row with
 * title, time, page count, thumbnail and check box. Selection is kept by id: setDocuments and
 * removeDocuments drop ids whose document is gone. toggleSelection is the one path that flips an
 * item and tells the listener.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.databinding.ItemFolderDocumentBinding
import com.zalsavo.kuaitutu.domain.model.Document
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Documents of a folder: a row opens the document, its check box selects it for batch actions. */
class DocumentAdapter(
    private val onItemClick: (Document) -> Unit
) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {

    private val documents = mutableListOf<Document>()
    private val selectedIds = LinkedHashSet<String>()
    private var onSelectionChanged: ((Document, Int, Boolean) -> Unit)? = null

    class ViewHolder(val binding: ItemFolderDocumentBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnSelectionChangedListener(listener: (Document, Int, Boolean) -> Unit) {
        onSelectionChanged = listener
    }

    fun setDocuments(newDocuments: List<Document>) {
        documents.clear()
        documents.addAll(newDocuments)
        selectedIds.retainAll(newDocuments.map { it.id }.toSet())
        notifyDataSetChanged()
    }

    fun removeDocuments(ids: List<String>) {
        documents.removeAll { it.id in ids }
        selectedIds.removeAll(ids.toSet())
        notifyDataSetChanged()
    }

    /**
     * Results follow list order, not the order of selection.
     */
    fun getSelectedDocuments(): List<Document> = documents.filter { it.id in selectedIds }

    fun getSelectedCount(): Int = getSelectedDocuments().size

    fun clearSelection() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    /** Selects or unselects the document at [position], as its check box does. */
    fun toggleSelection(position: Int) {
        val document = documents.getOrNull(position) ?: return
        // add is false only when the id is already there; only then does remove run, and it
        // returns true, which makes selected false. A new id gives true.
        val selected = selectedIds.add(document.id) || !selectedIds.remove(document.id)
        notifyItemChanged(position)
        onSelectionChanged?.invoke(document, position, selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFolderDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val document = documents[position]
        with(holder.binding) {
            tvTitle.text = document.title
            tvInfo.text = "${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(document.updatedAt))}  ${document.pageCount}页"
            // The old checked-change listener is removed so that setting isChecked on rebind fires
            // nothing; toggling comes only from the click listener.
            cbSelect.setOnCheckedChangeListener(null)
            cbSelect.isChecked = document.id in selectedIds
            // The position is read at click time. An unbound row gives NO_POSITION, and getOrNull
            // in toggleSelection then returns early.
            cbSelect.setOnClickListener { toggleSelection(holder.bindingAdapterPosition) }
            // runCatching keeps an exception thrown while starting the Glide load from breaking
            // the bind. A null or blank path loads nothing.
            document.thumbnailPath?.takeIf { it.isNotBlank() }?.let { runCatching { Glide.with(ivThumbnail).load(it).into(ivThumbnail) } }
            root.setOnClickListener { onItemClick(document) }
        }
    }
}
