/*
 * Shows one image full screen on black, scaled to fit without cropping, with Glide loading the
 * image_path extra. The image view is the whole content, so a tap anywhere closes the screen.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/** Shows the image of the "image_path" extra (a local path or a URL) full screen; a tap closes it. */
class FullScreenImagePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { finish() }
        }
        setContentView(imageView)
        Glide.with(this).load(intent.getStringExtra("image_path")).into(imageView)
    }
}
