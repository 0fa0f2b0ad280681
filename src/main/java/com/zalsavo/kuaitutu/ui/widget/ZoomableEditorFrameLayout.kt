package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet

/** 图片编辑器的可缩放视口。 */
class ZoomableEditorFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PinchZoomFrameLayout(context, attrs, defStyleAttr)
