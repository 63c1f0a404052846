/*
 * Marker annotation for value parameters that stays visible to reflection at runtime.
 */
package com.sysavik.delivery.courier.sdk.analytics.core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Block()
