package com.zalsavo.kuaitutu.ui.word.compose.table

import androidx.compose.ui.unit.Dp

/**
 * 表格列宽布局结果：每一列的宽度与表格总宽度。
 */
internal data class TableColumnLayout(
    val columns: List<Dp>,
    val tableWidth: Dp
)
