/*
 * Room access to the photo_control table. Reads come as one-shot lists, a single row, or a Flow
 * that emits again when the table changes. Writes go through insertPhotoControlStatus. Each update
 * method reads the current row through getOrDefault, changes only its own columns with copy, and
 * replaces the stored row within one transaction.
 */
package com.sysavik.delivery.courier.schedule.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlPartData
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlShiftId
import com.sysavik.delivery.courier.schedule.local.util.getDefaultPhotoControlStatusEntity
import kotlinx.coroutines.flow.Flow

/**
 * Rows of the photo control of a shift, one per photo type (id "type:shiftId").
 * The update methods read the row (or a default one) and write it back whole.
 */
@Dao
interface PhotoControlStatusDao {

    /**
     * REPLACE overwrites a row that has the same primary key, which lets the update methods write
     * a whole modified copy back.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhotoControlStatus(photoControl: PhotoControlStatusEntity)

    @Delete(entity = PhotoControlStatusEntity::class)
    suspend fun deleteByTypeAndShiftId(type: Array<PhotoControlPartData>)

    @Delete(entity = PhotoControlStatusEntity::class)
    suspend fun deleteByShiftId(shiftId: Array<PhotoControlShiftId>)

    /**
     * The transaction keeps the read and the replace together, so a concurrent update of other
     * columns of the same row is not lost between them.
     */
    @Transaction
    suspend fun updateUploadStatus(type: String, shiftId: Long?, uploadStatus: String) {
        insertPhotoControlStatus(getOrDefault(type, shiftId).copy(uploadStatus = uploadStatus))
    }

    /**
     * A null uploadTimestamp is stored as null, which clears any earlier time.
     */
    @Transaction
    suspend fun updateUploadStatus(type: String, shiftId: Long?, uri: String, uploadStatus: String, uploadTimestamp: Long?) {
        insertPhotoControlStatus(
            getOrDefault(type, shiftId).copy(uri = uri, uploadStatus = uploadStatus, uploadTimestamp = uploadTimestamp)
        )
    }

    @Transaction
    suspend fun updateUri(uri: String, type: String, shiftId: Long?) {
        insertPhotoControlStatus(getOrDefault(type, shiftId).copy(uri = uri))
    }

    /**
     * A null error clears any earlier validation error.
     */
    @Transaction
    suspend fun updateValidationStatus(type: String, shiftId: Long?, validationStatus: String, error: String?) {
        insertPhotoControlStatus(
            getOrDefault(type, shiftId).copy(validationStatus = validationStatus, validationError = error)
        )
    }

    /**
     * Emits again after every write to photo_control. A null shiftId makes the condition compare
     * to NULL, which matches no row, so the list stays empty.
     */
    @Query("SELECT * FROM photo_control WHERE shift_id = ?")
    fun subscribeOnStatusesTransaction(shiftId: Long?): Flow<List<PhotoControlStatusEntity>>

    @Query("SELECT * FROM photo_control WHERE shift_id = ?")
    suspend fun getStatusByShiftId(shiftId: Long): List<PhotoControlStatusEntity>

    /**
     * Null when no row matches, which includes every call with a null shiftId; getOrDefault then
     * falls back to a default entity.
     */
    @Query("SELECT * FROM photo_control WHERE type = ? AND shift_id = ?")
    suspend fun getStatusByTypeAndShiftId(type: String, shiftId: Long?): PhotoControlStatusEntity?

    @Query("SELECT * FROM photo_control WHERE type = ? AND uri = ? AND shift_id = ?")
    suspend fun getStatusByTypeShiftIdUri(type: String, shiftId: Long?, uri: String): List<PhotoControlStatusEntity>

    private suspend fun getOrDefault(type: String, shiftId: Long?): PhotoControlStatusEntity =
        getStatusByTypeAndShiftId(type, shiftId) ?: getDefaultPhotoControlStatusEntity(type, shiftId)
}
