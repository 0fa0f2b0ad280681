package com.zalsavo.kuaitutu.ui.activity

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument callback that calls activity.refresh() each time it is invoked.
 */
class RefreshAction(private val activity: DocumentDetailActivity) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.refresh()
    }
}
