package com.zalsavo.kuaitutu.data.local.database.dao

import androidx.room.Dao

/** Queue of pending entity changes (`sync_queue`); no query is called on it yet. */
@Dao
interface SyncQueueDao
