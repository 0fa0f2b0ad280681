/*
 * Loads an image into an ImageView in two coroutine steps: it first signs objectKeyOrUrl on an IO
 * scope, then, back on the main thread, hands the signed URL to Glide. currentRequests remembers
 * the latest request key for each view, and the steps check it, so a view reused for a new image
 * drops the older result. pendingSigns lets concurrent callers with the same key await one
 * signing. cancelLoad forgets the view and clears its Glide load, and cancelPendingRequest cancels
 * a signing in progress.
 */
package com.zalsavo.kuaitutu.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.zalsavo.kuaitutu.core.manager.OSSManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.WeakHashMap

/**
 * Loads stored (OSS) images into ImageViews: the URL is signed through [OSSManager] first (one
 * signing per request key at a time), and a failed load is retried once with a fresh signature.
 */
object OssImageLoader {
    /**
     * Weak keys let an entry disappear once its ImageView is no longer referenced elsewhere. Every
     * access holds the lock on this map.
     */
    private val currentRequests = WeakHashMap<ImageView, String>()
    private val pendingSigns = HashMap<String, Deferred<String>>()
    /**
     * SupervisorJob keeps one failed signing from cancelling the others on this scope.
     */
    private val signScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        // Walks the ContextWrapper chain down to an Activity. An application context yields null.
        while (c is ContextWrapper) { if (c is Activity) return c; c = c.baseContext }
        return null
    }

    fun isViewAlive(context: Context, imageView: ImageView): Boolean {
        val activity = activityOf(context) ?: activityOf(imageView.context)
        // With no Activity found the view counts as alive, so loads still run for contexts that
        // are not Activities.
        return activity == null || (!activity.isFinishing && !activity.isDestroyed)
    }

    fun isRequestCurrent(imageView: ImageView, requestKey: String): Boolean =
        synchronized(currentRequests) { currentRequests[imageView] == requestKey }

    fun glideRequestManager(context: Context, imageView: ImageView): RequestManager? =
        if (isViewAlive(context, imageView)) Glide.with(imageView) else null

    fun launchForImageView(context: Context, imageView: ImageView, block: suspend CoroutineScope.() -> Unit) {
        val owner = (activityOf(context) ?: activityOf(imageView.context)) as? LifecycleOwner
        // The Activity's lifecycleScope ends the work when the Activity is destroyed, while the
        // MainScope fallback is tied to no lifecycle.
        val scope = owner?.lifecycleScope ?: MainScope()
        // Posted to the main thread, never run at once: a retry started in Glide's failure callback may not clear or start loads there.
        scope.launch(Dispatchers.Main, block = LaunchForImageViewContinuation(context, imageView, block))
    }

    fun cancelPendingRequest(requestKey: String) {
        // The entry is removed under the lock and cancelled outside it, so callers awaiting it see
        // a cancellation.
        synchronized(pendingSigns) { pendingSigns.remove(requestKey) }?.cancel()
    }

    suspend fun fetchSignedUrl(ossManager: OSSManager, originalUrl: String, requestKey: String): String {
        val deferred = synchronized(pendingSigns) {
            // A second caller with the same key gets the running Deferred instead of starting a
            // new signing.
            pendingSigns.getOrPut(requestKey) { signScope.async { ossManager.getSignedUrl(originalUrl) } }
        }
        return try { deferred.await() } finally {
            // Removes the entry only if it is still this Deferred, so a newer signing stored under
            // the same key after a cancel is kept.
            synchronized(pendingSigns) { if (pendingSigns[requestKey] === deferred) pendingSigns.remove(requestKey) }
        }
    }

    fun cancelLoad(imageView: ImageView) {
        synchronized(currentRequests) { currentRequests.remove(imageView) }
        glideRequestManager(imageView.context, imageView)?.clear(imageView)
    }

    fun loadSignedImage(
        context: Context, signedUrl: String, imageView: ImageView, placeholder: Int?, errorImage: Int?,
        baseCacheKey: String, onResult: ((Boolean) -> Unit)?, maxDimension: Int,
    ) {
        // A null manager means the Activity is finishing or destroyed, so nothing loads and
        // onResult is not called.
        val manager = glideRequestManager(context, imageView) ?: return
        var request = manager.load(signedUrl).signature(ObjectKey(baseCacheKey))
        placeholder?.let { request = request.placeholder(it) }
        errorImage?.let { request = request.error(it) }
        if (maxDimension > 0) request = request.override(maxDimension, maxDimension)
        // Both callbacks return false so Glide still shows the image or the error drawable itself.
        // onResult only reports the outcome.
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                onResult?.invoke(false); return false
            }
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                onResult?.invoke(true); return false
            }
        }).into(imageView)
    }

    fun loadImage(
        context: Context, objectKeyOrUrl: String, imageView: ImageView, placeholderRes: Int? = null, errorRes: Int? = null,
        cacheKey: String? = null, maxLoadDimension: Int = 0, listener: ((Boolean) -> Unit)? = null,
    ) {
        // Without a cacheKey the query is dropped, so a/b.jpg?sig=1 and a/b.jpg?sig=2 share the
        // cache key a/b.jpg.
        val baseCacheKey = cacheKey ?: objectKeyOrUrl.substringBefore("?")
        // Adding the view's identity hash, as in a/b.jpg#1234, gives each view its own key, so two
        // views loading the same image neither share nor cancel each other's signing.
        val requestKey = "$baseCacheKey#${System.identityHashCode(imageView)}"
        // Recorded before any coroutine starts, so an older load for this view already sees that
        // it is no longer current.
        synchronized(currentRequests) { currentRequests[imageView] = requestKey }
        val ossManager = OSSManager.getInstance(context.applicationContext)
        launchForImageView(context, imageView, LoadSuspendPlaceholder(context, imageView, placeholderRes))
        launchForImageView(context, imageView) {
            // Any exception while signing falls back to objectKeyOrUrl as given.
            val signed = try { SignedUrlContinuation(ossManager, objectKeyOrUrl, requestKey).invoke(this) } catch (e: Exception) { objectKeyOrUrl }
            // Stops if another loadImage or cancelLoad changed this view's key while signing was
            // in flight.
            if (!isRequestCurrent(imageView, requestKey)) return@launchForImageView
            loadSignedImage(context, signed, imageView, placeholderRes, errorRes, baseCacheKey,
                ResignRetryCallback(context, imageView, requestKey, listener, placeholderRes, errorRes, baseCacheKey,
                    maxLoadDimension, ossManager, objectKeyOrUrl), maxLoadDimension)
        }
    }

    fun loadImage(context: Context, imageUrl: String, targetImageView: ImageView, placeholderResId: Int?, errorResId: Int?, fileName: String?) =
        loadImage(context, imageUrl, targetImageView, placeholderResId, errorResId, fileName, 0, null)

    /**
     * errorRes defaults to the placeholder, so a failed load keeps showing it.
     */
    fun load(context: Context, imageUrl: String, imageView: ImageView, placeholderRes: Int? = null, errorRes: Int? = placeholderRes, cacheKey: String? = null) =
        loadImage(context, imageUrl, imageView, placeholderRes, errorRes, cacheKey, 0, null)
}
