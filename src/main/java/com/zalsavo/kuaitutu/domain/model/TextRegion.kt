/*
 * A detected text area: rect holds its pixel bounds and bounds returns that same rect. A random id
 * is created unless one is given.
 */
package com.zalsavo.kuaitutu.domain.model

import android.graphics.Rect
import android.graphics.RectF
import java.util.UUID

/** 图片中检测到的一块文字区域（像素坐标）。 */
data class TextRegion(
    val id: String = UUID.randomUUID().toString(),
    val boundingBox: RectF? = null,
    val rect: Rect,
    val text: String = "",
    val selected: Boolean = false
) {
    val bounds: Rect get() = rect
}
