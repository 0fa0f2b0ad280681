package com.zalsavo.kuaitutu.ui.word.compose.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared text contents used by the editor toolbar's buttons and dialogs.
 */
object EditorToolbarComposables {
    /**
     * RowScope receiver lets this fill button content slots.
     */
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text("取消")
    }

    /**
     * No receiver, so it fits plain slots such as a dialog title.
     */
    val lambda_2: @Composable () -> Unit = {
        Text("对齐方式")
    }

    val lambda_3: @Composable RowScope.() -> Unit = {
        Text("完成")
    }

    val lambda_4: @Composable () -> Unit = {
        Text("字体样式")
    }
}
