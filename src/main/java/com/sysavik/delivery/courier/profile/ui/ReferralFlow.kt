/*
 * Cold adapter: each collect subscribes to the feature-list source anew and emits, via
 * ReferralFlowCollector, whether each list holds REFERRAL.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReferralFlow(
    private val source: Flow<List<Feature>>,
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) = source.collect(
        collector = ReferralFlowCollector(
            downstream = collector,
        ),
    )
}
