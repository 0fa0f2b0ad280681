/*
 * Returns the AppDatabase from AppDatabase.getInstance, passing the detail activity as its
 * Context.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.database.AppDatabase

/**
 * 文档详情页面 - 数据库访问
 */
class DatabaseProvider(private val activity: DocumentDetailActivity) : () -> AppDatabase {

    override fun invoke(): AppDatabase {
        return AppDatabase.getInstance(activity)
    }
}
