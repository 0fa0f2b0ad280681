/*
 * Function object that opens the fragment's picker launcher, limited to the PDF MIME type.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

class PdfMimeTypeLambda(
    private val fragment: DocumentScanFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.pickPdfLauncher.launch("application/pdf")
    }
}
