/*
 * Room database holding the offline delivery and mill batch queues plus a sync metadata row, all
 * reached through one DAO.
 */
package com.sydenor.manager.data.offline

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        QueuedDeliveryEntity::class,
        QueuedMillBatchEntity::class,
        SyncMetaEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class AlpineDatabase : RoomDatabase() {
    abstract fun offlineDao(): OfflineDao
}
