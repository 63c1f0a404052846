/*
 * Keeps the courier's active shift in three places: the server, a JSON string in the data store,
 * and an in-memory reference-cache field. Server requests go through a request synchronizer. After
 * each request the geo flag, the request time and the shift are written to storage and to the
 * field. If a request throws, the read methods fall back to the stored JSON. The flows observe the
 * stored JSON and map it to a shift state, and prepareCache fills the field from storage without a
 * request.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.model.map
import com.sysavik.delivery.courier.orders.main.domain.model.ActiveShiftState
import com.sysavik.delivery.courier.schedule.data.cache.ShiftCache
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import com.sysavik.delivery.courier.schedule.domain.model.shift.OnShiftFlags
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.schedule.remote.response.shift.OnShiftResponse
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ActiveShiftRepositoryImpl internal constructor(
    private val api: ScheduleApi,
    private val onShiftMapper: Provider<OnShiftMapper>,
    private val activeShiftMapper: Provider<ActiveShiftMapper>,
    val storage: ShiftStorage,
    private val activeShiftSynchronizer: RequestSynchronizer<OnShiftResponse>,
    private val json: Json,
    cache: ReferencesCache,
) : CachePrepare {
    /**
     * Held in the references cache under the key "active_shift". The setter is private, so only
     * the sync and prepareCache paths in this class change it.
     */
    var activeShift: ActiveShift? by ReferenceCacheNullableDelegate("active_shift", ShiftCache, cache)
        private set

    /**
     * A failed request is logged as a warning and answered with the last stored shift. Null comes
     * back only when the server reports no shift, or when storage holds nothing readable.
     */
    suspend fun fetchActiveShift(): ActiveShift? = withIOContext {
        try {
            getSyncedActiveShiftState().toActiveShift()
        } catch (e: Exception) {
            Logger.warning(e.message.toString())

            getActiveShiftFromStorage()
        }
    }

    /**
     * Emits again on each change of the stored key. A missing key or JSON that does not parse
     * emits null instead of ending the flow with an error.
     */
    val activeShiftFlow: Flow<ActiveShift?> =
        storage.appDataStore.getFlow(storage.activeShiftKey).map { cached ->
            cached?.let {
                try {
                    json.decodeFromString(ActiveShift.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
        }.flowOn(Dispatchers.IO)

    /**
     * The state of the stored active shift; null while there is no shift.
     */
    val activeShiftStateFlow: Flow<ActiveShiftState?> = SpecialInlinedMap2(activeShiftFlow, this)

    /**
     * The returned shift is discarded; the call exists for the storage and field updates it makes.
     */
    suspend fun refreshShiftState() {
        fetchActiveShift()
    }

    /**
     * Reads only storage, so the field reflects the last successful sync without waiting for the
     * network.
     */
    override suspend fun prepareCache() {
        withIOContext {
            activeShift = getActiveShiftFromStorage()
        }
    }

    suspend fun getActiveShiftRequestTimestamp() = withIOContext {
        storage.appDataStore.get(storage.activeShiftRequestTimestampKey)
    }

    suspend fun getActiveShiftState() = withIOContext {
        val result = getActiveShiftResult()
        // The state is derived from whichever shift getActiveShiftResult produced, whether fresh
        // from the server or the stored fallback.
        result.map(result.data?.state?.let { toActiveShiftState(it) })
    }

    /**
     * Unlike fetchActiveShift, there is no storage fallback here, so a failing request propagates
     * to the caller.
     */
    suspend fun getOnShiftFlags(): OnShiftFlags = withIOContext {
        val response = getSyncedActiveShiftState()
        onShiftMapper.get().invoke(response)
    }

    /**
     * The isOnShift check comes first, so a state that satisfies it maps to ON_SHIFT even if it is
     * also PAUSE_WAITING_DELIVERY. Every remaining state becomes PAUSED.
     */
    internal fun toActiveShiftState(state: ShiftState): ActiveShiftState = when {
        state.isOnShift() -> ActiveShiftState.ON_SHIFT
        state == ShiftState.PAUSE_WAITING_DELIVERY -> ActiveShiftState.PAUSE_WAITING_DELIVERY
        else -> ActiveShiftState.PAUSED
    }

    /**
     * Null when the response has no shift; the mapper is fetched from its provider on each call.
     */
    private fun OnShiftResponse.toActiveShift(): ActiveShift? =
        shift?.let(activeShiftMapper.get()::invoke)

    /**
     * Uses the same fallback as fetchActiveShift, but keeps the exception in the Error alongside
     * the stored shift instead of logging it.
     */
    internal suspend fun getActiveShiftResult(): RequestResult<ActiveShift?> = withIOContext {
        try {
            RequestResult.Success(getSyncedActiveShiftState().toActiveShift())
        } catch (e: Exception) {
            RequestResult.Error(getActiveShiftFromStorage(), e)
        }
    }

    // Loads the shift from the server and stores the geo flag, request time and the shift locally.
    private suspend fun getSyncedActiveShiftState(): OnShiftResponse =
        activeShiftSynchronizer.withSync {
            withIOContext {
                val response = api.activeShift()
                val realActiveShift = response.toActiveShift()
                // The flags come from the whole response, not just the shift, so they are computed
                // even when the shift is null.
                val newOnShiftFlags = onShiftMapper.get().invoke(response)

                storage.setNeedGeoFlag(newOnShiftFlags.needGeo)
                storage.setActiveShiftRequestTimestamp(System.currentTimeMillis())
                // Storage is written before the field. A null shift removes the key, so
                // activeShiftFlow then emits null.
                saveActiveShiftToStorage(realActiveShift)
                activeShift = realActiveShift
                activeShift = response.toActiveShift()
                response
            }
        }

    private suspend fun saveActiveShiftToStorage(activeShift: ActiveShift?) {
        withIOContext {
            // Null removes the entry rather than storing a JSON null, so a later read finds no
            // key.
            if (activeShift == null) {
                storage.removeActiveShift()
            } else {
                storage.setActiveShift(json.encodeToString(ActiveShift.serializer(), activeShift))
            }
        }
    }

    private suspend fun getActiveShiftFromStorage(): ActiveShift? = withIOContext {
        val cachedActiveShiftJson = storage.appDataStore.get(storage.activeShiftKey)

        // Decodes the same way as activeShiftFlow: an absent key or corrupt JSON yields null
        // rather than throwing.
        cachedActiveShiftJson?.let {
            try {
                json.decodeFromString(ActiveShift.serializer().nullable, it)
            } catch (e: Exception) {
                null
            }
        }
    }
}
