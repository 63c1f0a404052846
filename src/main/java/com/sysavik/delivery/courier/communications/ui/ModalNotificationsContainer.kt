/*
 * Turns four notification streams from the view model into bottom sheets on its navigator, and
 * refreshes active work state through a callback given with two presentation action strings. Each
 * stream is collected in its own effect that runs only while the lifecycle is at least STARTED.
 * The navigator's back stack is the state they share: general and new-route collectors inspect it
 * before adding a sheet, while shift-prolongation and update-recommended sheets are shown on every
 * emission.
 */
package com.sysavik.delivery.courier.communications.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun ModalNotificationsContainer(
    model: ModalNotificationsViewModel = hiltViewModel(),
) {
    // The callback ignores both of its arguments and only calls refreshActiveWorkState.
    BaseScreenStateRegister(
        model = model,
        actions = arrayOf(
            "com.sysavik.delivery.courier.presentation.OrdersNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived"
        ),
        { _, _ ->
            model.refreshActiveWorkState()
        }
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Основные уведомления
    LaunchedEffect(Unit) {
        // repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and restarts
        // it on return, so emissions while stopped do not open sheets.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.notifications.collect {
                // Only the first notification sheet found is compared, so a repeated emission with
                // the same id as the visible sheet is dropped, while a different id opens another
                // sheet.
                val existedNotification = model.navigator.backStack.firstOrNull { navKey ->
                    navKey is NavScreenKeys.BottomSheetKeys.NotificationBottomSheet
                } as NavScreenKeys.BottomSheetKeys.NotificationBottomSheet?
                if (existedNotification == null || existedNotification.id != it.id) {
                    model.navigator.show(
                        key = NavScreenKeys.BottomSheetKeys.NotificationBottomSheet(
                            id = it.id,
                            title = it.title,
                            body = it.body.takeIf { body -> body.isNotEmpty() }
                        )
                    )
                }
            }
        }
    }
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.newRouteNotifications.collect {
                // The cast expects every item in this stream to have a NewRouteNotification type;
                // any other type throws here.
                val isAcceptance =
                    (it.type as NotificationType.NewRouteNotification).isAcceptance
                // Equivalent to not screenIsActive or not isAcceptance: an acceptance notification
                // is skipped while the orders screen is active, and a non-acceptance one always
                // proceeds.
                if ((!model.ordersScreenPushRepository.screenIsActive && isAcceptance) || !isAcceptance) {
                    val navigator = model.navigator
                    val id = it.id
                    // A null requestId becomes an empty routeId.
                    val requestId = it.requestId.orEmpty()
                    // Only one new-route sheet may be in the back stack at a time
                    synchronized(navigator.lock) {
                        // The lookup and push both run under navigator.lock, so code holding the
                        // same lock cannot add a sheet between them.
                        val existedRoute = navigator.backStack.firstOrNull { navKey ->
                            navKey is NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet
                        }
                        if (existedRoute == null) {
                            navigator.pushOrIgnore(
                                NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet(
                                    notificationId = id,
                                    routeId = requestId,
                                )
                            )
                        }
                    }
                }
            }
        }
    }
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // No back-stack check here, so each emission shows a sheet.
            model.shiftProlongationNotification.collect {
                model.navigator.show(
                    NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet(
                        notificationId = it.id,
                    )
                )
            }
        }
    }
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.updateRecommendedNotification.collect {
                model.navigator.show(
                    NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet(it.id)
                )
            }
        }
    }

}
