/*
 * Keeps one cloud PDF edit document as a Gson tree in memory, changes its page annotations in
 * place and uploads copies of it to the server. ensureLoaded fetches the document once an auth
 * token and a document id are known. onDocumentLoaded can also supply the document directly. The
 * annotation methods walk "pages" and then each page's "annotations" array, and skip entries of
 * the wrong JSON type. persistAsync sends a deep copy in the background, and a mutex lets only one
 * save run at a time.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.api.PdfEditorApi
import com.zalsavo.kuaitutu.data.remote.dto.PdfEditSaveRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Holds the cloud PDF edit document as JSON, edits its annotations and saves it back. */
class PdfEditDocumentStore(
    private val activity: AppCompatActivity,
    private val resolveCloudDocumentId: suspend () -> String?,
) {
    /**
     * Built on first use, so a store that never loads or saves never creates the API.
     */
    val api: PdfEditorApi by lazy { PdfEditorApiFactory() }
    private val saveMutex = Mutex()
    /**
     * SupervisorJob keeps one failed save coroutine from cancelling the other saves in this scope.
     */
    private val saveScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var cloudDocId: String? = null
        private set
    var documentJson: JsonObject? = null
        private set

    /**
     * A null document keeps any JSON already held, and only the id is replaced.
     */
    fun onDocumentLoaded(docId: String, document: JsonObject?) {
        cloudDocId = docId
        if (document != null) documentJson = document
    }

    /**
     * A missing or blank token gives null, which makes loading and saving stop early.
     */
    fun authHeader(): String? =
        AuthTokenStore.LocalDocumentCacheChecker.readToken(activity)?.takeIf { it.isNotBlank() }
            ?.let { "Bearer $it" }

    /**
     * Returns true without a network call when both the id and the JSON are already held.
     */
    suspend fun ensureLoaded(): Boolean {
        if (documentJson != null && cloudDocId != null) return true
        val auth = authHeader() ?: return false
        // A known id takes priority over the resolver, and the resolver runs only when no id is
        // held.
        val docId = cloudDocId ?: resolveCloudDocumentId() ?: return false
        cloudDocId = docId
        val res = withContext(Dispatchers.IO) { api.loadDocument(auth, docId) }
        // A document is accepted only from a successful HTTP response whose body code is 0.
        val doc = res?.takeIf { it.isSuccessful }?.body()?.takeIf { it.code == 0 }?.data?.document
        // JSON set during the suspended request, for example through onDocumentLoaded, is kept
        // rather than overwritten.
        if (doc != null && documentJson == null) documentJson = doc
        return documentJson != null
    }

    /**
     * Only the first annotation whose id matches, in page order, is passed to the mutator. The
     * mutator edits it in place.
     */
    fun updateAnnotation(id: String, mutator: (JsonObject) -> Unit): Boolean {
        val root = documentJson ?: return false
        val pages = root.get("pages")?.takeIf { it.isJsonArray }?.asJsonArray ?: return false
        for (p in pages) {
            val page = p.takeIf { it.isJsonObject }?.asJsonObject ?: continue
            val anns = page.get("annotations")?.takeIf { it.isJsonArray }?.asJsonArray ?: continue
            for (a in anns) {
                val ann = a.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                if (ann.get("id")?.takeIf { it.isJsonPrimitive }?.asString == id) {
                    mutator(ann)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Creates the "pages" array, the page and its "annotations" array as needed. For example, if
     * pages 0 and 1 exist and pageIndex is 3, a new page {pageIndex:3} is added at the end of the
     * array, not in sorted position.
     */
    fun appendAnnotation(pageIndex: Int, annotation: JsonObject) {
        val root = documentJson ?: return
        val pages = root.get("pages")?.takeIf { it.isJsonArray }?.asJsonArray
            ?: JsonArray().also { root.add("pages", it) }
        val page = pages.firstOrNull { p ->
            p.takeIf { it.isJsonObject }?.asJsonObject?.get("pageIndex")
                ?.takeIf { it.isJsonPrimitive }?.asInt == pageIndex
        }?.asJsonObject ?: JsonObject().apply {
            addProperty("pageIndex", pageIndex)
            add("annotations", JsonArray())
            pages.add(this)
        }
        val anns = page.get("annotations")?.takeIf { it.isJsonArray }?.asJsonArray
            ?: JsonArray().also { page.add("annotations", it) }
        anns.add(annotation)
    }

    /**
     * Each page gets a new array. Entries that are not objects, or that have no primitive id, are
     * always kept. An empty set leaves the contents unchanged.
     */
    fun removeAnnotations(ids: Set<String>) {
        val root = documentJson ?: return
        val pages = root.get("pages")?.takeIf { it.isJsonArray }?.asJsonArray ?: return
        pages.forEach { p ->
            val page = p.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            val anns = page.get("annotations")?.takeIf { it.isJsonArray }?.asJsonArray ?: return@forEach
            val kept = JsonArray()
            anns.filterNot { a ->
                val ann = a.takeIf { it.isJsonObject }?.asJsonObject ?: return@filterNot false
                val aid = ann.get("id")?.takeIf { it.isJsonPrimitive }?.asString ?: return@filterNot false
                aid in ids
            }.forEach { kept.add(it) }
            page.add("annotations", kept)
        }
    }

    /**
     * Only pages whose pageIndex matches are searched. The inline forEach lets return true exit
     * the whole method at the first match.
     */
    fun hasAnnotation(pageIndex: Int, predicate: (JsonObject) -> Boolean): Boolean {
        val root = documentJson ?: return false
        val pages = root.get("pages")?.takeIf { it.isJsonArray }?.asJsonArray ?: return false
        pages.forEach { p ->
            val page = p.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            if (page.get("pageIndex")?.takeIf { it.isJsonPrimitive }?.asInt != pageIndex) return@forEach
            val anns = page.get("annotations")?.takeIf { it.isJsonArray }?.asJsonArray ?: return@forEach
            anns.forEach { a ->
                val ann = a.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
                if (predicate(ann)) return true
            }
        }
        return false
    }

    fun persistAsync() {
        val docId = cloudDocId ?: return
        val auth = authHeader() ?: return
        // The deep copy isolates the upload from later edits, and the updatedAt stamp changes only
        // the copy.
        val snapshot = documentJson?.deepCopy() ?: return
        // The stamp is added only when a "meta" object already exists.
        snapshot.get("meta")?.takeIf { it.isJsonObject }?.asJsonObject
            ?.addProperty("updatedAt", isoNow())
        saveScope.launch {
            // Saves wait their turn on the lock, so uploads do not overlap.
            saveMutex.withLock {
                val body = PdfEditSaveRequest(document = snapshot)
                // Up to two save attempts, pausing after each failure.
                repeat(2) { attempt ->
                    val ok = runCatching {
                        val r = api.saveDocument(auth, docId, body)
                        r.isSuccessful && r.body()?.code == 0
                    }.getOrDefault(false)
                    if (ok) {
                        Log.d(TAG, "persist ok doc=$docId")
                        return@withLock
                    }
                    Log.w(TAG, "persist failed doc=$docId attempt=${attempt + 1}")
                    // This delay also follows the second failure, so the next queued save keeps
                    // waiting.
                    delay(1200)
                }
            }
        }
    }

    /**
     * Gives UTC time to the second with a literal Z. A new formatter is made on each call, because
     * SimpleDateFormat is not thread-safe.
     */
    fun isoNow(): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return fmt.format(Date())
    }

    companion object {
        private const val TAG = "PdfEditDocStore"
    }
}
