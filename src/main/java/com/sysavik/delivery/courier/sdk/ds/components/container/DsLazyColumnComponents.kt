package com.sysavik.delivery.courier.sdk.ds.components.container

/**
 * The slots DsLazyColumn subcomposes: the list and the footer measured under it.
 */
internal enum class DsLazyColumnComponents {
    List,
    Footer,
}
