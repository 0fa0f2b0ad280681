/*
 * Inflates every generated view binding by reflection against the app theme and gathers all
 * failures into one assertion, so a single run names every layout that cannot inflate.
 */
package com.zalsavo.kuaitutu

import android.app.Application
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Every compiled binding class inflates its own layout, and finds each view it binds, in the app theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The path is relative to the working directory. list() returns null if the folder is
        // missing, which !! turns into an immediate failure, and the empty check stops a pass with
        // nothing tested.
        val names = File("target/classes/com/zalsavo/kuaitutu/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(names.isNotEmpty())
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // Each failure becomes one message line. The cause is used when present, because
        // reflection wraps the inflate error.
        val failures = names.mapNotNull { name ->
            try {
                val binding = Class.forName("com.zalsavo.kuaitutu.databinding.$name")
                    .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
                if (binding.root == null) "$name: no root" else null
            } catch (e: Throwable) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
