/*
 * Registers the authorization screen with a Navigation 3 entry provider scope, so the
 * AuthorizationScreen key class renders AuthorizationScreen.
 */
package com.sysavik.delivery.courier.authorization.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.authorization.ui.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleEntryLambda : (EntryProviderScope<NavKey>) -> Unit {
	override fun invoke(scope: EntryProviderScope<NavKey>): Unit = with(scope) {
		// Entries are keyed by the key's toString through ScreenModuleContentKey, and the empty
		// map attaches no metadata.
		addEntryProvider(NavScreenKeys.AppScreenKeys.AuthorizationScreen::class, ScreenModuleContentKey, emptyMap()) {
			AuthorizationScreen()
		}
	}
}
