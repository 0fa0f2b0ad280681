package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 水印开关（布局中的自定义视图）
 */
class WatermarkSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
