/*
 * Cold adapter: each collect subscribes to the User? source anew and emits, through
 * LeadUserFlowCollector, whether each user is a lead.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.user.domain.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LeadUserFlow(
    private val source: Flow<User?>,
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) = source.collect(
        collector = LeadUserFlowCollector(
            downstream = collector,
        ),
    )
}
