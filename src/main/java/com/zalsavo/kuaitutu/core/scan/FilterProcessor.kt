/*
 * Maps an edit-screen filter choice onto ScanFilters and ScanPostProcessor. ORIGINAL returns the
 * very same bitmap, and every other choice returns a new one.
 */
package com.zalsavo.kuaitutu.core.scan

import android.graphics.Bitmap

/**
 * 扫描编辑页的滤镜处理器
 */
class FilterProcessor {

    enum class Filter { ORIGINAL, ENHANCE, GRAYSCALE, BLACK_WHITE, AUTO }

    fun apply(bitmap: Bitmap, filter: Filter): Bitmap = when (filter) {
        Filter.ORIGINAL -> bitmap
        Filter.ENHANCE -> ScanFilters.enhance(bitmap)
        Filter.GRAYSCALE -> ScanFilters.grayscale(bitmap)
        Filter.BLACK_WHITE -> ScanFilters.blackWhite(bitmap)
        // AUTO stretches the levels first and then enhances the result.
        Filter.AUTO -> ScanFilters.enhance(ScanPostProcessor.process(bitmap))
    }
}
