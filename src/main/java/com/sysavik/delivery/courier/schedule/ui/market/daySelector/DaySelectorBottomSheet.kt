/*
 * Shows a bottom sheet listing selectable dates and marks the currently selected one. The first
 * overload gets its view model from Hilt, registers startup and side-effect handling, then hands
 * the view model's two state flows to the second overload, which only renders. A tapped date goes
 * back to the view model as a DaySelected event. The sheet closes only when the view model emits a
 * HideBottomSheet side effect.
 */
package com.sysavik.delivery.courier.schedule.ui.market.daySelector

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.navigation.bottomSheet.LocalBottomSheetState
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthWeekStr
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DaySelectorBottomSheet(
    model: DaySelectorViewModel = hiltViewModel(),
) {
    val bottomSheetHost = LocalBottomSheetState.current

    val scope = rememberCoroutineScope()

    // Remembered per scope and sheet host, so recomposition keeps the same handler instance. Every
    // effect other than HideBottomSheet is ignored, and hiding runs in its own launch on the
    // composition scope instead of suspending this handler.
    val sideEffectHandler: suspend CoroutineScope.(ScreenSideEffect) -> Unit =
        remember(scope, bottomSheetHost) {
            { effect ->
                if (effect == DaySelectorScreenSideEffect.HideBottomSheet) scope.launch {
                    bottomSheetHost.hide()
                }
            }
        }

    // onStartup is remembered per model, so BaseScreenStateRegister gets the same lambda while the
    // model stays the same, and OnStart is the first event the view model receives from here.
    BaseScreenStateRegister(
        model = model,
        onSideEffect = sideEffectHandler,
        onStartup = remember(model) {
            {
                model.postEvent(DaySelectorScreenEvent.OnStart)
            }
        },
    )
    DaySelectorBottomSheet(
        flow = model.stateFlow,
        selectedDateFlow = model.selectedDateFlow,
        onDateSelected = remember(model) { { day -> model.postEvent(DaySelectorScreenEvent.DaySelected(day)) } },
    )
}

/**
 * Holds no state of its own. It reads both flows with collectAsState, so it recomposes when either
 * the date list or the selection changes.
 */
@Composable
fun DaySelectorBottomSheet(
    flow: StateFlow<ScreenState<List<Date>>>,
    selectedDateFlow: StateFlow<Date?>,
    onDateSelected: (Date) -> Unit,
) = DsBottomSheet(
    paddings = DsPaddings.HorizontalLarge,
    content = {
    val selectedDate by selectedDateFlow.collectAsState()

    DsDividerColumnContainer {
        val stateData by flow.collectAsState()

        // The list comes from the screen state's data; an empty list gives a sheet with no
        // buttons.
        stateData.data.forEach {
            val visitText = it.toDayMonthWeekStr(LocalContext.current)

            // selectedDate may be null, and isDay decides the match. A matched date gets the
            // content overload: start-aligned text that fills the row with weight(1F), coloured
            // onSurface.high.
            if (isDay(it, selectedDate)) {
                DsItemButton(
                    content = {
                        ButtonText(
                            text = visitText,
                            modifier = Modifier.weight(1F),
                            textAlign = TextAlign.Start,
                            color = LocalDsColors.current.onSurface.high,
                        )
                    },
                    onClick = { onDateSelected(it) },
                )
            } else {
                // Every other date uses the plain text overload; both branches report the same
                // date on click.
                DsItemButton(
                    text = visitText,
                    onClick = { onDateSelected(it) },
                )
            }
        }
    }
})
