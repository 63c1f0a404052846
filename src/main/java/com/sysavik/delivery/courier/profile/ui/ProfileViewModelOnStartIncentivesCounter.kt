/*
 * Delegates to the repository to refresh the incentives counter, suspending until done.
 */
package com.sysavik.delivery.courier.profile.ui

suspend fun ProfileViewModel.onStartIncentivesCounter() {
    incentivesCountRepository.updateIncentivesCounter()
}
