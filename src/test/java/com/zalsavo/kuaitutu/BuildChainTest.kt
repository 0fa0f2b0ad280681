package com.zalsavo.kuaitutu

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalsavo.kuaitutu.util.FloatingToast
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's chain: app resources through aapt and R, first-commit code, Robolectric as the host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildChainTest {

    @Test
    fun floatingToastShowsAResourceStringInTheActivityWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FloatingToast.makeText(activity, activity.getString(R.string.app_name), FloatingToast.LENGTH_SHORT).show()

        assertTrue(texts(activity.window.decorView).contains("文档扫描"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
