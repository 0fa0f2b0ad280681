/*
 * Stores counters and one-time flags in one private prefs file, with counter_ and flag_ prefixes
 * keeping the two kinds apart.
 */
package com.zalsavo.kuaitutu.util

import android.content.Context

/** Counters and one-time flags of the VIP conversion touchpoints, kept in prefs. */
object ConversionFrequencyStore {
    private fun prefs(context: Context) = context.getSharedPreferences("conversion_frequency", Context.MODE_PRIVATE)

    fun counter(context: Context, key: String): Int = prefs(context).getInt("counter_$key", 0)

    fun incrementCounter(context: Context, key: String): Int =
        (counter(context, key) + 1).also { prefs(context).edit().putInt("counter_$key", it).apply() }

    fun setFlag(context: Context, key: String) = prefs(context).edit().putBoolean("flag_$key", true).apply()
}
