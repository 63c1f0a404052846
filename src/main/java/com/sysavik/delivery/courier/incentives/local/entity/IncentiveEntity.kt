/*
 * Describes one stored incentive row for Room: the id is the primary key, and every other value,
 * dates and amounts included, is kept as text.
 */
package com.sysavik.delivery.courier.incentives.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the last three fields are nullable. Renaming, adding or retyping a column changes the
 * schema that is checked when the database opens, so such a change needs a new database version.
 */
@Entity(tableName = "incentives")
data class IncentiveEntity(
    @PrimaryKey
    @ColumnInfo("id")
    val id: Long,
    @ColumnInfo("state")
    val state: String,
    @ColumnInfo("start_date")
    val startDate: String,
    @ColumnInfo("end_date")
    val endDate: String,
    @ColumnInfo("current_amount")
    val currentAmount: String,
    @ColumnInfo("target_amount")
    val targetAmount: String,
    @ColumnInfo("bonus")
    val bonus: String,
    @ColumnInfo("labels")
    val labels: String,
    @ColumnInfo("missed_bonus")
    val missedBonus: String?,
    @ColumnInfo("status_description")
    val statusDescription: String?,
    @ColumnInfo("content_src")
    val contentSrc: String?,
)
