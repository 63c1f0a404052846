package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * Without an explicit value the screen name is "none"; on a getter or on a getScreen() function.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
annotation class ScreenName(
    val value: String = "none"
)
