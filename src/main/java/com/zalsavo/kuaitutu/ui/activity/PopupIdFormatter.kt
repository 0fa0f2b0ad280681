/*
 * Turns a popup item into its id as text, a shape that joinToString accepts as a transform.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto

/** 弹窗 ID 格式化 */
object PopupIdFormatter : (ActivityPopupDto.PopupItem) -> CharSequence {
    override fun invoke(it: ActivityPopupDto.PopupItem): CharSequence = it.id.toString()
}
