/*
 * Zero-argument factory that builds a fresh WordPaginatedRepository for the activity on every
 * call, so sharing one instance is left to the caller.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.word.repository.WordPaginatedRepository
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class WordRepositoryFactory(private val activity: DocumentDetailActivity) : Lambda<WordPaginatedRepository>(0), Function0<WordPaginatedRepository> {
    override fun invoke(): WordPaginatedRepository {
        return WordPaginatedRepository(activity)
    }
}
