/*
 * Runtime-retained function annotation carrying a boolean flag that defaults to true.
 */
package com.sysavik.delivery.courier.sdk.analytics.core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SendImmediately(
    val value: Boolean = true
)
