/*
 * Supplies the logout entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * LogoutButtonClicked through callback.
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
 * Unlike the other entries, divider is false, so no outline line is drawn under this row; the
 * receiver still goes to dsAnimateItem.
 */
internal fun LogoutItem(
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.button_logout),
        icon = R.drawable.ic_exit_outline,
        onClick = {
            callback(ProfileScreenEvent.LogoutButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
        divider = false
    )
}
