/*
 * Runtime-retained annotation that attaches a string name to a function.
 */
package com.sysavik.delivery.courier.sdk.analytics.core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class EventName(
    val value: String
)
