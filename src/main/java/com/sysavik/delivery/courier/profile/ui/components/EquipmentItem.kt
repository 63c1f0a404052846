/*
 * Supplies the equipment entry of the profile list as a LazyItemScope lambda whose ProfileItem
 * reports a tap as EquipmentButtonClicked through callback.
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
 * The title string is resolved only when the lambda composes, and its LazyItemScope receiver is
 * what dsAnimateItem receives.
 */
internal fun EquipmentItem(
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.equipment),
        icon = R.drawable.ic_cloth_outline,
        onClick = {
            callback(ProfileScreenEvent.EquipmentButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
