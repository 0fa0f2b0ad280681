/*
 * Saves a list of scanned image paths as one card document, deriving a category and a timestamped
 * title from the numeric card type. Each call launches on the main thread, runs the repository
 * save on the IO dispatcher, and reports back through the callback on the main thread. All calls
 * share one scope until cancel is called.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.repository.IdCardRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 证件扫描辅助工具
 * 负责将多张扫描图片保存到证件夹
 *
 * 使用示例:
 * ```
 * CardScanHelper(context).processAndSave(
 *     imagePaths = listOf("/path/to/front.jpg", "/path/to/back.jpg"),
 *     cardType = 1
 * ) { success, docId ->
 *     if (success) { /* 保存成功 */ }
 * }
 * ```
 */
class CardScanHelper(context: Context) {

    private val context: Context = context.applicationContext
    private val idCardRepository = IdCardRepository.getInstance(context)
    /**
     * SupervisorJob keeps one failed save from cancelling other saves in flight, and
     * Main.immediate puts the callback on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** 保存结果回调 */
    fun interface ScanCallback {
        fun onResult(success: Boolean, docId: String?)
    }

    /**
     * 以通用证件类型保存图片列表
     *
     * @param imagePaths 图片文件路径列表
     * @param callback 结果回调
     */
    fun processAndSave(
        imagePaths: List<String>,
        callback: ScanCallback,
    ) {
        // Type 0 falls into the else branches, giving the general category and the scan title
        // prefix.
        processAndSave(imagePaths, 0, callback)
    }

    /**
     * 保存图片到证件夹，已登录时同时上传云端
     *
     * @param imagePaths 图片文件路径列表
     * @param cardType 证件类型（1 身份证，2 银行卡，3 户口本，其他为通用证件）
     * @param callback 结果回调
     */
    fun processAndSave(
        imagePaths: List<String>,
        cardType: Int,
        callback: ScanCallback,
    ) {
        scope.launch {
            try {
                val title = generateTitle(cardType)
                val category = mapCardType(cardType)
                // Login state is read once per call and chooses between the cloud-upload save and
                // the local-only save.
                val isCloud = AuthTokenStore.isLoggedIn(context)
                val result = withContext(Dispatchers.IO) {
                    if (isCloud) {
                        idCardRepository.saveAndUploadToCloud(imagePaths, title, category)
                    } else {
                        idCardRepository.save(imagePaths, title, category)
                    }
                }
                result.onSuccess {
                    callback.onResult(true, it.id)
                }.onFailure {
                    // On failure the second argument carries the error message, not an id, and may
                    // be null.
                    callback.onResult(false, it.message)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancel() stops the coroutine instead of reporting a failed save.
                throw e
            } catch (e: Exception) {
                callback.onResult(false, e.message)
            }
        }
    }

    /** 根据证件类型映射到本地证件分类 */
    private fun mapCardType(cardType: Int): String = when (cardType) {
        1 -> "certificate_id"
        2 -> "certificate_bank"
        3 -> "certificate_household"
        else -> "certificate_general"
    }

    /** 根据证件类型和时间自动生成标题 */
    private fun generateTitle(cardType: Int): String {
        val prefix = when (cardType) {
            1 -> "身份证"
            2 -> "银行卡"
            3 -> "户口本"
            else -> "证件扫描"
        }
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // For example, type 1 gives 身份证_ followed by the local time as yyyyMMdd_HHmmss, so two
        // saves of one type within the same second get the same title.
        return "${prefix}_${sdf.format(Date())}"
    }

    /** 释放资源 */
    fun cancel() {
        // The scope cannot be restarted, so any later processAndSave call launches nothing.
        scope.cancel()
    }
}
