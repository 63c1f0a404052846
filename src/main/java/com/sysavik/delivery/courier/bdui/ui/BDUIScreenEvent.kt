/*
 * Events a BDUI screen posts to its view model: button clicks and lifecycle steps.
 */
package com.sysavik.delivery.courier.bdui.ui

internal sealed interface BDUIScreenEvent {
    data object BackButtonClicked : BDUIScreenEvent
    data object RefreshButtonClicked : BDUIScreenEvent

	/**
	 * OnDispose is posted by RegisterDisposableEffectHandler.
	 */
	data object OnCreate : BDUIScreenEvent
	data object OnStart : BDUIScreenEvent
	data object OnDispose : BDUIScreenEvent
}
