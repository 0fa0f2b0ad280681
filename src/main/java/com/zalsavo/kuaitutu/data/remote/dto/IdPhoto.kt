package com.zalsavo.kuaitutu.data.remote.dto

/** An ID-photo specification (size in mm and px). */
data class IdPhotoSpec(
    val id: Long = 0,
    val name: String = "",
    val category: String? = null,
    val widthMm: Int = 0,
    val heightMm: Int = 0,
    val widthPx: Int = 0,
    val heightPx: Int = 0,
    val isHot: Boolean = false,
    val hideInput: Boolean = false,
    val photoWidthMm: Int = 0,
    val photoHeightMm: Int = 0,
    val photoWidthPx: Int = 0,
    val photoHeightPx: Int = 0,
    val requirements: String? = null
)

data class IdPhotoSpecListResponse(val list: List<IdPhotoSpec> = emptyList())

/** A clothes template for ID photos. */
data class IdPhotoClothes(
    val id: Long = 0,
    val name: String? = null,
    val templateUrl: String? = null,
    val thumbnailUrl: String? = null
)

/** A made ID photo. */
data class IdPhoto(
    val id: Long = 0,
    val specId: Long? = null,
    val spec: IdPhotoSpec? = null,
    val sizeSpec: String? = null,
    val backgroundColor: String? = null,
    val backgroundType: String? = null,
    val bgMode: String? = null,
    val originalUrl: String? = null,
    val mattingUrl: String? = null,
    val processedUrl: String? = null,
    val clothesUrl: String? = null,
    val exportUrls: Map<String, String>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)

data class SyncMattingRequest(val mattingUrl: String? = null)

/** Beauty settings applied to an ID photo. */
data class BeautyParams(
    val whitening: Int = 0,
    val smoothing: Int = 0,
    val thinFace: Int = 0,
    val bigEyes: Int = 0
)
