/*
 * Single sync metadata row. id defaults to 1, the only id the DAO reads.
 */
package com.sydenor.manager.data.offline

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_meta")
data class SyncMetaEntity(
    @PrimaryKey val id: Int = 1,
    val lastSyncAt: String?,
    val stationPricesJson: String?,
    val seasonsJson: String?,
)
