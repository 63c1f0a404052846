/*
 * Composes the courier app's main screen by turning deep-link navigation args, three named
 * broadcasts and start/resume callbacks into events posted to the MainViewModel. It then renders
 * the model's navigators. The main navigation display is wrapped in a surface container fed by the
 * model's state flow. A single-screen modal notifications display and a bottom-sheet display sit
 * beside it, all inside a provider that exposes the model's informers store holder as a
 * composition local.
 */
package com.sysavik.delivery.courier.main.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.communications.ui.informer.LocalInformersStoreHolder
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.CourierNavDisplay
import com.sysavik.delivery.courier.core.navigation.CourierSingleScreenNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer

import kotlinx.coroutines.flow.Flow

@Composable
internal fun MainScreen(
	navArgsFlow: Flow<NavigationArgs.MainScreenArgs>,
	model: MainViewModel = hiltViewModel()
) {
	// Each deep link that arrives through the args flow is forwarded to the model as an event
	// rather than handled here directly.
	navArgsFlow.OnNavigationArgsReceive { nav ->
		when (nav) {
			is NavigationArgs.MainScreenArgs.NavByDeepLink -> {
				model.postEvent(MainScreenEvent.DeepLinkReceived(nav.deepLink))
			}
		}
	}

	// Only these three actions are registered. A null intent still posts an event, with a null
	// action. Start and resume are forwarded to the model as events.
	BaseScreenStateRegister(
		model = model,
		actions = arrayOf(
			"com.sysavik.delivery.courier.UNAUTHORIZED",
			"com.sysavik.delivery.courier.COURIER_WORK_DISABLED",
			"com.sysavik.delivery.courier.presentation.ShiftStartedNotificationReceived",
		),
		onBroadcast = { _: Context?, intent: Intent? ->
			model.postEvent(MainScreenEvent.BroadcastMessageReceived(intent?.action))
		},
		onStart = { model.postEvent(MainScreenEvent.OnStart) },
		onResume = { model.postEvent(MainScreenEvent.OnResume) },
	)

	CompositionLocalProvider(
		LocalInformersStoreHolder provides model.informersStoreHolder,
	) {
		CourierSurfaceContainer(model.stateFlow) {
			CourierNavDisplay(
				navigator = model.navigator.mainNavigator,
				entries = model.navigator.mainRouteEntries
			)
		}

		// Keyed on Unit, so the bottom-sheet navigator is reset once when this screen enters
		// composition, not on every recomposition.
		LaunchedEffect(Unit) {
			model.navigator.bottomSheetNavigator.reset()
		}

		CourierSingleScreenNavDisplay(
			key = NavScreenKeys.SingleScreenKeys.ModalNotificationsContainer,
			entries = model.navigator.singleScreenEntries,
		)
		CourierBottomSheetNavDisplay(
			navigator = model.navigator.bottomSheetNavigator
		)
	}
}
