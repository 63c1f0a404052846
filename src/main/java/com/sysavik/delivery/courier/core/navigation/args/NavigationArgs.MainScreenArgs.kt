package com.sysavik.delivery.courier.core.navigation.args

/**
 * Arguments delivered to the main screen, matched exhaustively by type.
 */
sealed interface MainScreenArgs : NavigationArgument {
    /**
     * Carries the deep link as a plain string; nothing here parses it.
     */
    data class NavByDeepLink(val deepLink: String) : MainScreenArgs
}
