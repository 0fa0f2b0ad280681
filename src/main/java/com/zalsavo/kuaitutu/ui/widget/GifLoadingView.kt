package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 加载动画 ImageView：playAnimation 播放当前图片的动画（可动画的 drawable），cancelAnimation 停止
 */
class GifLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun playAnimation() {
        (drawable as? Animatable)?.start()
    }

    fun cancelAnimation() {
        (drawable as? Animatable)?.stop()
    }
}
