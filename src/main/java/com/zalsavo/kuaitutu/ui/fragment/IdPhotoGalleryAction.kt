/*
 * Opens the ID photo gallery screen; requireContext throws if the fragment is detached when
 * invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.content.Intent

import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity

class IdPhotoGalleryAction(private val fragment: ToolFragment) : () -> Unit {

    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireContext(), IdPhotoGalleryActivity::class.java))
    }
}
