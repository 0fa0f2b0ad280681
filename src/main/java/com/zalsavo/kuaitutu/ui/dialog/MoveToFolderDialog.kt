/*
 * Bottom sheet that lists the folders handed in through setFolders, reports the tapped one to the
 * listener from setOnFolderSelectedListener and then dismisses itself. Cancel dismisses without a
 * callback. Both setters must run before the view is created, because the adapter reads the list
 * it was given and is never told about later changes.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogMoveToFolderBinding
import com.zalsavo.kuaitutu.databinding.ItemMoveFolderBinding
import com.zalsavo.kuaitutu.domain.model.Folder

/** 选择目标文件夹：列出文件夹，点一项即回调并关闭。 */
class MoveToFolderDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): MoveToFolderDialog = MoveToFolderDialog()
    }

    private var folders: List<Folder> = emptyList()
    private var listener: ((Folder) -> Unit)? = null

    /**
     * Keeps its own copy, so later changes to the caller's list do not reach the sheet.
     */
    fun setFolders(list: List<Folder>) { folders = list.toList() }

    fun setOnFolderSelectedListener(l: (Folder) -> Unit) { listener = l }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMoveToFolderBinding.inflate(inflater, container, false)
        binding.rvFolders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFolders.adapter = FolderAdapter()
        binding.tvCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    private inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.Holder>() {
        inner class Holder(val item: ItemMoveFolderBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMoveFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = folders.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val folder = folders[position]
            holder.item.tvFolderName.text = folder.name
            // Shows the folder's document count; for example, 5 gives "5个文档".
            holder.item.tvDocumentCount.text = "${folder.documentCount}个文档"
            // The system tag is shown only for system folders.
            holder.item.tvSystemTag.visibility = if (folder.isSystem) View.VISIBLE else View.GONE
            holder.item.root.setOnClickListener {
                // The listener runs before the dismiss. With no listener set, a tap only closes
                // the sheet.
                listener?.invoke(folder)
                dismiss()
            }
        }
    }
}
