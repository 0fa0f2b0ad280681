/*
 * Copies a rectangle's float position and size into an annotation JSON object as doubles, then
 * stamps it with the repositories' update time.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.google.gson.JsonObject

class RectAnnotationWriter(
    private val ptX: Float,
    private val ptY: Float,
    private val ptW: Float,
    private val ptH: Float,
    private val coordinator: PdfEditStampDetectCoordinator,
) : (JsonObject) -> Unit {
    override fun invoke(ann: JsonObject) {
                    // addProperty replaces existing keys, so repeated calls leave only the latest
                    // rectangle and timestamp.
                    ann.addProperty("x", ptX.toDouble())
                    ann.addProperty("y", ptY.toDouble())
                    ann.addProperty("width", ptW.toDouble())
                    ann.addProperty("height", ptH.toDouble())
                    ann.addProperty("updatedAt", coordinator.repositories.updatedAt())
    }
}
