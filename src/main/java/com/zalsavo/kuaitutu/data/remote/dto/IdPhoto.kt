/*
 * Models ID-photo specs, clothes templates, made photos and beauty settings as Gson parses them.
 * IdPhotoSpec is bound through @JsonAdapter to IdPhotoSpecSizeFallback. That adapter lets Gson
 * parse the raw fields, then copies the photo sizes into any plain width or height fields left at
 * zero. IdPhoto embeds a spec and its export addresses, and each address is parsed by its own
 * adapter.
 */
package com.zalsavo.kuaitutu.data.remote.dto

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** An ID-photo specification (size in mm and px). The server sends photoWidthMm etc.; widthMm etc. follow them unless given. */
@JsonAdapter(IdPhotoSpecSizeFallback::class)
data class IdPhotoSpec(
    val id: Int = 0,
    val name: String = "",
    val category: String? = null,
    val photoWidthMm: Float = 0f,
    val photoHeightMm: Float = 0f,
    val photoWidthPx: Int = 0,
    val photoHeightPx: Int = 0,
    val isHot: Boolean = false,
    val widthMm: Float = photoWidthMm,
    val heightMm: Float = photoHeightMm,
    val widthPx: Int = photoWidthPx,
    val heightPx: Int = photoHeightPx,
    val dpi: Int = 300,
    val hideInput: Boolean = false,
    val requirements: Requirements? = null
) {
    /**
     * Size bounds in KB and a background value. Every field may be absent.
     */
    data class Requirements(val kbMin: Int? = null, val kbMax: Int? = null, val background: String? = null)
}

/** Fills widthMm etc. from photoWidthMm etc. when they are left out of the parsed data. */
private class IdPhotoSpecSizeFallback : TypeAdapterFactory {
    /**
     * The unchecked casts hold because Gson asks this factory only for IdPhotoSpec, the type it
     * annotates.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // The delegate is the adapter Gson would use without this factory, so reading through it
        // does not recurse back here.
        val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<IdPhotoSpec>
        return object : TypeAdapter<IdPhotoSpec>() {
            // Writing passes the value through unchanged.
            override fun write(out: JsonWriter, value: IdPhotoSpec?) = delegate.write(out, value)
            // A JSON null yields null. Otherwise a zero size counts as missing, even when the JSON
            // sent 0. This step is needed because on parse the constructor defaults do not see the
            // parsed photo sizes. For example, photoWidthMm 35 with no widthMm gives widthMm 35,
            // while a sent widthMm of 33 stays 33.
            override fun read(reader: JsonReader): IdPhotoSpec? = delegate.read(reader)?.let {
                it.copy(
                    widthMm = if (it.widthMm == 0f) it.photoWidthMm else it.widthMm,
                    heightMm = if (it.heightMm == 0f) it.photoHeightMm else it.heightMm,
                    widthPx = if (it.widthPx == 0) it.photoWidthPx else it.widthPx,
                    heightPx = if (it.heightPx == 0) it.photoHeightPx else it.heightPx
                )
            }
        } as TypeAdapter<T>
    }
}

data class IdPhotoSpecListResponse(val list: List<IdPhotoSpec> = emptyList())

/** A clothes template for ID photos. */
data class IdPhotoClothes(
    val id: Int = 0,
    val name: String? = null,
    val gender: String? = null,
    val templateUrl: String? = null,
    val thumbnailUrl: String? = null,
    val isVip: Boolean = false
)

/** A made ID photo. */
data class IdPhoto(
    val id: Int = 0,
    val title: String? = null,
    val specId: Int? = null,
    val spec: IdPhotoSpec? = null,
    val sizeSpec: String? = null,
    val backgroundColor: String? = null,
    val backgroundType: String? = null,
    val bgMode: Int? = null,
    val originalUrl: String? = null,
    val mattingUrl: String? = null,
    val processedUrl: String? = null,
    val clothesUrl: String? = null,
    val clothesId: Int? = null,
    val exportUrls: ExportUrls? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) {
    /** Each address comes as a string or as an object holding it (url, exportUrl, layoutUrl…). */
    data class ExportUrls(
        @JsonAdapter(StringOrUrlObjectAdapter::class) val standard: String? = null,
        @JsonAdapter(StringOrUrlObjectAdapter::class) val hd: String? = null,
        @JsonAdapter(StringOrUrlObjectAdapter::class) val layout: String? = null
    )
}

/**
 * Absent fields default to an empty list, page 1 and pageSize 20.
 */
data class IdPhotoListResponse(val list: List<IdPhoto> = emptyList(), val total: Int = 0, val page: Int = 1, val pageSize: Int = 20)

data class SyncMattingRequest(val mattingUrl: String? = null)

/** Beauty settings applied to an ID photo. */
data class BeautyParams(
    val whitening: Int = 0,
    val smoothing: Int = 0,
    val thinFace: Int = 0,
    val bigEyes: Int = 0
)
