/*
 * Emits true when an incoming feature list contains Feature.REFERRAL, false otherwise.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import kotlinx.coroutines.flow.FlowCollector

class ReferralFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<List<Feature>> {

    /**
     * An empty list gives false; duplicates change nothing.
     */
    override suspend fun emit(
        value: List<Feature>,
    ) = downstream.emit(
        value = value.contains(Feature.REFERRAL),
    )
}
