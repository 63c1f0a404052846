package com.sysavik.delivery.courier.core.navigation.args

sealed interface MarketScreenArgs : NavigationArgument {
    /**
     * Data objects carry no payload; each is a single instance compared by identity.
     */
    data object SlotSelected : MarketScreenArgs

    data object DaySelected : MarketScreenArgs
}
