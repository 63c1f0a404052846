/*
 * Pushes the education screen onto the navigator from a coroutine launched in the view model's
 * scope.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

fun ProfileViewModel.educationButtonHandler() {
    viewModelScope.launch {
        navigator.push(NavScreenKeys.ProfilePageKeys.EducationScreen)
    }
}
