/*
 * Shows an undimmed dialog that the user cannot dismiss, holding the transparent activity
 * indicator, while state.isShow is true; the wrapper turns the flag into a dismiss callback and
 * Impl builds the window.
 */
package com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun DsActivityIndicatorDialog(
	state: DsActivityIndicatorDialogState,
) {
	if (state.isShow) {
		// The lambda is remembered per state object, so recompositions reuse one callback, and it
		// hides the dialog by clearing isShow.
		DsActivityIndicatorDialogImpl(
			onDismissRequest = remember(state) {
				{ state.isShow = false }
			},
		)
	}
}

@Composable
fun DsActivityIndicatorDialogImpl(
	onDismissRequest: () -> Unit,
) {
	// With back press and outside taps disabled, the dialog closes when isShow turns false; the
	// width flag lets content size itself.
	Dialog(
		onDismissRequest = onDismissRequest,
		properties = DialogProperties(
			dismissOnBackPress = false,
			dismissOnClickOutside = false,
			usePlatformDefaultWidth = false,
		),
	) {
		// The as cast yields null only for a null parent; a non-null parent of another type throws
		// ClassCastException.
		val window = (LocalView.current.parent as DialogWindowProvider?)?.window
		// Adjusts the dialog window after each composition
		SideEffect { window?.setDimAmount(0.0f) }
		DsActivityIndicatorTransparent()
	}
}
