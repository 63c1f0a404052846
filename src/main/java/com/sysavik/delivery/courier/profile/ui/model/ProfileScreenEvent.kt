/*
 * Closed set of profile screen inputs: a start object, one parameterless object per button, and
 * one class carrying an id. Because the interface is sealed, an exhaustive when over it must gain
 * a branch whenever a case is added.
 */
package com.sysavik.delivery.courier.profile.ui.model

sealed interface ProfileScreenEvent {

    data object OnStart : ProfileScreenEvent

    /**
     * Only this event carries data, the id string.
     */
    data class CopyIdButtonClicked(val id: String) : ProfileScreenEvent

    data object EducationButtonClicked : ProfileScreenEvent

    data object IncentivesButtonClicked : ProfileScreenEvent

    data object YearResultsButtonClicked : ProfileScreenEvent

    data object EquipmentButtonClicked : ProfileScreenEvent

    data object InviteFriendButtonClicked : ProfileScreenEvent

    data object SysavikWiFiButtonClicked : ProfileScreenEvent

    data object NotificationsButtonClicked : ProfileScreenEvent

    data object RatingButtonClicked : ProfileScreenEvent

    data object SettingsButtonClicked : ProfileScreenEvent

    data object SupportButtonClicked : ProfileScreenEvent

    data object LogoutButtonClicked : ProfileScreenEvent
}
