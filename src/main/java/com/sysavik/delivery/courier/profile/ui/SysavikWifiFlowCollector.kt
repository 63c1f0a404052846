/*
 * Emits true when an incoming feature list contains Feature.SYSAVIK_WIFI, false otherwise.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import kotlinx.coroutines.flow.FlowCollector

class SysavikWifiFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<List<Feature>> {

    /**
     * Empty lists give false; the check reruns on every emitted list.
     */
    override suspend fun emit(
        value: List<Feature>,
    ) = downstream.emit(
        value = value.contains(Feature.SYSAVIK_WIFI),
    )
}
