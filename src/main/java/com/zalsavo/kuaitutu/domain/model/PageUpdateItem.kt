/*
 * A page in page management, passed between screens as a Parcelable whose write and read are
 * written out by hand.
 */
package com.zalsavo.kuaitutu.domain.model

import android.os.Parcel
import android.os.Parcelable

/** 页面管理中的一页：云端页 id（未上传为 null）、原图路径、显示图路径与缩略图。 */
data class PageUpdateItem(
    val cloudId: Long?,
    val fullResolutionPath: String,
    val imagePath: String?,
    val thumbnailPath: String? = null
) : Parcelable {
    /**
     * Uses the display image when there is one, otherwise the full-resolution original.
     */
    val path: String get() = imagePath ?: fullResolutionPath

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in the order createFromParcel reads them, and writeValue carries the
        // nullable cloudId. A null full-resolution path reads back as an empty string.
        dest.writeValue(cloudId); dest.writeString(fullResolutionPath); dest.writeString(imagePath); dest.writeString(thumbnailPath)
    }

    companion object CREATOR : Parcelable.Creator<PageUpdateItem> {
        override fun createFromParcel(p: Parcel) =
            PageUpdateItem(p.readValue(Long::class.java.classLoader) as Long?, p.readString().orEmpty(), p.readString(), p.readString())
        override fun newArray(size: Int) = arrayOfNulls<PageUpdateItem>(size)
    }
}
