/*
 * Renders the new-route screen from a StateFlow of ScreenState, showing a loading skeleton,
 * caller-supplied error content or a bottom sheet built from a NewRouteUi. NewRouteScreenContent
 * hands the flow and the alert dialog state to CourierSurfaceContainer, collects the same flow
 * inside it, and passes non-null data to NewRouteBottomSheetContent. The sheet body stacks the
 * title, subtitle, point info, address and top notices, and the footer holds the bottom notices
 * followed by the buttons delegate.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteUi
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetLoadingSkeleton
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun NewRouteScreenContent(
    flow: StateFlow<ScreenState<NewRouteUi?>>,
    snackbarHostState: SnackbarHostState,
    dialogState: DsAlertDialogState,
    onCloseTapped: () -> Unit,
    errorContent: @Composable (Throwable) -> Unit,
    sheetContent: @Composable () -> Unit
) {
    // Confirming the alert runs onCloseTapped, while dismissing it only hides the dialog by
    // clearing isShow on the shared dialog state.
    CourierSurfaceContainer(
        flow = flow,
        modifier = Modifier,
        backgroundColor = Color.Transparent,
        alertState = dialogState,
        onConfirmAlert = onCloseTapped,
        onDismissAlert = { dialogState.isShow = false },
    ) {
        val screenState by flow.collectAsState()
        // A null data value falls through to the skeleton below.
        val sheetState = screenState.data

        // Order matters here: isLoading is checked before exception, so a state that is both
        // loading and failed shows the skeleton, not the error content.
        when {
            screenState.isLoading -> DsBottomSheetLoadingSkeleton()
            // The !! is needed because screenState is a delegated property, which Kotlin cannot
            // smart-cast, even though the condition just checked it for null.
            screenState.exception != null -> errorContent.invoke(screenState.exception!!)
            // No data yet: keep showing the skeleton
            sheetState == null -> DsBottomSheetLoadingSkeleton()
            else -> NewRouteBottomSheetContent(
                ui = sheetState,
                snackbarHostState,
                sheetContent
            )
        }
    }
}

@Composable
internal fun NewRouteBottomSheetContent(
    ui: NewRouteUi,
    snackbarHostState: SnackbarHostState,
    sheetContent: @Composable () -> Unit
) {
    // The caller's sheetContent is passed as the topBar, so it sits above the body columns.
    DsBottomSheet(
        snackbarHostState = snackbarHostState,
        topBar = sheetContent,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ui.titleDelegate.Content()
                // A null subtitle delegate is skipped, so nothing is drawn in its place.
                ui.subtitleDelegate?.Content()
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ui.pointInfoDelegate.Content()
                ui.addressDelegate?.Content()

                // Each top notice becomes a full-width card whose style comes from its level, and
                // an empty list adds nothing.
                ui.topNotice.forEach {
                    DsNoticeCard(
                        modifier = Modifier.fillMaxWidth(),
                        title = it.title,
                        text = it.description,
                        subtitle = it.note,
                        style = it.level.style
                    )
                }
            }

        },
        footer = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ui.bottomNotice.forEach {
                    DsNoticeCard(
                        modifier = Modifier.fillMaxWidth(),
                        title = it.title,
                        text = it.description,
                        subtitle = it.note,
                        style = it.level.style
                    )
                }

                // The buttons come after every bottom notice, so they always end the footer.
                ui.buttonsDelegate.Content()
            }
        }
    )
}
