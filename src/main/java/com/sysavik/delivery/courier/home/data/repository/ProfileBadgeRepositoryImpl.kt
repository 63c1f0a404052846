package com.sysavik.delivery.courier.home.data.repository

import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Badge of the profile tab: shown while there are unread messages or incentives not viewed yet,
 * the two counters the profile screen shows.
 */
class ProfileBadgeRepositoryImpl(
    private val unreadMessageCountRepository: UnreadMessageCountRepositoryImpl,
    private val incentivesCountRepository: IncentivesCountRepositoryImpl,
) {

    val profileBadgeFlow: Flow<Boolean> = combine(
        unreadMessageCountRepository.unreadMessageCounterDelegate.getValueFlow(),
        incentivesCountRepository.incentivesCounterDelegate.getValueFlow(),
    ) { unreadMessageCount, (_, hasNotViewedIncentives) ->
        unreadMessageCount > 0 || hasNotViewedIncentives
    }

    /**
     * Refreshes both counters side by side; the badge changes only through profileBadgeFlow.
     */
    suspend fun updateProfileBadgeState() {
        coroutineScope {
            launch { unreadMessageCountRepository.updateUnreadMessageCounter() }
            launch { incentivesCountRepository.updateIncentivesCounter() }
        }
    }
}
