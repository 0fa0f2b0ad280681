package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseRegion
import com.zalsavo.kuaitutu.data.repository.SmartEraseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 智能擦除（图片编辑与 PDF 编辑共用）：文字、人物由服务端识别出区域（图片像素坐标），自动取全部、手动取点中的；
 * 自由取涂抹的笔画。应用时上传原图与遮罩（白色为擦除处），取回服务端擦除后的图片。
 */
class SmartEraseSession(context: Context) {
    private val repository = SmartEraseRepository(context)
    private val http by lazy { OkHttpClient() }
    var eraseType = TYPE_TEXT
    var manual = false
    var regions: List<SmartEraseRegion> = emptyList()
        private set
    val picked = ArrayList<SmartEraseRegion>()
    private var source: Bitmap? = null
    private var sourceUrl: String? = null

    /** The regions to erase: every detected one (自动) or the tapped ones (手动). */
    fun chosen(): List<SmartEraseRegion> = if (manual) picked else regions

    /** The regions the overlay shows: in 手动 only the tapped ones. */
    fun shown(): List<SmartEraseRegion> = if (eraseType == TYPE_FREE) emptyList() else chosen()

    /** The status line: [freeHint] while strokes are drawn, else what was detected and what 应用 will erase. */
    fun status(freeHint: String): String = when {
        eraseType == TYPE_FREE -> freeHint
        regions.isEmpty() -> "选择文字或人物自动识别，或自由涂抹"
        manual -> "点选要擦除的区域，已选${picked.size}处"
        else -> "识别到${regions.size}处，将全部擦除"
    }

    fun clear() { regions = emptyList(); picked.clear() }

    /** Uploads [bitmap] (once per picture) and has the server find its regions of [type]. */
    suspend fun detect(bitmap: Bitmap, pageIndex: Int, type: String): Result<List<SmartEraseRegion>> {
        eraseType = type
        clear()
        val url = upload(bitmap).getOrElse { return Result.failure(it) }
        return repository.detect(url, pageIndex, type).map { it.regions.also { found -> regions = found } }
    }

    /** Picks or unpicks the detected region under ([x], [y]), in picture pixels; false when there is none. */
    fun tap(x: Float, y: Float): Boolean {
        val hit = regions.lastOrNull { boundsOf(it).contains(x, y) } ?: return false
        if (!picked.remove(hit)) picked.add(hit)
        return true
    }

    /** Uploads [mask] and has the server erase it, with the chosen regions, from [bitmap]; the erased picture. */
    suspend fun apply(bitmap: Bitmap, pageIndex: Int, mask: Bitmap): Result<Bitmap> = runCatching {
        val url = upload(bitmap).getOrThrow()
        val maskUrl = repository.uploadBitmapCoroutine(Bitmap.CompressFormat.PNG, "smart_erase_mask", 100, mask).getOrThrow()
        val regions = if (eraseType == TYPE_FREE) emptyList() else chosen()
        val result = repository.apply(url, pageIndex, eraseType, regions, maskUrl).getOrThrow()
        withContext(Dispatchers.IO) {
            http.newCall(Request.Builder().url(result.resultImageUrl ?: error("擦除失败")).build()).execute()
                .use { r -> r.body?.byteStream()?.use(BitmapFactory::decodeStream) } ?: error("擦除结果下载失败")
        }
    }

    private suspend fun upload(bitmap: Bitmap): Result<String> {
        sourceUrl?.takeIf { source === bitmap }?.let { return Result.success(it) }
        return repository.uploadBitmapCoroutine(Bitmap.CompressFormat.PNG, "smart_erase_source", 100, bitmap)
            .onSuccess { source = bitmap; sourceUrl = it }
    }

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_PERSON = "person"
        const val TYPE_FREE = "free"

        /** A region's bounds: its polygon's (three or more points), else its rect. */
        fun boundsOf(region: SmartEraseRegion): RectF = if (region.polygon.size >= 3)
            RectF(region.polygon.minOf { it.x }, region.polygon.minOf { it.y }, region.polygon.maxOf { it.x }, region.polygon.maxOf { it.y })
        else region.rect?.let { RectF(it.x, it.y, it.x + it.width, it.y + it.height) } ?: RectF()
    }
}
