/*
 * Remembers the chosen server line in memory and in shared preferences, and re-initialises
 * RetrofitClient when the choice changes.
 */
package com.zalsavo.kuaitutu.data.remote

import android.content.Context

/** The server line the API goes through; the choice is kept in prefs and rebuilds the API client. */
object ApiDomainManager {
    /** Every line resolves to the configured base URL ([RetrofitClient.resolveBaseUrl]); AUTO lets the client pick. */
    enum class ServerLine(val displayName: String) { AUTO("自动选择"), PRIMARY("主线路") }

    object ServerLineSelector {
        private const val PREFS = "api_domain"
        private const val KEY = "server_line"
        @Volatile private var selected: ServerLine? = null

        private fun prefs() = RetrofitClient.getAppContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /**
         * Memory first, then the stored name; an unknown or missing name falls back to AUTO.
         */
        fun current(): ServerLine = selected
            ?: prefs()?.getString(KEY, null)?.let { n -> ServerLine.values().firstOrNull { it.name == n } }
            ?: ServerLine.AUTO

        fun select(line: ServerLine) {
            selected = line
            // apply writes the preference asynchronously, and both this and the rebuild are
            // skipped while RetrofitClient has no app context.
            prefs()?.edit()?.putString(KEY, line.name)?.apply()
            RetrofitClient.getAppContext()?.let { RetrofitClient.init(it) }
        }
    }
}
