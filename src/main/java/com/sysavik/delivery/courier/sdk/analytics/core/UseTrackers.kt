package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * trackers has no default, so every use must list at least one.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UseTrackers(
    vararg val trackers: TrackerType
)
