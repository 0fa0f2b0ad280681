/*
 * Replaces the bottom bar's layout with its own and, each time the selection changes, refreshes
 * the preview label plus a selected-count line and a maximum-count tip from the selection config.
 * inflateLayout binds the two extra TextViews. If either id is missing from the layout, the
 * nullable calls leave that text unset.
 */
package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.zalsavo.kuaitutu.R
import com.luck.picture.lib.widget.BottomNavBar

class GalleryCountBottomNavBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavBar(context, attrs, defStyleAttr) {

    private var tvGalleryCount: TextView? = null
    private var tvGalleryTip: TextView? = null

    override fun setSelectedChange() {
        super.setSelectedChange()
        // Set after super so this label replaces whatever text the base class put on tvPreview.
        tvPreview.text = context.getString(R.string.common_preview)

        config?.let { config ->
            tvGalleryCount?.text = context.getString(R.string.gallery_selected_count, config.selectCount)
            tvGalleryTip?.text = context.getString(R.string.gallery_max_tip, config.maxSelectNum)
        }
    }

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_gallery_count_bottom_nav_bar, this)
        tvGalleryCount = findViewById(R.id.tv_gallery_count)
        tvGalleryTip = findViewById(R.id.tv_gallery_tip)
    }
}
