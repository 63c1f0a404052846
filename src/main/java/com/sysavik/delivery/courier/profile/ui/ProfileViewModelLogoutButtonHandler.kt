/*
 * Emits the logout side effect and changes no view-model state itself.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect

suspend fun ProfileViewModel.logoutButtonHandler() {
    postSideEffect(
        ProfileScreenSideEffect.Logout
    )
}
