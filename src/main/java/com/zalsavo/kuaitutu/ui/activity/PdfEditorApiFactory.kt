package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.api.PdfEditorApi

/** The PDF editor's cloud API, built on the app's Retrofit client. */
class PdfEditorApiFactory : PdfEditorApi by RetrofitClient.getInstance().create(PdfEditorApi::class.java)
