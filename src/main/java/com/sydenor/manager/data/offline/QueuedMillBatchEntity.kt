/*
 * Queued mill batch kept as a JSON string keyed by clientUuid. queuedAt sets its queue order.
 */
package com.sydenor.manager.data.offline

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "queued_mill_batches")
data class QueuedMillBatchEntity(
    @PrimaryKey val clientUuid: String,
    val payloadJson: String,
    val queuedAt: String,
)
