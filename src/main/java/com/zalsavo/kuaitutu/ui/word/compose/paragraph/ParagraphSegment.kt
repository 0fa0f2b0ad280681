/*
 * Pieces of a paragraph split for layout: a group of consecutive text runs, or a single image run.
 */
package com.zalsavo.kuaitutu.ui.word.compose.paragraph

import com.zalsavo.kuaitutu.ui.word.model.WordPaginatedRun

/** 段落中连续的文本段，或一个内联图片段。 */
sealed class ParagraphSegment {
    data class TextSegment(val runs: List<WordPaginatedRun>) : ParagraphSegment()
    data class ImageSegment(val run: WordPaginatedRun) : ParagraphSegment()
}
