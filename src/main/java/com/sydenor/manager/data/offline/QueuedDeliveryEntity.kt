/*
 * Room row for one queued delivery, keyed by clientUuid. Inserting an existing key keeps one row.
 */
package com.sydenor.manager.data.offline

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "queued_deliveries")
data class QueuedDeliveryEntity(
    @PrimaryKey val clientUuid: String,
    val farmerId: Long,
    val farmId: Long?,
    val weighStationId: Long,
    val deliveredAt: String,
    val kg: Double,
    val coffeeTypeId: Long?,
    val advance: Double,
    val notes: String?,
    val queuedAt: String,
)
