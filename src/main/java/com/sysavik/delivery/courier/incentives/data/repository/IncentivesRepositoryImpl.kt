/*
 * Keeps a local database copy of the server's incentives and reports the outcome of the latest
 * server fetch alongside them. fetchIncentives is the only sync path: it pulls from the API,
 * replaces the stored rows and returns them re-read from the database, or returns the stored rows
 * if the fetch fails. It also saves that outcome in a reference cache, which getIncentiveById
 * reads back. getIncentivesFlow gives each collector one fresh fetch and then every result that
 * refreshIncentives pushes.
 */
package com.sysavik.delivery.courier.incentives.data.repository

import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.model.map
import com.sysavik.delivery.courier.incentives.data.cache.IncentivesReferenceCache
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseToEntityMapper
import com.sysavik.delivery.courier.incentives.domain.model.Incentive
import com.sysavik.delivery.courier.incentives.local.dao.IncentivesDao
import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity
import com.sysavik.delivery.courier.incentives.remote.api.IncentivesApi
import com.sysavik.delivery.courier.incentives.remote.request.IncentivesViewedRequest
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

import javax.inject.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class IncentivesRepositoryImpl(
    private val api: IncentivesApi,
    private val dao: IncentivesDao,
    private val responseMapper: Provider<IncentiveResponseToEntityMapper>,
    private val entityMapper: Provider<IncentiveEntityMapper>,
    referenceCacheImpl: ReferencesCache
) : Clearable {

    /**
     * Holds the outcome of the most recent fetch without its data; its default is Success(Unit).
     */
    private var lastRequestResult: RequestResult<Unit> by ReferenceCacheDelegate(
        key = "incentives_request_result_key",
        reference = IncentivesReferenceCache,
        default = RequestResult.Success(Unit),
        cache = referenceCacheImpl
    )

    /**
     * Has no replay or buffer, so emit waits until current collectors take the value, and the
     * value is lost when no one is collecting.
     */
    private val refreshes = MutableSharedFlow<RequestResult<List<Incentive>>>()

    private fun toIncentives(
        list: List<IncentiveEntity>,
    ): List<Incentive> {
        val mapper = entityMapper.get()
        return list.map { mapper.invoke(it) }
    }

    override suspend fun clear() {
        return withIOContext {
            dao.clear()
        }
    }

    suspend fun fetchIncentives(): RequestResult<List<Incentive>> {
        return withIOContext {
            try {
                val response = api.getIncentives()
                val mapper = responseMapper.get()
                val list = response.incentives.map { mapper.invoke(it) }
                // Clearing before the insert makes the table an exact copy of the response, so
                // incentives the server dropped disappear.
                dao.clear()
                dao.insertIncentives(list)
                lastRequestResult = RequestResult.Success(Unit)
                // Returns the rows read back from the database, not the mapped response.
                RequestResult.Success(
                    data = toIncentives(dao.getIncentives())
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation stops the coroutine instead of becoming an Error
                // result.
                throw e
            } catch (e: Exception) {
                lastRequestResult = RequestResult.Error(
                    data = Unit, error = e
                )
                // The error still carries the stored list, so callers can show the last synced
                // incentives.
                RequestResult.Error(
                    data = toIncentives(
                        dao.getIncentives()
                    ),
                    error = e,
                )
            }
        }
    }

    /**
     * Fetches the incentives for each collector, then hands on the result of every later
     * refreshIncentives (a push about incentives).
     */
    fun getIncentivesFlow(): Flow<RequestResult<List<Incentive>>> = flow {
        emit(fetchIncentives())
        // Refreshes emitted before this point, such as during the first fetch, are not replayed to
        // this collector.
        emitAll(refreshes)
    }

    suspend fun refreshIncentives() {
        // Runs a full fetch; with no active collector the result is only stored, not delivered.
        refreshes.emit(fetchIncentives())
    }

    suspend fun getIncentiveById(id: Long): RequestResult<Incentive?> {
        return withIOContext {
            val incentive = dao.getIncentiveById(id)?.let {
                entityMapper.get().invoke(it)
            }
            // Reuses the last fetch's outcome with the local incentive as its data; the incentive
            // is null when the id is absent.
            lastRequestResult.map(
                data = incentive
            )
        }
    }

    suspend fun getLocalIncentives(): List<Incentive> {
        return withIOContext {
            toIncentives(dao.getIncentives())
        }
    }

    /**
     * Only informs the server; local rows stay unchanged until the next fetch.
     */
    suspend fun markIncentiveAsView(ids: List<Long>) {
        withIOContext {
            api.markIncentivesViewed(
                IncentivesViewedRequest(
                    ids
                )
            )
        }
    }
}
