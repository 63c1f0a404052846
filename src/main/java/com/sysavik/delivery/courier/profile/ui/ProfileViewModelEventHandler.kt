/*
 * Turns a copy-ID click into a side effect carrying the event's id.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect

suspend fun ProfileViewModel.copyIdButtonHandler(event: ProfileScreenEvent) {
    // Any other event type fails this cast with ClassCastException.
    event as ProfileScreenEvent.CopyIdButtonClicked
    postSideEffect(ProfileScreenSideEffect.CopyUserIdButtonClicked(event.id))
}
