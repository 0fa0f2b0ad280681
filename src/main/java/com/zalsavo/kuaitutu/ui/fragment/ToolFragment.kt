package com.zalsavo.kuaitutu.ui.fragment

import android.net.Uri
import androidx.fragment.app.Fragment
import com.zalsavo.kuaitutu.ui.activity.ImageEditorActivity
import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.CoroutineScope

class ToolFragment : Fragment() {

    // Copies the picked image into the cache and opens the copy in the image editor.
    class PickImageAndEdit(private val toolFragment: ToolFragment, private val uri: Uri) :
        suspend CoroutineScope.() -> Unit {
        /**
         * Only the first URI of the copied list is used, because exactly one URI is passed in.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val context = toolFragment.requireContext()
            val copiedUris = PhotoPickerHelper.copyUrisToCache(context, listOf(uri))
            // If the copy yields no URI, nothing is opened, and the picked image is silently
            // dropped.
            val cachedUriString = copiedUris.firstOrNull() ?: return
            // The context is fetched again after the suspending copy. requireContext throws
            // IllegalStateException if the fragment was detached while the copy ran.
            toolFragment.startActivity(ImageEditorActivity.newIntent(toolFragment.requireContext(), cachedUriString))
        }
    }

    /**
     * Each action holds the fragment and resolves its context only when invoked, so invoking after
     * detach throws from requireContext.
     */
    class PdfSignFirstAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFirstTool(toolFragment.requireContext())
    }

    class PdfSignSecondAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startSecondTool(toolFragment.requireContext())
    }

    class PdfSignThirdAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startThirdTool(toolFragment.requireContext())
    }

    class PdfSignFourthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFourthTool(toolFragment.requireContext())
    }

    class PdfSignFifthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFifthTool(toolFragment.requireContext())
    }

    class PdfSignSixthAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startSixthTool(toolFragment.requireContext())
    }

    class PdfSignSeventhAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = PdfSignActivity.startFourthTool(toolFragment.requireContext())
    }

    /**
     * The "word" key selects the conversion source inside startConvertActivityFrom.
     */
    class WordPickerOpenAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = toolFragment.startConvertActivityFrom("word")
    }

    /**
     * The "pdf" key selects the conversion source inside startConvertActivityFrom.
     */
    class PdfPickerOpenAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = toolFragment.startConvertActivityFrom("pdf")
    }

    class OpenOuterPanelAction(private val toolFragment: ToolFragment) : () -> Unit {
        override fun invoke() = toolFragment.launchPictureEditPicker()
    }
}
