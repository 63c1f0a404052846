/*
 * Emits a side effect opening invite-friend, carrying a URI the use case produces on each call.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect

suspend fun ProfileViewModel.inviteFriendButtonHandler() {
    postSideEffect(ProfileScreenSideEffect.OpenInviteFriendScreen(getInviteUriUseCase.invoke()))
}
