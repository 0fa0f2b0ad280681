/*
 * Runs stamp detection for one page of the cloud document open in PdfEditActivity and keeps each
 * stamp it finds as a movable image on the canvas. detect runs on the activity's lifecycle scope.
 * It needs an auth header and a loaded store, does the network work on Dispatchers.IO, then adds
 * one element per stamp and records it in two maps keyed by stamp id. Later calls share those
 * maps: stampIdOf turns a touched element back into an id, moveStamp and deleteNativeAnnotation
 * write through the store and persist, and StampOverlay removes elements by id.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.data.remote.api.PdfEditorApi
import com.zalsavo.kuaitutu.data.remote.dto.PdfNativeAnnotationDto
import com.zalsavo.kuaitutu.ui.widget.PdfEditCanvasView
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * PDF 编辑页的电子章识别：请求云端识别当前页的印章，把印章图作为可移动元素放到画布上，
 * 位置变化写回云端文档，长按删除并同步删除云端注释。
 */
class PdfEditStampDetectCoordinator(
    val activity: PdfEditActivity,
    private val store: PdfEditDocumentStore
) {
    /** Stamp elements on the canvas by annotation id. */
    class StampOverlay(private val canvas: PdfEditCanvasView, private val elements: Map<String, PdfEditCanvasView.Element>) {
        /**
         * Removes the canvas elements but keeps their map entries; an id with no entry is skipped.
         */
        fun removeElements(ids: Set<String>) = ids.forEach { id -> elements[id]?.let { canvas.removeElement(it) } }
    }

    class Binding(val progressLoading: ProgressBar, val stampOverlayView: StampOverlay)

    class Repositories(private val store: PdfEditDocumentStore) {
        fun pdfApi(): PdfEditorApi = store.api
        fun updatedAt(): String = store.isoNow()
    }

    /**
     * Filled only by detect. delete looks ids up here, so an id that detect never placed is
     * ignored.
     */
    val nativeStampAnnotations = HashMap<String, PdfNativeAnnotationDto>()
    /**
     * Written together with nativeStampAnnotations. This is the same map that StampOverlay and
     * stampIdOf read.
     */
    val nativeStampElements = HashMap<String, PdfEditCanvasView.Element>()
    val binding = Binding(activity.binding.progressLoading, StampOverlay(activity.binding.editCanvas, nativeStampElements))
    val repositories = Repositories(store)
    /**
     * Created on first use by fetchBitmap.
     */
    private val http by lazy { OkHttpClient() }

    /** Detects the stamps of [pageIndex] and places each seal image where the server found it. */
    fun detect(pageIndex: Int) {
        activity.lifecycleScope.launch {
            val auth = store.authHeader()
            // The check short-circuits, so ensureLoaded only runs when an auth header exists.
            if (auth == null || !store.ensureLoaded()) {
                FloatingToast.makeText(activity, "请先登录并同步文档后再识别印章", Toast.LENGTH_SHORT).show(); return@launch
            }
            // Returns without a toast; the spinner has not been shown yet.
            val docId = store.cloudDocId ?: return@launch
            binding.progressLoading.visibility = android.view.View.VISIBLE
            val res = withContext(Dispatchers.IO) { DetectStampsCoroutine(this@PdfEditStampDetectCoordinator, auth, docId, pageIndex).invoke(this) }
            // A null response, a failed response or a missing body all give an empty list, which
            // leads to the not-found toast.
            val stamps = res?.takeIf { it.isSuccessful }?.body()?.data?.stamps.orEmpty()
            for (stamp in stamps) {
                if (stamp.stampUrl == null || stamp.patchUrl == null) continue
                // Only the second value of the pair is used. Both images are fetched before the
                // bounds check below.
                val (_, seal) = withContext(Dispatchers.IO) { DetectStampPairLambda(this@PdfEditStampDetectCoordinator, stamp).invoke(this) }
                val b = stamp.bounds ?: continue
                // A stamp the document already carries an erase annotation for is not placed again.
                if (store.hasAnnotation(stamp.pageIndex, AlreadyDetectedFilter(stamp, b))) continue
                seal ?: continue
                // The server gives x, y, width and height. RectF needs left, top, right and
                // bottom, so x=100, y=50, w=80, h=40 becomes (100, 50, 180, 90).
                val element = activity.binding.editCanvas.addImage(seal, RectF(b.x.toFloat(), b.y.toFloat(), (b.x + b.width).toFloat(), (b.y + b.height).toFloat()))
                // A stamp id found again overwrites both map entries, but the earlier canvas
                // element stays on the canvas.
                nativeStampAnnotations[stamp.id] = PdfNativeAnnotationDto(stamp.id, "stamp", stamp.pageIndex, stamp.bounds)
                nativeStampElements[stamp.id] = element
            }
            binding.progressLoading.visibility = android.view.View.GONE
            // The count is every stamp the server returned, including those skipped above.
            FloatingToast.makeText(activity, if (stamps.isEmpty()) "未识别到印章" else "识别到${stamps.size}个印章", Toast.LENGTH_SHORT).show()
        }
    }

    /** Writes a moved stamp's rectangle (PDF points) back to its annotation and saves the document. */
    fun moveStamp(id: String, rect: RectF) {
        // Persists only when the store reports that it updated an annotation with this id.
        if (store.updateAnnotation(id, RectAnnotationWriter(rect.left, rect.top, rect.width(), rect.height(), this))) store.persistAsync()
    }

    /** Id of the stamp shown by [element], if it is one. */
    fun stampIdOf(element: PdfEditCanvasView.Element): String? = nativeStampElements.entries.firstOrNull { it.value === element }?.key

    /**
     * The removal runs in DeleteNativeStampLambda on the lifecycle scope.
     */
    fun delete(id: String) {
        val ann = nativeStampAnnotations[id] ?: return
        activity.lifecycleScope.launch(block = DeleteNativeStampLambda(this, ann, id))
    }

    /**
     * Returns false when the store cannot load or the page has no annotation whose "id" matches.
     * Otherwise it removes the annotation, starts the save and returns true.
     */
    suspend fun deleteNativeAnnotation(ann: PdfNativeAnnotationDto): Boolean {
        if (!store.ensureLoaded()) return false
        if (!store.hasAnnotation(ann.pageIndex) { it.get("id")?.asString == ann.id }) return false
        store.removeAnnotations(setOf(ann.id))
        store.persistAsync()
        return true
    }

    /**
     * A non-2xx response, a missing body, an undecodable image or any exception all give null.
     */
    suspend fun fetchBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            http.newCall(Request.Builder().url(url).build()).execute().use { r ->
                if (!r.isSuccessful) null else r.body?.byteStream()?.use { BitmapFactory.decodeStream(it) }
            }
        }.getOrNull()
    }
}
