/*
 * A shared photo callback that ignores its argument and does nothing.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto

/**
 * 提供默认空操作回调。
 */
object NoOpPhotoAction : (IdPhoto) -> Unit {
    override fun invoke(idPhoto: IdPhoto) = Unit
}
