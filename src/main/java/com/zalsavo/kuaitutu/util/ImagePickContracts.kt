/*
 * Supplies activity-result contracts that open the system content picker for images and return one
 * Uri or a list of them.
 */
package com.zalsavo.kuaitutu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** 相册选图的 Activity Result 协议（系统选择器，仅图片）。 */
object ImagePickContracts {

    class GetContentContract : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

    /** 多选，最多返回 [maxImages] 张。 */
    class MultipleImagePickContract(private val maxImages: Int) : ActivityResultContract<Unit, List<Uri>>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
            val clip = intent.clipData
            // A multiple pick arrives in clipData, while a single pick may come only as
            // intent.data, which is used when clipData is null.
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(intent.data)
            // The picker itself does not enforce maxImages, so extra picks are dropped here and
            // the first ones are kept.
            return uris.take(maxImages)
        }
    }
}
