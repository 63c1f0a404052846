/*
 * Supplies the invite-a-friend entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * InviteFriendButtonClicked through callback.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * The returned lambda needs a LazyItemScope receiver, because dsAnimateItem takes that receiver as
 * this for item animation.
 */
internal fun InviteItem(
    callback: (ProfileScreenEvent) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.invite),
        icon = R.drawable.ic_add_user_outline,
        onClick = {
            callback(ProfileScreenEvent.InviteFriendButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
