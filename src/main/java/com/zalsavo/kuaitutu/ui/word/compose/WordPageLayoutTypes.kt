/*
 * Small value types for page layout: block and image positions, image sizes in dp, and page-jump
 * commands.
 */
package com.zalsavo.kuaitutu.ui.word.compose

import androidx.compose.ui.unit.Dp

/** 块在页面正文层中的左上角位置。 */
data class BlockPosition(val x: Dp, val y: Dp)

data class ImageOffset(val x: Dp, val y: Dp)

data class ImageSizeDp(val width: Dp, val height: Dp)

/** 外部翻页命令，pageIndex 从 0 开始。 */
data class WordPageCommand(val pageIndex: Int)
