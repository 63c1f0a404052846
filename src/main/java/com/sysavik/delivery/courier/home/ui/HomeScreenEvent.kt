/*
 * Events the home screen posts: screen start and notification broadcast receipt.
 */
package com.sysavik.delivery.courier.home.ui

sealed interface HomeScreenEvent {

    data object OnStart : HomeScreenEvent

    data object OnReceiveMessage : HomeScreenEvent

}
