/*
 * Shapes of the smart-erase calls. A detect request names a source image, a page and an erase
 * type, and gets back regions along with the image size. An apply request sends the same three
 * values with the chosen regions and an optional manual mask, and gets back a result image URL.
 */
package com.zalsavo.kuaitutu.data.remote.dto

data class SmartErasePoint(val x: Float = 0f, val y: Float = 0f)

data class SmartEraseRect(val x: Float = 0f, val y: Float = 0f, val width: Float = 0f, val height: Float = 0f)

/** A region to erase: a polygon when it has three or more points, else its rect. */
data class SmartEraseRegion(
    val id: String? = null,
    val type: String? = null,
    val polygon: List<SmartErasePoint> = emptyList(),
    val rect: SmartEraseRect? = null
)

/**
 * eraseType and sourceImageUrl default to empty strings.
 */
data class SmartEraseDetectRequest(val sourceImageUrl: String = "", val pageIndex: Int = 0, val eraseType: String = "")

data class SmartEraseDetectResponse(
    val pageIndex: Int = 0,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val regions: List<SmartEraseRegion> = emptyList()
)

data class SmartEraseApplyRequest(
    val sourceImageUrl: String = "",
    val pageIndex: Int = 0,
    val eraseType: String = "",
    val regions: List<SmartEraseRegion> = emptyList(),
    val manualMaskUrl: String? = null
)

data class SmartEraseApplyResponse(val pageIndex: Int = 0, val resultImageUrl: String? = null, val provider: String? = null)
