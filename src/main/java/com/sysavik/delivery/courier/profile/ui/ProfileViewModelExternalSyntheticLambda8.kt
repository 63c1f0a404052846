/*
 * Wraps a ProfileViewModel as an event callback that ignores the event's contents and runs
 * incentivesButtonHandler.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent

class ProfileViewModelExternalSyntheticLambda8(private val viewModel: ProfileViewModel) : (ProfileScreenEvent) -> Unit {
    override fun invoke(event: ProfileScreenEvent) {
        // Each call launches a separate coroutine in the view model's scope.
        viewModel.viewModelScope.launch { viewModel.incentivesButtonHandler() }
    }
}
