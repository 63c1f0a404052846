package com.sysavik.delivery.courier.sdk.network.networkQuality

/**
 * The transport of the active network, as NetworkStateManager sees it.
 */
enum class Connection {
    WIFI,
    ETHERNET,
    MOBILE,
    OFFLINE,
}
