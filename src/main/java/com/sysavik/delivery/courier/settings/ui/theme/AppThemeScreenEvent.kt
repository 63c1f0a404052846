package com.sysavik.delivery.courier.settings.ui.theme

/**
 * Events of the app theme sheet: a row picked by its id, and the Select button.
 */
sealed interface AppThemeScreenEvent {
    data class OnItemClick(val itemId: Int) : AppThemeScreenEvent
    data object ChangeAppTheme : AppThemeScreenEvent
}
