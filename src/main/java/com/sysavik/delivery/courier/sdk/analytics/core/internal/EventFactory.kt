/*
 * Holds an event name and the parameter names cached for one method.
 */
package com.sysavik.delivery.courier.sdk.analytics.core.internal

internal class EventFactory(
    val eventName: String,
    val argNames: Array<String>,
)
