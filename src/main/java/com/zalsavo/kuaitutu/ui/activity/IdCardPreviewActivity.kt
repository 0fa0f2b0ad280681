package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.bitmap.setSafeImageBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import java.io.File
import java.io.FileOutputStream

/** 弹窗数据转字符串 */
private val popupItemToString: (ActivityPopupDto.PopupItem) -> CharSequence = { it.id.toString() }

private fun rememberOnRetry(activity: IdCardPreviewActivity): () -> Unit {
    return { activity.retry() }
}

private fun rememberSaveToAlbumAction(activity: IdCardPreviewActivity): suspend () -> Unit {
    return { activity.saveToAlbum() }
}

private suspend fun LoadSignedUrlTask(
    context: Context,
    imagePath: String,
    adapter: IdCardPreviewActivity.IdCardImageAdapter,
    holder: IdCardPreviewActivity.IdCardImageAdapter.ViewHolder,
    imageView: ImageView,
    maxWidth: Int,
    maxHeight: Int,
) {
    // Any failure while signing the URL, including OSSManager errors, ends in the placeholder
    // image with the spinner hidden, so the cell never keeps spinning.
    try {
        val ossManager = OSSManager.getInstance(context)
        val signedUrl = ossManager.getSignedUrl(imagePath)
        Log.d("IdCardPreview", "签名URL: $signedUrl")
        adapter.showSignedImage(context, signedUrl, holder, imageView, maxWidth, maxHeight)
    } catch (e: Exception) {
        Log.e("IdCardPreview", "签名URL失败: ${e.message}")
        holder.progressBar.visibility = View.GONE
        imageView.setImageResource(R.drawable.ic_image_placeholder)
    }
}

private fun AdapterGlideTarget(
    holder: IdCardPreviewActivity.IdCardImageAdapter.ViewHolder,
    maxWidth: Int,
    maxHeight: Int,
    imageView: ImageView,
): CustomTarget<Bitmap> {
    return object : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            holder.progressBar.visibility = View.GONE

            val imageWidth = resource.width
            val imageHeight = resource.height
            val maxW = maxWidth
            val maxH = maxHeight

            // 按图片宽高比缩放到最大宽高之内
            val ratio = imageWidth.toFloat() / imageHeight.toFloat()
            val maxRatio = maxW.toFloat() / maxH.toFloat()

            var targetWidth: Int
            var targetHeight: Int

            // A source wider than the box's aspect is pinned to full width and its height derived;
            // otherwise height is pinned. Example: a 1600x1000 source (ratio 1.6) in a 400x300 box
            // (ratio 1.33) gives 400x250.
            if (ratio > maxRatio) {
                targetWidth = maxW
                targetHeight = (targetWidth / ratio).toInt()
            } else {
                targetHeight = maxH
                targetWidth = (targetHeight * ratio).toInt()
            }

            // These clamps only act if the float-to-int truncation in the first step overshoots;
            // normally the first step already lands inside the box.
            if (targetWidth > maxW) {
                targetWidth = maxW
                targetHeight = (maxW / ratio).toInt()
            }
            if (targetHeight > maxH) {
                targetHeight = maxH
                targetWidth = (maxH * ratio).toInt()
            }

            // The container is resized to the scaled size before the bitmap is set, so the image
            // shows in a box with its own aspect ratio.
            val params = holder.imageContainer.layoutParams
            params.width = targetWidth
            params.height = targetHeight
            holder.imageContainer.layoutParams = params

            imageView.setSafeImageBitmap(resource)
        }

        /**
         * Glide may recycle the bitmap after this call, so the view falls back to the placeholder
         * and must not keep a reference to the old bitmap.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        /**
         * The errorDrawable is ignored; a failed load always shows the fixed placeholder and hides
         * the spinner.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            holder.progressBar.visibility = View.GONE
            imageView.setImageResource(R.drawable.ic_image_placeholder)
        }
    }
}

private fun LoadBitmapTarget(
    progressBar: View,
    container: View,
    maxWidth: Int,
    maxHeight: Int,
    imageView: ImageView,
): CustomTarget<Bitmap> {
    return object : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            progressBar.visibility = View.GONE
            container.visibility = View.VISIBLE

            val imageWidth = resource.width
            val imageHeight = resource.height

            // 按图片宽高比缩放到最大宽高之内
            val ratio = imageWidth.toFloat() / imageHeight.toFloat()
            val maxRatio = maxWidth.toFloat() / maxHeight.toFloat()

            // Works like the adapter target, but also reveals the container, which may be hidden
            // while loading.
            var targetWidth: kotlin.Int
            var targetHeight: kotlin.Int

            if (ratio > maxRatio) {
                targetWidth = maxWidth
                targetHeight = (targetWidth / ratio).toInt()
            } else {
                targetHeight = maxHeight
                targetWidth = (targetHeight * ratio).toInt()
            }

            if (targetWidth > maxWidth) {
                targetWidth = maxWidth
                targetHeight = (maxWidth / ratio).toInt()
            }
            if (targetHeight > maxHeight) {
                targetHeight = maxHeight
                targetWidth = (targetHeight * ratio).toInt()
            }

            val params = container.layoutParams
            params.width = targetWidth
            params.height = targetHeight
            container.layoutParams = params

            imageView.setSafeImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        /**
         * On failure the container is still shown, so the placeholder is visible instead of an
         * empty gap.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            progressBar.visibility = View.GONE
            container.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_image_placeholder)
        }
    }
}

/**
 * Writes JPEG at quality 95, replacing any existing file. use closes the stream even when compress
 * throws. The returned flag is compress's own result.
 */
private fun compress(outputFile: File, output: Bitmap): Boolean {
    FileOutputStream(outputFile).use { fos ->
        return output.compress(Bitmap.CompressFormat.JPEG, 95, fos)
    }
}
