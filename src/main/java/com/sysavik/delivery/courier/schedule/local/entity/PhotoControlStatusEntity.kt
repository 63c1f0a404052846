/*
 * Holds one photo-control record as a photo_control row keyed by a string id, with its statuses
 * stored as plain text.
 */
package com.sysavik.delivery.courier.schedule.local.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "photo_control",
)
/**
 * Nullable properties become nullable columns, so validation_error, uri, shift_id and
 * upload_timestamp may be NULL. Type and both statuses are NOT NULL.
 */
data class PhotoControlStatusEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "type")
    @NonNull
    val type: String,
    @ColumnInfo(name = "validation_status")
    @NonNull
    val validationStatus: String,
    @ColumnInfo(name = "validation_error")
    val validationError: String?,
    @ColumnInfo(name = "upload_status")
    @NonNull
    val uploadStatus: String,
    @ColumnInfo(name = "uri")
    val uri: String?,
    @ColumnInfo(name = "shift_id")
    val shiftId: Long?,
    @ColumnInfo(name = "upload_timestamp")
    val uploadTimestamp: Long?,
)
