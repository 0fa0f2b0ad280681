package com.zalsavo.kuaitutu.ui.word.compose.toolbar

import androidx.compose.foundation.layout.OO00O0O_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.OOOOO000
import androidx.compose.material3.j
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import oOO0.OO0O000_2

/**
 * 浮动编辑工具栏使用的 Composable 单例
 */
object ToolbarComposables {

    /**
     * “完成”按钮的内容：18dp 图标、4dp 间距和文字
     */
    val buttonContent: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1763647818,
        false,
        { rowScope: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                // Tracing start and end are both guarded by the same check, so every traced start
                // is matched by the end call further down.
                if (isTraceInProgress()) {
                    traceEventStart(-1763647818, changed, -1, "com.zalsavo.kuaitutu.ui.word.compose.toolbar.ComposableSingletons\$EditingFloatingToolbarKt.lambda-1.<anonymous> (EditingFloatingToolbar.kt:114)")
                }
                // The icon is built inside the composable lambda, so it is rebuilt on every pass
                // that is not skipped.
                val icon = OO0O000_2.OOOO(O0o0.OOO0_2.OOOO.OOOO())
                val modifier = Modifier
                // Icon first, then the 4-unit spacer, then the text; this call order is the order
                // the row lays them out.
                OOOOO000.OOO0(
                    icon,
                    null,
                    androidx.compose.foundation.layout.OO0O000_2.O0oo(modifier, OOoO0.O00OO_2.OO00(18f)),
                    0L,
                    composer,
                    432,
                    8
                )
                OO00O0O_2.OOOO(
                    androidx.compose.foundation.layout.OO0O000_2.oOOO(modifier, OOoO0.O00OO_2.OO00(4f)),
                    composer,
                    6
                )
                // Fixed label at size 14; the trailing integers are Compose change and default
                // bitmasks and must match the argument list.
                j.OOO0(
                    "完成",
                    null,
                    0L,
                    OOoO0.OO0000_2.OooO(14),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null
                ,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3078,
                    0b00,
                    131062
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Reached only when the inputs are unchanged and the composer allows skipping, so
                // the previous content is reused.
                composer.skipToGroupEnd()
            }
        }
    ) as (RowScope, Composer, Int) -> Unit
}
