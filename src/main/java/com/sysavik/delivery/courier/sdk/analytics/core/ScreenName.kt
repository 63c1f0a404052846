package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * Without an explicit value the screen name is "none"; getters only.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER)
annotation class ScreenName(
    val value: String = "none"
)
