/*
 * Returns a callback that reports PDF generation errors on the UI thread.
 */
package com.zalsavo.kuaitutu.ui.activity

fun DocumentDetailActivity.PdfErrorCallback(): (String) -> Unit =
        { error -> runOnUiThread { showGenerationError("PDF生成失败: $error") } }
