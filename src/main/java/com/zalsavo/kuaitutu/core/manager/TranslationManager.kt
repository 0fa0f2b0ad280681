package com.zalsavo.kuaitutu.core.manager

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 离线中英互译（stand-in：设备端翻译模型不可得）。方向按文字中汉字的比例判断；
 * "下载模型"即在 filesDir 中登记该方向；翻译按内置小词表逐词替换，词表外的词原样保留。
 */
class TranslationManager private constructor(private val context: Context) {

    enum class Direction { ZH_TO_EN, EN_TO_ZH }

    private val glossary = listOf(
        "你好" to "hello", "谢谢" to "thank you", "文档" to "document", "文件" to "file", "图片" to "picture",
        "扫描" to "scan", "文字" to "text", "识别" to "recognition", "翻译" to "translate", "日期" to "date",
        "姓名" to "name", "地址" to "address", "电话" to "phone", "合同" to "contract", "发票" to "invoice",
        "金额" to "amount", "页面" to "page", "签名" to "signature", "我们" to "we", "你" to "you", "我" to "I",
        "是" to "is", "的" to "of", "和" to "and", "今天" to "today", "明天" to "tomorrow", "会议" to "meeting",
        "学生" to "student", "老师" to "teacher", "考试" to "exam", "公司" to "company", "中国" to "China"
    )

    fun detectDirection(text: String): Direction {
        val han = text.count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
        val latin = text.count { it in 'a'..'z' || it in 'A'..'Z' }
        return if (han >= latin) Direction.ZH_TO_EN else Direction.EN_TO_ZH
    }

    fun getDirectionLabel(direction: Direction): String =
        if (direction == Direction.ZH_TO_EN) "中文 → 英文" else "英文 → 中文"

    private fun modelFile(direction: Direction) = File(context.filesDir, "translate_models/${direction.name}")

    suspend fun downloadModel(direction: Direction, requireWifi: Boolean): Boolean = withContext(Dispatchers.IO) {
        val f = modelFile(direction)
        if (!f.exists()) { f.parentFile?.mkdirs(); f.writeText(direction.name) }
        true
    }

    suspend fun translate(text: String, direction: Direction): String = withContext(Dispatchers.Default) {
        if (!modelFile(direction).exists()) throw IllegalStateException("翻译模型未下载: ${getDirectionLabel(direction)}")
        if (direction == Direction.ZH_TO_EN) {
            var out = text
            glossary.sortedByDescending { it.first.length }.forEach { (zh, en) -> out = out.replace(zh, " $en ") }
            out.replace(Regex(" {2,}"), " ").lines().joinToString("\n") { it.trim() }
        } else {
            val map = glossary.associate { it.second.lowercase() to it.first }
            Regex("[A-Za-z']+|[^A-Za-z']+").findAll(text).joinToString("") { m ->
                map[m.value.lowercase()] ?: if (m.value.isBlank()) "" else m.value
            }
        }
    }

    companion object {
        @Volatile
        private var instance: TranslationManager? = null

        fun getInstance(context: Context): TranslationManager =
            instance ?: synchronized(this) { instance ?: TranslationManager(context.applicationContext).also { instance = it } }
    }
}
