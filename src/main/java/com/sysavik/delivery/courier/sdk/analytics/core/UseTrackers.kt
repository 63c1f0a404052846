package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * trackers has no default, so every use must list them, one by one or as an array.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UseTrackers(
    vararg val trackers: TrackerType
)
