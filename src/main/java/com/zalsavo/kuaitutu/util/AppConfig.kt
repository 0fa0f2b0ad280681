/*
 * Serves as the picture selector's engine factory and hands it one shared Glide-backed
 * ImageEngine. Each loading call starts a fresh Glide request through Glide.with on the given
 * context and into the given view. When a new request targets a view, Glide replaces that view's
 * earlier request. Only the image engine is supplied, and every other create call returns null.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.IBridgeLoaderFactory
import com.luck.picture.lib.engine.CompressEngine
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ExtendLoaderEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.luck.picture.lib.engine.SandboxFileEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.engine.VideoPlayerEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 图片选择器全局引擎：图片用 Glide 加载，其余引擎使用选择器的默认实现。
 */
object AppConfig : PictureSelectorEngine {

    /**
     * Created once and returned on every createImageLoaderEngine call, so all selector screens
     * share this instance.
     */
    private val glideImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // override makes Glide decode for the width and height the selector asks for, instead
            // of the view's measured size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            // Album covers load as a Bitmap at 180 by 180 px and are center-cropped, so every
            // cover fills the same square.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            // Grid cells use a 200 by 200 px center crop, which keeps thumbnails uniform in size.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
        }

        override fun pauseRequests(context: Context) {
            // Pause and resume act on every request of Glide's manager for this context, not only
            // on this engine's requests.
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }

    override fun createImageLoaderEngine(): ImageEngine = glideImageEngine
    override fun createCompressEngine(): CompressEngine? = null
    override fun createCompressFileEngine(): CompressFileEngine? = null
    override fun createLoaderDataEngine(): ExtendLoaderEngine? = null
    override fun createVideoPlayerEngine(): VideoPlayerEngine<*>? = null
    override fun onCreateLoader(): IBridgeLoaderFactory? = null
    override fun createSandboxFileEngine(): SandboxFileEngine? = null
    override fun createUriToFileTransformEngine(): UriToFileTransformEngine? = null
    override fun createLayoutResourceListener(): OnInjectLayoutResourceListener? = null
    override fun getResultCallbackListener(): OnResultCallbackListener<LocalMedia>? = null
}
