/*
 * Tells a BDUI view model that the calling composable has left composition by posting OnDispose.
 */
package com.sysavik.delivery.courier.bdui.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
internal fun <State> RegisterDisposableEffectHandler(
	model: BDUIBaseViewModel<State>
) {
	// A Unit key means the effect never restarts, so OnDispose is posted once, on exit.
	DisposableEffect(Unit) {
		onDispose({ model.postEvent(BDUIScreenEvent.OnDispose) })
	}
}
