package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * trackers has no default, so every use must list them.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class UseTrackers(
    val trackers: Array<TrackerType>
)
