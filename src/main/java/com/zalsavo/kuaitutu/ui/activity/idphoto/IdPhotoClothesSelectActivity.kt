/*
 * Gathers the choices made before editing: a background colour from five swatches (white unless
 * changed) and at most one clothes item from a list fetched from the server. Both live in fields
 * that the start button reads. It sends them with IMAGE_PATH, SPEC_JSON and EDIT_ACTION to the
 * editor, then closes this screen.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import com.zalsavo.kuaitutu.databinding.ActivityIdPhotoClothesSelectBinding
import com.zalsavo.kuaitutu.ui.adapter.IdPhotoClothesAdapter
import kotlinx.coroutines.launch

/**
 * Before an ID photo is made from a picture (IMAGE_PATH, SPEC_JSON): choose the background colour,
 * clothes and retouch level, then start the editor, which makes the photo with them.
 */
class IdPhotoClothesSelectActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIdPhotoClothesSelectBinding
    private var backgroundColor = "#FFFFFF"
    private var clothesId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdPhotoClothesSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val imagePath = intent.getStringExtra("IMAGE_PATH")
        imagePath?.let { binding.ivPreview.setImageBitmap(BitmapFactory.decodeFile(it)) }
        binding.btnBack.setOnClickListener { finish() }
        // Each colour maps to its swatch and its check mark, so one map drives both the click
        // handlers and the check visibility.
        val checks = mapOf(
            "#FFFFFF" to (binding.colorWhite to binding.colorWhiteCheck), "#438EDB" to (binding.colorBlue to binding.colorBlueCheck),
            "#D9001B" to (binding.colorRed to binding.colorRedCheck), "#808080" to (binding.colorGray to binding.colorGrayCheck),
            "#00BFFF" to (binding.colorCyan to binding.colorCyanCheck))
        checks.forEach { (color, views) ->
            views.first.setOnClickListener {
                backgroundColor = color
                // Tapping blue sets "#438EDB" and shows only the blue check; the other four are
                // hidden.
                checks.forEach { (c, v) -> v.second.visibility = if (c == color) View.VISIBLE else View.GONE }
            }
        }
        // Tapping the selected item again clears it: with item 3 chosen, tapping 3 gives null and
        // tapping 5 gives 5.
        val adapter = IdPhotoClothesAdapter { clothes ->
            clothesId = if (clothesId == clothes.id) null else clothes.id
        }
        binding.rvClothes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvClothes.adapter = adapter
        // A network error or a body without data leaves the list empty; starting without clothes
        // still works.
        lifecycleScope.launch {
            runCatching { IdPhotoRepository.getInstance(this@IdPhotoClothesSelectActivity).idPhotoApi().getClothes().body()?.data?.list }
                .getOrNull()?.let { adapter.submitList(it) }
        }
        binding.btnStart.setOnClickListener {
            // Without a picture there is nothing to edit, so the screen just closes.
            if (imagePath == null) { finish(); return@setOnClickListener }
            startActivity(Intent(this, IdPhotoEditActivity::class.java).apply {
                putExtra("IMAGE_PATH", imagePath)
                intent.getStringExtra("SPEC_JSON")?.let { putExtra("SPEC_JSON", it) }
                intent.getStringExtra("EDIT_ACTION")?.let { putExtra("EDIT_ACTION", it) }
                putExtra("BACKGROUND_COLOR", backgroundColor)
                // Left out when nothing is chosen; the editor treats a missing or non-positive id
                // as no clothes.
                clothesId?.let { putExtra("CLOTHES_ID", it) }
            })
            // Finishing here means that going back from the editor skips this screen.
            finish()
        }
    }
}
