/*
 * Room access for waypoints, their operations, operation details and detail actions, with every
 * insert replacing any row it conflicts with. Flat queries return single tables, and the default
 * methods join them in code: for each waypoint they load its operations, then load details for
 * each operation matched on both id and status. The flow variants rebuild the whole nested result
 * each time their outer query emits, and flatMapLatest cancels a rebuild that is still running.
 * The suspend variants build it once. Operations with no matching details are dropped, and clear
 * empties the three tables in one transaction.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity
import com.sysavik.delivery.courier.orders.core.local.model.WaypointOperationDetailsWithActions
import com.sysavik.delivery.courier.orders.core.local.model.WaypointOperationWithDetails
import com.sysavik.delivery.courier.orders.core.local.model.WaypointWithOperations
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

@Dao
interface WaypointsDao {

  // =========== INSERT ===========

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertOperation(operation: WaypointOperationEntity)

  /**
   * REPLACE deletes any conflicting row before inserting, and the returned Long is the SQLite
   * rowId of the new row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertOperationDetails(operation: WaypointOperationDetailsEntity): Long

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertOperationDetailsActions(operation: WaypointOperationDetailsActionEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertWaypoint(waypoint: WaypointEntity): Long

  @Transaction
  @Query("SELECT * FROM waypoints_table ORDER BY serialNumber ASC")
  fun getSortedWaypointsFlow(): Flow<List<WaypointEntity>>

  @Transaction
  @Query("SELECT * FROM waypoints_table WHERE id=:waypointId ORDER BY serialNumber ASC")
  fun getSortedWaypointOperationsFlow(waypointId: Long): Flow<List<WaypointOperationEntity>>

  /**
   * Emits null when no row matches both id and status, and emits again whenever the queried table
   * changes.
   */
  @Transaction
  @Query("SELECT * FROM operations_table WHERE id=:operationId AND status=:status")
  fun getWaypointOperationsDetailsFlow(
    operationId: String,
    status: String
  ): Flow<WaypointOperationDetailsWithActions?>

  @Transaction
  fun getWaypointOperationWithDetailsFlow(
    operation: WaypointOperationEntity
  ): Flow<WaypointOperationWithDetails> {
    // mapNotNull skips the null emissions, so subscribers only see complete pairs and the flow
    // stays open until a match appears.
    return getWaypointOperationsDetailsFlow(
      operationId = operation.id,
      status = operation.status
    ).mapNotNull { waypointOperationDetails ->
      waypointOperationDetails?.let { WaypointOperationWithDetails(operation, it) }
    }
  }

  @Transaction
  fun getWaypointWithOperationsFlow(
    waypoint: WaypointEntity
  ): Flow<WaypointWithOperations> {
    // Only emissions of the outer query trigger a rebuild; details are read once per rebuild, so a
    // change to the details table alone does not emit a new value.
    return getSortedWaypointOperationsFlow(waypoint.id)
      .flatMapLatest { waypointOperations ->
        flow {
          coroutineScope {
            // Detail lookups run concurrently, awaitAll keeps them in input order, and
            // filterNotNull drops operations whose details are missing.
            val operationDetails = waypointOperations.map { operationEntity ->
              async {
                getWaypointOperationsDetailsFlow(
                  operationId = operationEntity.id,
                  status = operationEntity.status
                ).first()?.let { WaypointOperationWithDetails(operationEntity, it) }
              }
            }.awaitAll().filterNotNull()
            // Each upstream list produces exactly one emission after all its lookups finish.
            emit(WaypointWithOperations(waypoint, operationDetails))
          }
        }
      }
  }

  @Transaction
  suspend fun updateWaypointOperationStatus(
    operationId: String,
    status: String
  ){
    // Builds a copy that keeps id, serialNumber and waypointId and changes only the status, so the
    // REPLACE insert overwrites the same key.
    val operation = getWaypointOperation(operationId)
      ?.let { WaypointOperationEntity(it.id, status, it.serialNumber, it.waypointId) }
    // If no row was found, the method returns without writing anything.
    insertOperation(operation ?: return)
  }

  @Query("SELECT * FROM waypoints_table WHERE id=:operationId LIMIT 1")
  suspend fun getWaypointOperation(operationId: String): WaypointOperationEntity?

  @Transaction
  fun getWaypointsFlow(): Flow<List<WaypointWithOperations>> {
    return getSortedWaypointsFlow()
      .flatMapLatest { waypointList ->
        flow {
          coroutineScope {
            // Waypoints are handled one after another, and only each waypoint's detail lookups run
            // in parallel. For example, 3 waypoints with 2 operations each give 3 sequential
            // operation reads and 3 rounds of 2 concurrent detail reads.
            val waypoints = waypointList.map { waypoint ->
              val operations = getSortedWaypointOperationsFlow(waypoint.id).first()
              val operationDetails = operations.map { operation ->
                async {
                  val details = getWaypointOperationsDetailsFlow(
                    operationId = operation.id,
                    status = operation.status
                  ).firstOrNull()
                  // firstOrNull returns null for a flow that ends without emitting, and that case
                  // is treated like missing details.
                  details?.let { WaypointOperationWithDetails(operation = operation, details = it) }
                }
              }.awaitAll().filterNotNull()
              WaypointWithOperations(waypoint, operationDetails)
            }
            emit(waypoints)
          }
        }
      }
  }


  @Transaction
  @Query("SELECT * FROM waypoints_table ORDER BY serialNumber ASC")
  suspend fun getSortedWaypoints(): List<WaypointEntity>

  @Transaction
  @Query("SELECT * FROM waypoints_table WHERE id=:waypointId ORDER BY serialNumber ASC")
  suspend fun getSortedWaypointOperations(
    waypointId: Long
  ): List<WaypointOperationEntity>

  @Transaction
  @Query("SELECT * FROM operations_table WHERE id=:operationId AND status=:status")
  suspend fun getWaypointOperationsDetails(
    operationId: String,
    status: String
  ): WaypointOperationDetailsWithActions?

  @Transaction
  suspend fun getWaypoints(): List<WaypointWithOperations> {
    // A one-shot read issues 1 + N + (total operations) queries in sequence. @Transaction runs
    // them in a single transaction, so they all read one consistent snapshot.
    return getSortedWaypoints().map { waypoint ->
      val waypointOperations = getSortedWaypointOperations(waypoint.id)
      WaypointWithOperations(
        waypoint = waypoint,
        operations = waypointOperations.mapNotNull { waypointOperation ->
          getWaypointOperationsDetails(
            operationId = waypointOperation.id,
            status = waypointOperation.status
          )?.let { waypointOperationDetails ->
            WaypointOperationWithDetails(
              operation = waypointOperation,
              details = waypointOperationDetails
            )
          }
        }
      )
    }
  }

  // =========== DELETE ===========

  @Query("DELETE FROM waypoints_table")
  suspend fun removeWaypoints()

  @Query("DELETE FROM operations_table")
  suspend fun removeWaypointsDetails()

  @Query("DELETE FROM operation_details_table")
  suspend fun removeWaypointsDetailsActions()

  @Transaction
  suspend fun clear(){
    // Because all three deletes share one transaction, a failure in any of them rolls back the
    // others.
    removeWaypoints()
    removeWaypointsDetails()
    removeWaypointsDetailsActions()
  }
}
