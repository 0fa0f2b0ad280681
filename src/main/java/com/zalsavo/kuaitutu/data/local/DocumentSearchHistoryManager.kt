/*
 * Keeps up to 10 trimmed search keywords as one JSON array string in shared preferences, most
 * recent first. saveKeyword reads the list through getHistory, moves the keyword to the front and
 * then rewrites the whole array.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import org.json.JSONArray

class DocumentSearchHistoryManager(context: Context) {
    private val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getHistory(): List<String> {
        val stored = preferences.getString(KEY_HISTORY, null) ?: return emptyList()
        return try {
            val jsonArray = JSONArray(stored)
            buildList {
                for (index in 0 until jsonArray.length()) {
                    // optString turns non-string entries into text, and trimming plus the blank
                    // check keeps only usable keywords.
                    val item = jsonArray.optString(index).trim()
                    if (item.isNotEmpty()) add(item)
                }
            }
        } catch (e: Exception) {
            // Stored text that cannot be parsed reads as an empty history, so the next save
            // overwrites it.
            emptyList()
        }
    }

    fun saveKeyword(keyword: String) {
        val trimmed = keyword.trim()
        if (trimmed.isEmpty()) return

        val updated = getHistory().toMutableList().apply {
            // Removing an existing copy first keeps each keyword once, e.g. saving "b" to [a, b,
            // c] gives [b, a, c].
            remove(trimmed)
            add(0, trimmed)
            if (size > MAX_SIZE) {
                // Trims from the tail, so the oldest keyword past the tenth is dropped.
                subList(MAX_SIZE, size).clear()
            }
        }

        persist(updated)
    }

    fun clearHistory() {
        preferences.edit().remove(KEY_HISTORY).apply()
    }

    private fun persist(history: List<String>) {
        val jsonArray = JSONArray()
        history.forEach(jsonArray::put)
        preferences.edit().putString(KEY_HISTORY, jsonArray.toString()).apply()
    }

    companion object {
        private const val PREF_NAME = "document_search_history"
        private const val KEY_HISTORY = "history"
        private const val MAX_SIZE = 10
    }
}
