package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * Returns the item content as a LazyItemScope lambda rather than drawing it. The receiver goes to
 * dsAnimateItem, and a click sends SysavikWiFiButtonClicked through callback.
 */
internal fun SysavikWiFiItem(
    callback: (ProfileScreenEvent) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.sysavik_wifi),
        icon = R.drawable.ic_wifi_outline,
        onClick = {
            callback(ProfileScreenEvent.SysavikWiFiButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
