/*
 * Supplies the notifications entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * NotificationsButtonClicked and shows an unread-message badge.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenState
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * The badge uses unreadMessageState from the state captured at call time, so new state needs a new
 * lambda; if that field is null, ProfileItem draws no badge.
 */
internal fun NotificationsItem(
    state: ProfileScreenState,
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.notifications),
        icon = R.drawable.ic_notification_outline,
        onClick = {
            callback(ProfileScreenEvent.NotificationsButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
        badgeState = state.unreadMessageState,
    )
}
