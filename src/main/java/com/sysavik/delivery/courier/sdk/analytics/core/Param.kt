/*
 * Runtime-retained annotation that labels a value parameter with a string.
 */
package com.sysavik.delivery.courier.sdk.analytics.core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Param(
    val value: String
)
