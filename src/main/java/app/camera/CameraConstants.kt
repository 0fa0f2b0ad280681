/*
 * Capture defaults: the back lens, CameraX flash mode values, and a photo directory with a file
 * name pattern that takes one number.
 */
package app.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture

object CameraConstants {
    const val DEFAULT_CAMERA = CameraSelector.LENS_FACING_BACK
    const val FLASH_OFF = ImageCapture.FLASH_MODE_OFF
    const val FLASH_ON = ImageCapture.FLASH_MODE_ON
    const val PHOTO_NAME_PATTERN = "IMG_%d.jpg"
    const val PHOTO_DIR = "camera"
}
