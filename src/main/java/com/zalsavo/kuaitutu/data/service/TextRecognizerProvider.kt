/*
 * Supplies ML Kit text recognizers configured for Chinese script.
 */
package com.zalsavo.kuaitutu.data.service

import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions

object TextRecognizerProvider : () -> TextRecognizer {
    /**
     * Builder options are left at their defaults, and each invocation requests a client from
     * TextRecognition.
     */
    override fun invoke(): TextRecognizer =
        TextRecognition.getClient(
            ChineseTextRecognizerOptions.Builder().build(),
        )
}
