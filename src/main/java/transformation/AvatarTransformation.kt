package transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an avatar to a circle. */
class AvatarTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID)

    override fun equals(other: Any?) = other is AvatarTransformation

    override fun hashCode() = ID_STRING.hashCode()

    private companion object {
        const val ID_STRING = "transformation.AvatarTransformation"
        val ID = ID_STRING.toByteArray()
    }
}
