/*
 * Builds a shareable invitation poster and lets the user save it as an image. The poster shows the
 * stored nickname and the invite code passed in the intent, plus a scannable image that comes
 * either from a remote mini-program code URL or from a QR code drawn on the device from the invite
 * URL. The avatar and the save step both run in coroutines on lifecycleScope, so they are
 * cancelled when the screen is destroyed. The extras must be put in by start, because onCreate
 * reads them by the same keys.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.databinding.ActivityInvitePosterBinding
import kotlinx.coroutines.launch

/** The invitation poster: the user's avatar, name and an invite code the friend scans; it can be saved to the gallery. */
class InvitePosterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInvitePosterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvitePosterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        // The fixed literal is shown when no nickname is stored.
        binding.tvNickname.text = AuthTokenStore.getNickname(this) ?: "好友"
        binding.tvPhone.text = "邀请码 ${intent.getStringExtra(EXTRA_INVITE_CODE).orEmpty()}"
        val codeUrl = intent.getStringExtra(EXTRA_MINIAPP_CODE_URL)
        // A non-blank remote code image wins over the local QR. If both extras are missing, the
        // image view keeps whatever the layout gives it.
        if (!codeUrl.isNullOrBlank()) Glide.with(this).load(codeUrl).into(binding.ivInviteQr)
        else intent.getStringExtra(EXTRA_INVITE_URL)?.let { binding.ivInviteQr.setImageBitmap(qrBitmap(it, 480)) }
        // The avatar is fetched only when a non-blank URL is stored, because it needs a signed URL
        // first.
        AuthTokenStore.getAvatarUrl(this)?.takeIf { it.isNotBlank() }?.let { avatar ->
            lifecycleScope.launch { LoadPosterAvatarCoroutine(OSSManager.getInstance(this@InvitePosterActivity), avatar, this@InvitePosterActivity, binding.ivAvatar).invoke(this) }
        }
        binding.btnSavePoster.setOnClickListener {
            // The panel is captured on the main thread at click time, so the saved image matches
            // what is on screen. The view must already be laid out.
            val bitmap = binding.layoutPosterPanel.drawToBitmap()
            lifecycleScope.launch { SavePosterCoroutine(bitmap, this@InvitePosterActivity).invoke(this) }
        }
    }

    private fun qrBitmap(text: String, size: Int): Bitmap {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // The pixels are row-major, with x = it % size and y = it / size. For size 480, index 481
        // is module (1, 1).
        val px = IntArray(size * size) { if (m.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888)
    }

    /** Writes the poster as a PNG into Pictures; returns its content uri. */
    fun saveBitmapToGallery(bitmap: Bitmap): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "invite_poster_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // A null insert result throws an IllegalStateException, so callers get an exception, not a
        // null uri.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: error("insert failed")
        contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    companion object {
        private const val EXTRA_INVITE_URL = "invite_url"
        private const val EXTRA_INVITE_CODE = "invite_code"
        private const val EXTRA_MINIAPP_CODE_URL = "miniapp_code_url"

        /**
         * A null miniappCodeUrl makes the poster fall back to the locally drawn QR code.
         */
        fun start(context: Context, inviteUrl: String, inviteCode: String, miniappCodeUrl: String?) {
            context.startActivity(Intent(context, InvitePosterActivity::class.java)
                .putExtra(EXTRA_INVITE_URL, inviteUrl).putExtra(EXTRA_INVITE_CODE, inviteCode)
                .putExtra(EXTRA_MINIAPP_CODE_URL, miniappCodeUrl))
        }
    }
}
