/*
 * Works out which blockers apply to the billing, orders and schedule workflows, reading the cached
 * user and the diagnostic block list fresh on every call. Each method builds a new set from two
 * checks: a non-empty diagnostic block list adds DIAGNOSTIC, and a cached user of type LEAD adds
 * USER_TYPE. Nothing is stored between calls, so results follow whatever the repositories hold at
 * that moment.
 */
package com.sysavik.delivery.courier.core.configuration.domain.internal

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.UserType.LEAD
import com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType
import com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType.DIAGNOSTIC
import com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType.USER_TYPE

class NavigationLockerInteractorImpl(
    val userRepository: UserRepositoryImpl,
    val userConfigurationRepository: UserConfigurationRepositoryImpl,
) {

    /**
     * Unlike the other two methods, DIAGNOSTIC is added here only for LEAD users, so a null or
     * non-LEAD user always gets an empty set.
     */
    fun lockedBillingWorkflow(): Set<WorkflowBlockerType> {
        return buildSet {
            val user = userRepository.user
            if (user?.type == LEAD) {
                if (userConfigurationRepository.getDiagnosticBlockList().isNotEmpty()) {
                    add(DIAGNOSTIC)
                }
                add(USER_TYPE)
            }
        }
    }

    fun lockedOrdersWorkflow(): Set<WorkflowBlockerType> {
        return buildSet {
            // Diagnostic blocking applies to any user here, even when no user is cached.
            if (userConfigurationRepository.getDiagnosticBlockList().isNotEmpty()) {
                add(DIAGNOSTIC)
            }
            val user = userRepository.user
            if (user?.type == LEAD) {
                add(USER_TYPE)
            }
        }
    }

    /**
     * Uses the same checks as lockedOrdersWorkflow, so both return equal sets for the same
     * repository state.
     */
    fun lockedScheduleWorkflow(): Set<WorkflowBlockerType> {
        return buildSet {
            if (userConfigurationRepository.getDiagnosticBlockList().isNotEmpty()) {
                add(DIAGNOSTIC)
            }
            val user = userRepository.user
            if (user?.type == LEAD) {
                add(USER_TYPE)
            }
        }
    }
}
