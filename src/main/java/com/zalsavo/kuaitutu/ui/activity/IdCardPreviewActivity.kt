/*
 * Shows the one or two page images of an ID card record, and saves them as one stacked JPEG. retry
 * resolves the image paths, first from the database (an ID card row, else a document's pages) and
 * else from a local file path passed in the intent, then fills both the stacked "all" view through
 * loadSide and the pager adapter. Local paths go to Glide directly; other paths first get a signed
 * URL from OSSManager. Both Glide targets resize a container to the image's aspect ratio inside a
 * maximum box. saveToAlbum merges the decodable pages and copies the result into MediaStore.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.ContentValues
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
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.core.scan.ScanImageUtils
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.databinding.ActivityIdCardPreviewBinding
import com.zalsavo.kuaitutu.databinding.ItemIdCardImageBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/** 弹窗数据转字符串 */
private val popupItemToString: (ActivityPopupDto.PopupItem) -> CharSequence = { it.id.toString() }

/**
 * Wraps retry in a lambda; onCreate uses it as the click action of the loading overlay, so tapping
 * it reloads the record.
 */
private fun rememberOnRetry(activity: IdCardPreviewActivity): () -> Unit {
    return { activity.retry() }
}

private fun rememberSaveToAlbumAction(activity: IdCardPreviewActivity): suspend () -> Unit {
    return { activity.saveToAlbum() }
}

/**
 * Resolves a remote image path to a signed URL and hands it to the adapter for loading. Any
 * exception, from getInstance or from URL generation, is caught: the item's progress view is
 * hidden and the placeholder is shown instead.
 */
private suspend fun LoadSignedUrlTask(
    context: Context,
    imagePath: String,
    adapter: IdCardPreviewActivity.IdCardImageAdapter,
    holder: IdCardPreviewActivity.IdCardImageAdapter.ViewHolder,
    imageView: ImageView,
    maxWidth: Int,
    maxHeight: Int,
) {
    try {
        val ossManager = OSSManager.getInstance(context)
        val signedUrl = ossManager.generateSignedUrlWithAutoRefresh(imagePath)
        Log.d("IdCardPreview", "签名URL: $signedUrl")
        adapter.showSignedImage(context, signedUrl, holder, imageView, maxWidth, maxHeight)
    } catch (e: Exception) {
        Log.e("IdCardPreview", "签名URL失败: ${e.message}")
        holder.progressBar.visibility = View.GONE
        imageView.setImageResource(R.drawable.ic_image_placeholder)
    }
}

/**
 * Builds the Glide target for pager items. It resizes the holder's image container, not the
 * ImageView, so the card frame matches the picture's shape.
 */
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

            if (ratio > maxRatio) {
                targetWidth = maxW
                targetHeight = (targetWidth / ratio).toInt()
            } else {
                targetHeight = maxH
                targetWidth = (targetHeight * ratio).toInt()
            }

            // Re-clamps each side in case the first pass left one over its bound; the result never
            // exceeds maxW by maxH.
            if (targetWidth > maxW) {
                targetWidth = maxW
                targetHeight = (maxW / ratio).toInt()
            }
            if (targetHeight > maxH) {
                targetHeight = maxH
                targetWidth = (maxH * ratio).toInt()
            }

            val params = holder.imageContainer.layoutParams
            params.width = targetWidth
            params.height = targetHeight
            holder.imageContainer.layoutParams = params

            imageView.setSafeImageBitmap(resource)
        }

        /**
         * Glide calls this when the load is cleared; swapping in the placeholder keeps the view
         * from drawing a bitmap Glide may reuse.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            holder.progressBar.visibility = View.GONE
            imageView.setImageResource(R.drawable.ic_image_placeholder)
        }
    }
}

/**
 * Same fitting as AdapterGlideTarget, for the stacked "all" view; it also makes the container
 * visible on success and on failure.
 */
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

        override fun onLoadFailed(errorDrawable: Drawable?) {
            progressBar.visibility = View.GONE
            container.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_image_placeholder)
        }
    }
}

/**
 * use closes the stream even if compress throws; the return inside the lambda returns from
 * compress itself. JPEG quality is 95.
 */
private fun compress(outputFile: File, output: Bitmap): Boolean {
    FileOutputStream(outputFile).use { fos ->
        return output.compress(Bitmap.CompressFormat.JPEG, 95, fos)
    }
}

/**
 * 证件预览：按证件夹记录（或单张图片路径）展示正反面，可切换“全部/正面/反面”，保存到相册或导出。
 */
class IdCardPreviewActivity : AppCompatActivity() {

    /**
     * Set in onCreate before retry runs, since retry and every click handler read it.
     */
    private lateinit var binding: ActivityIdCardPreviewBinding
    /**
     * Page image paths in display order: index 0 is labelled front, any later index back. Replaced
     * wholesale by retry; read by the adapter, loadSide and saveToAlbum.
     */
    private var imagePaths: List<String> = emptyList()
    /**
     * An inner class, so it reads imagePaths from this activity directly instead of holding its
     * own copy.
     */
    private val adapter = IdCardImageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdCardPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The adapter must be attached before retry calls notifyDataSetChanged on it.
        binding.viewPager.adapter = adapter
        binding.btnClose.setOnClickListener { finish() }
        val save = rememberSaveToAlbumAction(this)
        // Save and export both launch the same suspend action in lifecycleScope, so it is
        // cancelled if the activity is destroyed.
        binding.btnSaveAlbum.setOnClickListener { lifecycleScope.launch { save() } }
        binding.btnExport.setOnClickListener { lifecycleScope.launch { save() } }
        // -1 selects the stacked "all" view; 0 and 1 select a pager page.
        binding.tabAll.setOnClickListener { showTab(-1) }
        binding.tabFront.setOnClickListener { showTab(0) }
        binding.tabBack.setOnClickListener { showTab(1) }
        binding.layoutLoading.setOnClickListener(View.OnClickListener { rememberOnRetry(this)() })
        retry()
    }

    /** 重新读取证件记录并刷新界面。 */
    fun retry() {
        // A missing id becomes an empty string, which still goes through the lookups below.
        val id = intent.getStringExtra(EXTRA_ID).orEmpty()
        val extra = intent.getStringExtra(EXTRA_TITLE_OR_PATH)
        binding.layoutLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            // A card saved signed in is a cloud document: its pages are cached under the document's id.
            val saved = withContext(Dispatchers.IO) {
                val db = AppDatabase.getInstance(this@IdCardPreviewActivity)
                // runCatching turns any database error into null. An empty page list also becomes
                // null, so the file fallback below applies.
                runCatching { db.idCardDao().getById(id)?.imagePathList ?: db.pageDao().getPagesByDocumentOnce(id).map { it.imagePath }.ifEmpty { null } }.getOrNull()
            }
            imagePaths = saved
                ?: listOfNotNull(extra?.takeIf { File(it).isFile } ?: id.takeIf { File(it).isFile })
            binding.layoutLoading.visibility = View.GONE
            adapter.notifyDataSetChanged()
            binding.tvPageIndicator.text = if (imagePaths.isEmpty()) "0/0" else "1/${imagePaths.size}"
            // The back tab shows only when there are at least two images.
            binding.tabBack.visibility = if (imagePaths.size > 1) View.VISIBLE else View.GONE
            loadSide(0, binding.ivFrontImage, binding.layoutFrontLoading, binding.cardFront)
            loadSide(1, binding.ivBackImage, binding.layoutBackLoading, binding.cardBack)
            showTab(-1)
        }
    }

    private fun loadSide(index: Int, imageView: ImageView, progress: View, container: View) {
        val path = imagePaths.getOrNull(index)
        container.visibility = if (path == null) View.GONE else View.VISIBLE
        path ?: return
        // Stacked sides are capped at full screen width and one third of screen height, so both
        // fit on one screen.
        val target = LoadBitmapTarget(progress, container, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels / 3, imageView)
        // Glide gets a File for existing local paths and the raw string otherwise, which it treats
        // as a URL or URI.
        Glide.with(this).asBitmap().load(if (File(path).isFile) File(path) else path).into(target)
    }

    private fun showTab(index: Int) {
        binding.scrollViewAll.visibility = if (index < 0) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (index < 0) View.GONE else View.VISIBLE
        binding.tabAll.isSelected = index < 0
        binding.tabFront.isSelected = index == 0
        binding.tabBack.isSelected = index == 1
        // The page jump runs only for an index within imagePaths; a second argument of false jumps
        // without animation.
        if (index >= 0 && index < imagePaths.size) binding.viewPager.setCurrentItem(index, false)
    }

    /** 把各面图片上下拼成一张，存到图片目录，再复制到相册（MediaStore）。 */
    suspend fun saveToAlbum() {
        val saved = withContext(Dispatchers.IO) {
            runCatching {
                // decodeFile returns null for paths it cannot decode, including remote ones, and
                // mapNotNull drops those pages.
                val bitmaps = imagePaths.mapNotNull { BitmapFactory.decodeFile(it) }
                if (bitmaps.isEmpty()) return@runCatching null
                // Folds left to right, passing the accumulated image first and the next page
                // second; with one page it is saved unchanged.
                val composed = bitmaps.drop(1).fold(bitmaps.first()) { acc, next -> ScanImageUtils.mergeVertical(acc, next) }
                // Writes to the app-specific pictures directory, or internal files if external
                // storage is unavailable; mkdirs makes sure it exists.
                val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
                val outputFile = File(dir.apply { mkdirs() }, "idcard_${System.currentTimeMillis()}.jpg")
                if (!compress(outputFile, composed)) return@runCatching null
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, outputFile.name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    // RELATIVE_PATH exists only from Android 10 (Q); older versions get the
                    // default images location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
                }
                // A null insert or output stream ends the save as a failure, while the app-local
                // JPEG stays on disk.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching null
                contentResolver.openOutputStream(uri)?.use { out -> outputFile.inputStream().use { it.copyTo(out) } } ?: return@runCatching null
                outputFile
            }.getOrNull()
        }
        FloatingToast.makeText(this, if (saved != null) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
        // The result carries the app-local file path, not the MediaStore URI.
        if (saved != null) setResult(RESULT_OK, Intent().putExtra(RESULT_SAVED_PATH, saved.absolutePath))
    }

    inner class IdCardImageAdapter : RecyclerView.Adapter<IdCardImageAdapter.ViewHolder>() {

        inner class ViewHolder(val itemBinding: ItemIdCardImageBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            val progressBar: View get() = itemBinding.layoutItemLoading
            val imageContainer: View get() = itemBinding.cardContainer
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemIdCardImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Each page is one pager item, so the pager has zero, one or two pages, matching the tabs.
         */
        override fun getItemCount(): Int = imagePaths.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val path = imagePaths[position]
            // Position 0 is tagged front and every later position back.
            holder.itemBinding.tvCardCornerTag.text = if (position == 0) "正面" else "反面"
            holder.progressBar.visibility = View.VISIBLE
            val maxWidth = resources.displayMetrics.widthPixels
            // Pager items may use half the screen height, more than the one third used by the
            // stacked view.
            val maxHeight = resources.displayMetrics.heightPixels / 2
            if (File(path).isFile) {
                Glide.with(this@IdCardPreviewActivity).asBitmap().load(File(path))
                    .into(AdapterGlideTarget(holder, maxWidth, maxHeight, holder.itemBinding.ivCardImage))
            } else {
                // Signing is a suspend call, so it runs in lifecycleScope and ends if the activity
                // is destroyed.
                lifecycleScope.launch {
                    LoadSignedUrlTask(this@IdCardPreviewActivity, path, this@IdCardImageAdapter, holder, holder.itemBinding.ivCardImage, maxWidth, maxHeight)
                }
            }
        }

        /**
         * Called by LoadSignedUrlTask once the URL is ready; it loads with the same fitting target
         * as local files.
         */
        fun showSignedImage(context: Context, signedUrl: String, holder: ViewHolder, imageView: ImageView, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).asBitmap().load(signedUrl).into(AdapterGlideTarget(holder, maxWidth, maxHeight, imageView))
        }
    }

    companion object {
        private const val EXTRA_ID = "extra_id_card_id"
        private const val EXTRA_TITLE_OR_PATH = "extra_title"
        const val RESULT_SAVED_PATH = "result_saved_path"

        /**
         * titleOrPath is used only as a fallback local file path when the database has no images
         * for id.
         */
        fun start(context: Context, id: String, titleOrPath: String?) {
            context.startActivity(
                Intent(context, IdCardPreviewActivity::class.java)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TITLE_OR_PATH, titleOrPath)
            )
        }
    }
}
