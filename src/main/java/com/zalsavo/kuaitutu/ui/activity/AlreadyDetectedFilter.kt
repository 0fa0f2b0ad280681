package com.zalsavo.kuaitutu.ui.activity

import com.google.gson.JsonObject
import com.zalsavo.kuaitutu.data.remote.dto.PdfDetectedStampDto
import com.zalsavo.kuaitutu.data.remote.dto.PdfEditRectDto

class AlreadyDetectedFilter(
    private val stamp: PdfDetectedStampDto,
    private val bounds: PdfEditRectDto,
) : (JsonObject) -> Boolean {
    // An erase annotation counts as this stamp if its id matches, or if it sits within 2 units of the stamp's position.
    override fun invoke(ann: JsonObject): Boolean {
                    val id = ann.get("id")?.takeIf { it.isJsonPrimitive }?.asString ?: return false
                    if (!id.startsWith("erase_")) return false
                    // An exact id match wins before the position check, so annotations without
                    // coordinates can still match.
                    if (id == "erase_${stamp.id}") return true
                    // A missing or non-primitive coordinate means no match rather than an error.
                    val x = ann.get("x")?.takeIf { it.isJsonPrimitive }?.asDouble ?: return false
                    val y = ann.get("y")?.takeIf { it.isJsonPrimitive }?.asDouble ?: return false
                    // Example: stamp at (100, 50), annotation at (101.5, 48) is within 2 on both
                    // axes, so it matches.
                    return kotlin.math.abs(x - bounds.x) <= 2.0 && kotlin.math.abs(y - bounds.y) <= 2.0
    }
}
