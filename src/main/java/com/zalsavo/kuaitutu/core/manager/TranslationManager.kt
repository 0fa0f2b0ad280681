/*
 * Callers run detectDirection, then downloadModel, then translate with the same direction. One ML
 * Kit Translator per direction is created on first use and kept in a map for the life of this
 * singleton. Both suspend functions block an IO thread on the Play services Task through
 * Tasks.await, which must not run on the main thread.
 */
package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 离线中英互译（ML Kit 设备端翻译）。方向按文字中汉字的比例判断；每个方向一个 Translator，
 * 先按条件下载模型，再翻译。
 */
class TranslationManager private constructor(private val context: Context) {

    enum class Direction(val source: String, val target: String) {
        ZH_TO_EN(TranslateLanguage.CHINESE, TranslateLanguage.ENGLISH),
        EN_TO_ZH(TranslateLanguage.ENGLISH, TranslateLanguage.CHINESE)
    }

    private val translators = ConcurrentHashMap<Direction, Translator>()

    /**
     * Later calls for a direction return the Translator created by the first one.
     */
    private fun translator(direction: Direction): Translator = translators.getOrPut(direction) {
        Translation.getClient(
            TranslatorOptions.Builder().setSourceLanguage(direction.source).setTargetLanguage(direction.target).build()
        )
    }

    fun detectDirection(text: String): Direction {
        // Text that is empty or holds only digits and punctuation counts 0 against 0 and so gives
        // ZH_TO_EN. For "Hello 世界", 2 Han against 5 Latin letters gives EN_TO_ZH.
        val han = text.count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
        // Only ASCII letters count; accented Latin letters do not.
        val latin = text.count { it in 'a'..'z' || it in 'A'..'Z' }
        return if (han >= latin) Direction.ZH_TO_EN else Direction.EN_TO_ZH
    }

    fun getDirectionLabel(direction: Direction): String =
        if (direction == Direction.ZH_TO_EN) "中文 → 英文" else "英文 → 中文"

    suspend fun downloadModel(direction: Direction, requireWifi: Boolean): Boolean = withContext(Dispatchers.IO) {
        // With requireWifi set, ML Kit downloads the model only over Wi-Fi.
        val conditions = DownloadConditions.Builder().apply { if (requireWifi) requireWifi() }.build()
        // The function returns true only once the model is present. A failed download throws from
        // Tasks.await instead of returning false.
        Tasks.await(translator(direction).downloadModelIfNeeded(conditions))
        true
    }

    suspend fun translate(text: String, direction: Direction): String = withContext(Dispatchers.IO) {
        // A translation failure surfaces as an exception thrown from Tasks.await.
        Tasks.await(translator(direction).translate(text))
    }

    companion object {
        @Volatile
        private var instance: TranslationManager? = null

        fun getInstance(context: Context): TranslationManager =
            instance ?: synchronized(this) { instance ?: TranslationManager(context.applicationContext).also { instance = it } }
    }
}
