package com.sysavik.delivery.courier.core

/**
 * Whether the application is in the foreground.
 */
interface LifecycleManager {
    val isForeground: Boolean
}
