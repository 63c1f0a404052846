/*
 * Builds the profile screen state from seven flows: the user, the incentives and unread message
 * counters, three feature flags and the lead status. Each combined result is passed to
 * reduceDataState. The two counters become StateFlows in the view model's scope that start at (0,
 * false), so they never hold up the first state. combine emits only after every source has emitted
 * once, so the user flow and the flags still gate the first state. collectLatest keeps the caller
 * suspended while the sources stay active.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel.Companion.stateInThisScope
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.profile.ui.model.BadgeState
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal suspend fun ProfileViewModel.observeProfileState() {
    val user: Flow<User?> = this.userStateFlow
    val incentivesCount: StateFlow<Pair<Int, Boolean>> =
        stateInThisScope(this.incentivesCountRepository.incentivesCounterDelegate.getValueFlow(), Pair(0, false))
    val unreadMessageCounterFlow = this.unreadMessageCountRepository.unreadMessageCounterDelegate.getValueFlow()
    // Unread counts are paired with false, so the unread badge is never marked active.
    val unreadMessageCount = stateInThisScope(unreadMessageCounterFlow.map { count -> Pair(count, false) }, Pair(0, false))
    val flows: Array<Flow<Any?>> = arrayOf(
        user,
        incentivesCount,
        unreadMessageCount,
        this.isReferralFeatureSupported,
        this.isSysavikWifiFeatureSupported,
        this.isYearResultsFeatureSupported,
        this.courierIsLeadStateFlow,
    )
    // Values arrive in array order, so reordering the array means changing the indexes cast below.
    combine(*flows) { values ->
        val profileUser = values[0] as User?
        val incentives = values[1] as Pair<*, *>
        val unreadMessages = values[2] as Pair<*, *>
        val isReferralFeatureSupported = values[3] as Boolean
        val isSysavikWifiFeatureSupported = values[4] as Boolean
        val isYearResultsFeatureSupported = values[5] as Boolean
        val courierIsLead = values[6] as Boolean
        val unreadCount = unreadMessages.first as Int?
        val unreadIsActive = unreadMessages.second as Boolean
        // No badge for unread messages when there are none
        val unreadBadge = if (unreadCount == null || unreadCount == 0) null else BadgeState(unreadIsActive, unreadCount)
        // The incentives badge is always built, even when the count is 0.
        val incentivesBadge = BadgeState(incentives.second as Boolean, incentives.first as Int)
        // The fifth argument is the negation of courierIsLead.
        ProfileScreenState(
            profileUser,
            isSysavikWifiFeatureSupported,
            isYearResultsFeatureSupported,
            isReferralFeatureSupported,
            !courierIsLead,
            unreadBadge,
            incentivesBadge,
        )
    }.collectLatest { state ->
        reduceDataState(state)
    }
}
