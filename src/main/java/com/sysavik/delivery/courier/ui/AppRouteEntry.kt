package com.sysavik.delivery.courier.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

/**
 * An entry of the app route that MainActivity hosts (splash, authorization, main screen, required
 * update): it registers its screen in the navigator's entry provider.
 */
typealias AppRouteEntry = EntryProviderScope<NavKey>.() -> Unit
