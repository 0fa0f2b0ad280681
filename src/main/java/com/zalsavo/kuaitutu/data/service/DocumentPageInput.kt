package com.zalsavo.kuaitutu.data.service

/** Pages handed to [DocumentService] to add to a document. */
object DocumentPageInput {
    /** One page image and its 1-based page number in the document. */
    data class Item(val imagePath: String, val pageNumber: Int)
}
