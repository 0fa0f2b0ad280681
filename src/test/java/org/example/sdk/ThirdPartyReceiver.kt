/*
 * A receiver that ignores every broadcast; only where its class lives matters.
 */
package org.example.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver whose class lies outside the app's package, as a bundled SDK's would. */
class ThirdPartyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
