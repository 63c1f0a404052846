/*
 * Immutable profile screen snapshot: an optional user, feature flags and badge states.
 */
package com.sysavik.delivery.courier.profile.ui.model

import com.sysavik.delivery.courier.core.user.domain.models.User

data class ProfileScreenState(
    val user: User?,
    val isSysavikWifiEnabled: Boolean,
    val isYearResultsEnabled: Boolean,
    val isReferralEnabled: Boolean,
    val isEquipmentsEnabled: Boolean,
    val unreadMessageState: BadgeState?,
    val incentivesState: BadgeState,
    val version: String = "1.61.0"
)
