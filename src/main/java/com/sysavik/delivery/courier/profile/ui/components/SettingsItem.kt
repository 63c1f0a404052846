/*
 * Supplies the settings entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * SettingsButtonClicked through callback.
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
 * The returned lambda must run with a LazyItemScope receiver, which dsAnimateItem takes as this,
 * and it keeps the default divider.
 */
internal fun SettingsItem(
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.settings),
        icon = R.drawable.ic_settings_outline,
        onClick = {
            callback(ProfileScreenEvent.SettingsButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
