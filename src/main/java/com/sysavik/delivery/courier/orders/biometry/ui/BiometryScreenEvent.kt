/*
 * Events the biometry sheet posts: screen start and retry click.
 */
package com.sysavik.delivery.courier.orders.biometry.ui

sealed interface BiometryScreenEvent {
    data object OnStart : BiometryScreenEvent
    data object RetryButtonClicked : BiometryScreenEvent
}
