/*
 * Shows the market slot picker inside a bottom sheet and turns its taps, start and dismissal into
 * view model events. The view model gets OnStart at start, ItemSelected and SelectButtonClicked
 * from the screen, and OnDismiss when the sheet is hidden. It answers with a HideBottomSheet side
 * effect, which closes the sheet.
 */
package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.navigation.bottomSheet.LocalBottomSheetState
import com.sysavik.delivery.courier.core.navigation.bottomSheet.OnHideBottomSheet
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MarketSlotSelectorBottomSheet(
  model: MarketSlotSelectorViewModel = hiltViewModel()
) {
  val state = LocalBottomSheetState.current
  OnHideBottomSheet(state = state) { model.postEvent(MarketSlotSelectorScreenEvent.OnDismiss) }
  val scope = rememberCoroutineScope()
  // Hides the sheet when the view model asks for it
  val sideEffectHandler: suspend CoroutineScope.(ScreenSideEffect) -> Unit =
        remember(scope, state) {
          // Remembered per scope and state, so the same handler is kept across recompositions.
          // launch returns at once, so the handler never waits for the hide to finish.
          val handler: suspend CoroutineScope.(ScreenSideEffect) -> Unit = { effect ->
            if (effect == MarketSlotSelectorScreenSideEffect.HideBottomSheet) scope.launch {
              // hide is a suspend call, so it runs in a coroutine from the composition's scope.
              state.hide()
            }
          }
          handler
        }
  // Nothing runs at startup; each start posts OnStart.
  BaseScreenStateRegister(
    model = model,
    onSideEffect = sideEffectHandler,
    onStartup = {},
    onStart = { model.postEvent(MarketSlotSelectorScreenEvent.OnStart) }
  )

  MarketSlotSelectorScreen(
    title = model.areasLocalRepository.selectedArea?.name.orEmpty(),
    state = model.stateFlow,
    notice = model.noticeUiDelegateFlow,
    onSelect = { model.postEvent(MarketSlotSelectorScreenEvent.ItemSelected(it)) },
    onAccepted = { model.postEvent(MarketSlotSelectorScreenEvent.SelectButtonClicked) }
  )
}
