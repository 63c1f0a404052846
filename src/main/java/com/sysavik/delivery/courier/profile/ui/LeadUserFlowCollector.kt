/*
 * Maps each User? to whether its type is UserType.LEAD.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import kotlinx.coroutines.flow.FlowCollector

class LeadUserFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<User?> {

    /**
     * A null user yields null, not LEAD, so false is emitted.
     */
    override suspend fun emit(
        value: User?,
    ) = downstream.emit(
        value = value?.type == UserType.LEAD,
    )
}
