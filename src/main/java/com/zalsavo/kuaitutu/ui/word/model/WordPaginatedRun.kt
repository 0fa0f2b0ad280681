/*
 * Models a paragraph's runs as styled text or inline images, and rewrites their text from an
 * edited plain string. The old and new strings are compared by common prefix and suffix, so only
 * the changed span is rewritten while image runs and style fields stay in place.
 */
package com.zalsavo.kuaitutu.ui.word.model

/** 文本段（run）：一段同样式的文字，或带 imageId 的内联图片。尺寸单位为 pt。 */
data class WordPaginatedRun(
    val text: String = "",
    val bold: Boolean? = null,
    val italic: Boolean? = null,
    val underline: Boolean? = null,
    val strike: Boolean? = null,
    val color: String? = null,
    val fontSize: Double? = null,
    val imageId: String? = null,
    val altText: String? = null,
    val widthPt: Double? = null,
    val heightPt: Double? = null,
) {
    /**
     * Any run with an imageId counts as an image, whatever its text holds.
     */
    val isImage: Boolean get() = imageId != null
}

/** 各文本段文字依次相连（图片段不计）。 */
internal fun List<WordPaginatedRun>.plainText(): String = filterNot { it.isImage }.joinToString("") { it.text }

/**
 * 用新的纯文本替换各文本段的内容，只改动新旧文本之间不同的部分，
 * 保留图片段以及未改动文字所在段的结构。
 */
internal fun List<WordPaginatedRun>.replacePlainTextPreservingStructure(newText: String): List<WordPaginatedRun> {
    val oldText = filterNot { it.isImage }.joinToString("") { it.text }
    // Unchanged text returns the same list instance.
    if (oldText == newText) return this

    val textIndices = indices.filterNot { this[it].isImage }
    if (textIndices.isEmpty()) {
        return if (newText.isEmpty()) {
            this
        } else {
            // With no text runs, the new text is appended after the images as an unstyled run.
            this + WordPaginatedRun(text = newText)
        }
    }

    val maxPrefix = minOf(oldText.length, newText.length)
    var prefix = 0
    while (prefix < maxPrefix && oldText[prefix] == newText[prefix]) prefix++
    // 公共后缀不与公共前缀重叠
    val maxSuffix = minOf(oldText.length - prefix, newText.length - prefix)
    var suffix = 0
    while (suffix < maxSuffix && oldText[oldText.lastIndex - suffix] == newText[newText.lastIndex - suffix]) suffix++
    val replaceStart = prefix
    val replaceEnd = oldText.length - suffix
    // For runs "ab","cd" and new text "abXd": prefix is 2, suffix is 1, so the span [2,3) of
    // "abcd" becomes "X".
    val replacement = newText.substring(prefix, newText.length - suffix)

    // 替换文字放入第一个结束位置不早于替换起点的文本段
    val insertionRunIndex = textIndices.firstOrNull { index ->
        val runEnd = textIndices.takeWhile { it <= index }.sumOf { this[it].text.length }
        // At a run boundary the earlier run wins, so in the example "X" goes into "ab" and takes
        // its style.
        replaceStart <= runEnd
    } ?: textIndices.last()

    var cursor = 0
    // The cursor advances only over text runs, so its offsets match oldText. Runs emptied by a
    // deletion stay in the list with empty text.
    return mapIndexed { index, run ->
        if (run.isImage) {
            run
        } else {
            val runStart = cursor
            val runEnd = cursor + run.text.length
            cursor = runEnd

            // Keeps the part of this run that lies before the span and the part after it. In the
            // example this gives "abX" and "d".
            val before = if (replaceStart > runStart) {
                run.text.substring(0, (replaceStart - runStart).coerceIn(0, run.text.length))
            } else {
                ""
            }
            val after = if (replaceEnd < runEnd) {
                run.text.substring((replaceEnd - runStart).coerceIn(0, run.text.length))
            } else {
                ""
            }
            val middle = if (index == insertionRunIndex) replacement else ""
            run.copy(text = before + middle + after)
        }
    }
}
