/*
 * Shows a list of image files as pages in a RecyclerView, decoding each file on a background pool
 * and caching the decoded bitmaps by adapter position. Binding uses a cached bitmap when there is
 * one; otherwise it blanks the view, decodes the file, and shows the result on the view's thread
 * only if the holder still has the same position and path. Each editing method recycles, drops or
 * re-keys cache entries so that keys keep matching positions. release() stops the pool and
 * recycles all cached bitmaps.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.BitmapUtil
import app.bitmap.setSafeImageBitmap
import com.zalsavo.kuaitutu.R
import java.util.concurrent.Executors

class ScanPageAdapter : RecyclerView.Adapter<ScanPageAdapter.PageViewHolder>() {

    private val imagePaths = mutableListOf<String>()
    // 位图缓存：position -> Bitmap
    private val bitmapCache = mutableMapOf<Int, Bitmap>()
    /**
     * Two worker threads, so at most two files decode at once and further requests wait in the
     * queue.
     */
    private val executor = Executors.newFixedThreadPool(2)

    fun setImages(paths: List<String>) {
        // Recycled before clearing because a new path list makes every position's cached bitmap
        // stale.
        bitmapCache.values.forEach { if (!it.isRecycled) it.recycle() }
        bitmapCache.clear()
        imagePaths.clear()
        imagePaths.addAll(paths)
        notifyDataSetChanged()
    }

    fun release() {
        executor.shutdownNow()
        bitmapCache.values.forEach { if (!it.isRecycled) it.recycle() }
        bitmapCache.clear()
    }

    fun removeAt(position: Int) {
        if (position >= 0 && position < imagePaths.size) {
            imagePaths.removeAt(position)
            // 清除对应缓存并重建 key 索引
            bitmapCache[position]?.let { if (!it.isRecycled) it.recycle() }
            bitmapCache.remove(position)
            notifyItemRemoved(position)
            // 重新整理缓存 key
            val rebuilt = mutableMapOf<Int, Bitmap>()
            for ((k, v) in bitmapCache) {
                // Keys above the removed index shift down by one: removing position 1 from keys
                // {0, 2, 3} gives {0, 1, 2}.
                if (k > position) rebuilt[k - 1] = v else rebuilt[k] = v
            }
            bitmapCache.clear()
            bitmapCache.putAll(rebuilt)
        }
    }

    /**
     * 替换指定位置图片路径，同时清空该 position 的旧 Bitmap 缓存
     */
    fun updateImage(position: Int, path: String) {
        if (position < 0 || position >= imagePaths.size) return
        imagePaths[position] = path
        bitmapCache[position]?.let { if (!it.isRecycled) it.recycle() }
        bitmapCache.remove(position)
        notifyItemChanged(position)
    }

    /**
     * 返回指定位置的图片路径
     */
    fun getImagePath(position: Int): String? =
        if (position in imagePaths.indices) imagePaths[position] else null

    /**
     * 返回全部路径快照
     */
    fun getAllPaths(): List<String> = imagePaths.toList()

    /**
     * 移动项目
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition !in imagePaths.indices || toPosition !in imagePaths.indices) return
        if (fromPosition == toPosition) return
        val item = imagePaths.removeAt(fromPosition)
        // Example: moving from 0 to 2 in [a, b, c] removes a, giving [b, c], then inserts it at
        // index 2, giving [b, c, a].
        imagePaths.add(toPosition, item)
        // 缓存按位置存储，移动后清空避免 Bitmap 与位置错位
        bitmapCache.values.forEach { if (!it.isRecycled) it.recycle() }
        bitmapCache.clear()
        notifyItemMoved(fromPosition, toPosition)
    }

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivPageImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scan_page, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val path = imagePaths[position]
        // The tag records which path this view was bound for, so a later decode callback can tell
        // whether the holder has been rebound.
        holder.imageView.setTag(R.id.tag_scan_page_image_path, path)

        // 命中缓存直接用，否则后台解码
        val cached = bitmapCache[position]
        if (cached != null && !cached.isRecycled) {
            holder.imageView.setSafeImageBitmap(cached)
            return
        }

        // Blanks a reused view so it does not show the previous page while the new file decodes.
        holder.imageView.setSafeImageBitmap(null)
        executor.execute {
            // 按 2048×2048 上限解码
            val bmp = BitmapUtil.loadFromFile(path, 2048, 2048) ?: return@execute
            // Posting runs the cache write and the view update on the view's thread, not on the
            // worker thread.
            holder.imageView.post {
                // 放入缓存
                if (imagePaths.getOrNull(position) == path) bitmapCache[position] = bmp
                setBitmapIfCurrent(holder, position, path, bmp)
            }
        }
    }

    // 仅当 holder 仍绑定在同一位置和同一路径时才显示解码结果
    private fun setBitmapIfCurrent(holder: PageViewHolder, position: Int, path: String, bitmap: Bitmap) {
        // The bindingAdapterPosition no longer matches once the holder is rebound elsewhere or its
        // item is removed.
        if (holder.bindingAdapterPosition == position &&
            holder.imageView.getTag(R.id.tag_scan_page_image_path) == path
        ) {
            holder.imageView.setSafeImageBitmap(bitmap)
        }
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        // 不回收缓存中的 Bitmap（可能还会被用到），仅清 View 引用
        holder.imageView.setTag(R.id.tag_scan_page_image_path, null)
        holder.imageView.setSafeImageBitmap(null)
    }

    override fun getItemCount() = imagePaths.size
}
