package com.zalsavo.kuaitutu.ui.word.compose.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 浮动编辑工具栏使用的 Composable 单例
 */
object ToolbarComposables {

    /**
     * “完成”按钮的内容：18dp 图标、4dp 间距和文字
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        // The icon is built inside the composable lambda, so it is rebuilt on every pass
        // that is not skipped.
        val icon = Icons.Default.Check
        val modifier = Modifier
        // Icon first, then the 4-unit spacer, then the text; this call order is the order
        // the row lays them out.
        Icon(
            icon,
            null,
            modifier.size(18.dp)
        )
        Spacer(
            modifier.width(4.dp)
        )
        // Fixed label at size 14.
        Text(
            "完成",
            fontSize = 14.sp
        )
    }
}
