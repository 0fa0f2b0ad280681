package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 扫码取景框覆盖层（布局中的自定义视图）
 */
class ScanOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
