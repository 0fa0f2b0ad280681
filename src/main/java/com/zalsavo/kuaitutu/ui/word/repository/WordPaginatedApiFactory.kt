package com.zalsavo.kuaitutu.ui.word.repository

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.ui.word.api.WordPaginatedApi

/** The paged-edit API on the app's Retrofit client. */
internal fun ApiFactory(): WordPaginatedApi = RetrofitClient.getInstance().create(WordPaginatedApi::class.java)

/** code: HTTP status; serverCode: the business code of the error body. */
class WordPaginatedException(message: String, val code: Int? = null, val serverCode: Int? = null) : Exception(message)
