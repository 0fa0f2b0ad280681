package com.zalsavo.kuaitutu.util

import android.content.Context

/** 提示工具：与 [FloatingToast] 同样的悬浮提示。 */
object ToastUtils {
    fun makeText(context: Context, text: CharSequence, duration: Int): FloatingToast =
        FloatingToast.makeText(context, text, duration)
}
