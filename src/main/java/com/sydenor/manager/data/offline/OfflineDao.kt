/*
 * Room access to two offline queues and a sync metadata row. Each queue can be read once, observed
 * as a Flow of rows or of its count, and cleared by a list of clientUuid values. The Flows re-emit
 * when their table changes.
 */
package com.sydenor.manager.data.offline

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OfflineDao {

    /**
     * queuedAt is a String, so ascending order is text order. It only matches time order if all
     * values share a sortable format.
     */
    @Query("SELECT * FROM queued_deliveries ORDER BY queuedAt ASC")
    suspend fun getDeliveries(): List<QueuedDeliveryEntity>

    @Query("SELECT * FROM queued_deliveries ORDER BY queuedAt ASC")
    fun observeDeliveries(): Flow<List<QueuedDeliveryEntity>>

    @Query("SELECT COUNT(*) FROM queued_deliveries")
    fun observeDeliveryCount(): Flow<Int>

    /**
     * IGNORE leaves the existing row when the clientUuid is already queued. Inserting the same one
     * twice keeps the first queuedAt.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDelivery(item: QueuedDeliveryEntity)

    /**
     * An empty list matches no rows and deletes nothing.
     */
    @Query("DELETE FROM queued_deliveries WHERE clientUuid IN (:clientUuids)")
    suspend fun clearDeliveries(clientUuids: List<String>)

    @Query("SELECT * FROM queued_mill_batches ORDER BY queuedAt ASC")
    suspend fun getMillBatches(): List<QueuedMillBatchEntity>

    @Query("SELECT * FROM queued_mill_batches ORDER BY queuedAt ASC")
    fun observeMillBatches(): Flow<List<QueuedMillBatchEntity>>

    @Query("SELECT COUNT(*) FROM queued_mill_batches")
    fun observeMillCount(): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMillBatch(item: QueuedMillBatchEntity)

    @Query("DELETE FROM queued_mill_batches WHERE clientUuid IN (:clientUuids)")
    suspend fun clearMillBatches(clientUuids: List<String>)

    /**
     * Only the row with id 1 is read. REPLACE overwrites it whole, so null fields in the new
     * object clear the stored ones.
     */
    @Query("SELECT * FROM sync_meta WHERE id = 1")
    suspend fun getSyncMeta(): SyncMetaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSyncMeta(meta: SyncMetaEntity)
}
