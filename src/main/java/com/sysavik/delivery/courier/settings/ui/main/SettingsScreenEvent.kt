/*
 * User actions on the settings screen; the view model dispatches each one by its class to a
 * navigation action.
 */
package com.sysavik.delivery.courier.settings.ui.main

sealed interface SettingsScreenEvent {
    data object BackButtonClicked : SettingsScreenEvent
    data object AppTheme : SettingsScreenEvent
    data object NavigatorButtonClicked : SettingsScreenEvent
    data object NotificationsButtonClicked : SettingsScreenEvent
}
