package com.zalsavo.kuaitutu.ui.word.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the retry button on the paginated preview screen. */
object RetryButtonContent : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text("重试")
    }
}
