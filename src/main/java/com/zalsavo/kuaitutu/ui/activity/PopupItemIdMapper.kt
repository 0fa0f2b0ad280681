/*
 * A function object that converts a popup item to the string form of its id.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto

object PopupItemIdMapper : (ActivityPopupDto.PopupItem) -> CharSequence {
    override fun invoke(item: ActivityPopupDto.PopupItem): CharSequence {
        return item.id.toString()
    }
}
