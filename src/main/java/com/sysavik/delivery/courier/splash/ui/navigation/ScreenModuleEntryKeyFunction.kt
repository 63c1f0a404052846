/*
 * Turns any screen key into a string entry key through its toString.
 */
package com.sysavik.delivery.courier.splash.ui.navigation

val ScreenModuleEntryKeyFunction: Function1<Any, String> = { screenKey -> screenKey.toString() }
