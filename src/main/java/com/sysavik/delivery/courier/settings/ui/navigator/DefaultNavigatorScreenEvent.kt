package com.sysavik.delivery.courier.settings.ui.navigator

/**
 * Events of the default navigator sheet: a row picked by its id, and the Select button.
 */
sealed interface DefaultNavigatorScreenEvent {
    data class OnItemClick(val itemId: Int) : DefaultNavigatorScreenEvent
    data object ChangeDefaultNavigator : DefaultNavigatorScreenEvent
}
