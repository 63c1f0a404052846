package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

fun ProfileViewModel.educationButtonHandler() {
    // Pushes onto navigator, while equipment adds to tabNavigator's back stack.
    intent {
        navigator.push(NavScreenKeys.ProfilePageKeys.EducationScreen)
    }
}
