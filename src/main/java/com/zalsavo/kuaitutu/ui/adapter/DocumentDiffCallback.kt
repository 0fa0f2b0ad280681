/*
 * Compares DocumentItem entries for DiffUtil: identity needs both key and revision to match, so a
 * new revision counts as a different item, while contents use equals.
 */
package com.zalsavo.kuaitutu.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zalsavo.kuaitutu.ui.fragment.DocumentItem

class DocumentDiffCallback : DiffUtil.ItemCallback<DocumentItem>() {
    override fun areItemsTheSame(oldItem: DocumentItem, newItem: DocumentItem): Boolean =
        oldItem.key == newItem.key && oldItem.revision == newItem.revision

    override fun areContentsTheSame(oldItem: DocumentItem, newItem: DocumentItem): Boolean =
        oldItem == newItem
}
