/*
 * Declares the splash screen's events; OnStart is the only one, posted through SplashScreen's
 * start callback.
 */
package com.sysavik.delivery.courier.splash.ui

sealed interface SplashScreenEvent {
    data object OnStart : SplashScreenEvent
}
