/*
 * Wraps a ProfileViewModel as an event callback that ignores the event and runs
 * ratingButtonHandler.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent

class ProfileViewModelExternalSyntheticLambda6(private val viewModel: ProfileViewModel) : (ProfileScreenEvent) -> Unit {
    override fun invoke(event: ProfileScreenEvent) {
        // Each call launches a new coroutine in the view model's scope.
        viewModel.viewModelScope.launch { viewModel.ratingButtonHandler() }
    }
}
