/*
 * Adapts performConversion on the chosen Document into a suspend lambda that can be used as a
 * coroutine body.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.domain.model.Document

internal class StartConversionCoroutine(
    private val activity: DocumentConvertActivity,
    private val selected: Document) : suspend () -> Unit {

    override suspend fun invoke() {
        activity.performConversion(selected)
    }
}
