/*
 * Reports the active shift's needGeo flag, once on demand from the repository's on-shift flags,
 * and as a flow built from the needGeoFlagKey entry in the storage's appDataStore.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.SpecialInlinedMap1
import com.sysavik.delivery.courier.schedule.domain.model.shift.OnShiftFlags
import com.sysavik.delivery.courier.sdk.dataStore.getFlow

class HasNeedGeoFlagUseCaseImpl(
    private val activeShiftRepository: ActiveShiftRepositoryImpl
) {

    /**
     * The flow reads the data-store entry directly through getFlow, not through getOnShiftFlags,
     * and wraps it in SpecialInlinedMap1.
     */
    val hasNeedGeoFlagFlow = activeShiftRepository.storage.let { storage ->
        SpecialInlinedMap1(storage.appDataStore.getFlow(storage.needGeoFlagKey))
    }

    suspend operator fun invoke(): Boolean {
        return withIOContext {
            try {
                activeShiftRepository.getOnShiftFlags().needGeo
            } catch (e: Exception) {
                // On any exception, the answer is the needGeo of a default OnShiftFlags(false,
                // false) instead of an error.
                OnShiftFlags(false, false).needGeo
            }
        }
    }
}
