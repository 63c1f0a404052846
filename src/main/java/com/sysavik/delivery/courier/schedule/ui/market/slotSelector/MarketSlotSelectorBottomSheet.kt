package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.navigation.bottomSheet.LocalBottomSheetState
import com.sysavik.delivery.courier.core.navigation.bottomSheet.OnHideBottomSheet
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MarketSlotSelectorBottomSheet(
  model: MarketSlotSelectorViewModel = hiltViewModel()
) {
  val state = LocalBottomSheetState.current
  OnHideBottomSheet(state = state) { model.postEvent(MarketSlotSelectorScreenEvent.OnDismiss) }
  val scope = rememberCoroutineScope()
  // Hides the sheet when the view model asks for it
  val sideEffectHandler: Map<KClass<out MarketSlotSelectorScreenSideEffect>, suspend CoroutineScope.(MarketSlotSelectorScreenSideEffect) -> Unit> =
    mapOf(
      MarketSlotSelectorScreenSideEffect.HideBottomSheet::class to
        remember(scope, state) {
          // Remembered per scope and state, so the map holds the same handler across
          // recompositions. launch returns at once, so the handler never waits for the hide to
          // finish.
          val handler: suspend CoroutineScope.(MarketSlotSelectorScreenSideEffect) -> Unit = {
            scope.launch {
              state.hide()
            }
          }
          handler
        }
    )
  // The HideBottomSheet side effect is routed to the handler above, and OnStart is posted from
  // onStart.
  BaseScreenStateRegister(
    model = model,
    sideEffectHandleRegistry = sideEffectHandler,
    onStart = { model.postEvent(MarketSlotSelectorScreenEvent.OnStart) }
  )

  // With no selected area, the name falls back to an empty string.
  MarketSlotSelectorScreen(
    marketName = model.areasLocalRepository.selectedArea?.name.orEmpty(),
    screenStateFlow = model.stateFlow,
    noticeUiDelegateFlow = model._noticeUiDelegateFlow,
    selectSlot = { model.postEvent(MarketSlotSelectorScreenEvent.ItemSelected(it)) },
    applySelectedSlot = { model.postEvent(MarketSlotSelectorScreenEvent.SelectButtonClicked) }
  )
}
