package com.zalsavo.kuaitutu.ui

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalsavo.kuaitutu.AppStartRunner
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Every shown view that the code gives a click listener must have a size, a word or art, and no other view
 * on top at its centre. Controls scrolled out of sight are skipped.
 */
fun hiddenControls(root: View): List<String> {
    val problems = ArrayList<String>()
    fun name(v: View) = if (v.id ushr 24 in 1..0x7f) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
    fun hasContent(v: View): Boolean = when (v) {
        is CompoundButton -> true
        is TextView -> !v.text.isNullOrBlank() || v.compoundDrawables.any { it != null }
        is ImageView -> v.drawable != null
        is ViewGroup -> (0 until v.childCount).map { v.getChildAt(it) }
            .any { it.visibility == View.VISIBLE && it.width > 0 && it.height > 0 && hasContent(it) }
        else -> v.background != null || !v.javaClass.name.startsWith("android.")
    }
    fun drawsSomething(v: View) = v.background != null || v.isClickable ||
        (v is TextView && !v.text.isNullOrBlank()) || (v is ImageView && v.drawable != null)
    fun topAt(v: View, x: Int, y: Int): View? {
        val r = Rect()
        if (v.visibility != View.VISIBLE || v.alpha == 0f || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null
        if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) }.withIndex()
            .sortedWith(compareBy({ it.value.z }, { it.index })).asReversed()
            .forEach { c -> topAt(c.value, x, y)?.let { return it } }
        return if (drawsSomething(v)) v else null
    }
    fun related(a: View, b: View) = generateSequence(b) { it.parent as? View }.any { it === a } ||
        generateSequence(a) { it.parent as? View }.any { it === b }
    fun visit(v: View) {
        if (!v.isShown) return
        if (v.hasOnClickListeners()) {
            val seen = Rect()
            when {
                v.width == 0 || v.height == 0 -> problems += "zero: ${name(v)}"
                !hasContent(v) -> problems += "blank: ${name(v)}"
                v.getGlobalVisibleRect(seen) -> {
                    val at = IntArray(2).also { v.getLocationInWindow(it) }
                    val x = at[0] + v.width / 2
                    val y = at[1] + v.height / 2
                    if (seen.contains(x, y)) topAt(root, x, y)?.takeIf { !related(v, it) }
                        ?.let { problems += "covered: ${name(v)} by ${name(it)}" }
                }
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
    }
    visit(root)
    return problems
}

/** MainActivity from the launcher at a phone's size, consent accepted: each tab's controls, signed out and signed in. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenControlsTest {
    private lateinit var session: StandInSession
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() { session = StandInSession(app) }

    @After
    fun stop() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyTabShowsItsControlsSignedOutAndSignedIn() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val activity = controller.get()
        val tabs = listOf(R.id.tab_home, R.id.tab_document, R.id.tab_tool, R.id.tab_profile)
        val found = ArrayList<String>()
        for (signedIn in listOf(false, true)) {
            if (signedIn) { session.login(); controller.pause().resume(); idle() }
            for (tab in tabs) {
                activity.findViewById<View>(tab).performClick()
                idle()
                hiddenControls(activity.window.decorView).forEach { found += "${app.resources.getResourceEntryName(tab)} signed in=$signedIn: $it" }
            }
        }
        assertEquals(emptyList<String>(), found)
    }
}
