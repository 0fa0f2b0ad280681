/*
 * Maps a popup item to the string form of its id, returned as a CharSequence.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto

object PopupIdMapper : (ActivityPopupDto.PopupItem) -> CharSequence {
    override fun invoke(popup: ActivityPopupDto.PopupItem): CharSequence {
        return popup.id.toString()
    }
}
