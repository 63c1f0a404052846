/*
 * Supplies the incentives entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * IncentivesButtonClicked and shows a badge from the screen state.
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
 * The badge reflects the state captured when this function was called, so a changed
 * incentivesState needs a new lambda; a null incentivesState means ProfileItem draws no badge.
 */
internal fun IncentivesItem(
    state: ProfileScreenState,
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.incentives),
        icon = R.drawable.ic_quest_outline,
        onClick = {
            callback(ProfileScreenEvent.IncentivesButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
        badgeState = state.incentivesState,
    )
}
