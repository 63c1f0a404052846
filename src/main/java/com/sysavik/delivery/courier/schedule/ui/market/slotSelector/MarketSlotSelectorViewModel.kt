/*
 * ViewModel behind a single-select bottom sheet for choosing a market slot. On start it clears any
 * earlier slot choice, then loads the slots for the area and date held in the areas repository. It
 * publishes any notices the backend returns and fills the selector state. Confirming stores the
 * selected slot in the slot repository and asks the sheet to hide. Dismissal then signals the
 * market screen, which can read the result from the slot repository.
 */
package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.extensions.findSelected
import com.sysavik.delivery.courier.core.ui.viewModel.BaseSelectorViewModel
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.MarketSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

internal class MarketSlotSelectorViewModel(
    internal val areasLocalRepository: AreasLocalRepository,
    private val slotLocalRepository: SlotLocalRepository,
    private val marketSlotsRemoteRepository: MarketSlotsRemoteRepository,
    private val noticeUiMapper: NoticeUiMapper,
    private val bottomSheetNavigator: MarketBottomSheetNavigator
) : BaseSelectorViewModel<MarketSlots, MarketSlotSelectorScreenSideEffect, MarketSlotSelectorScreenEvent>() {

    //region General
    private val _noticeUiDelegateFlow = MutableStateFlow<NoticeListUiDelegate?>(null)
    /** The sheet's notices; an empty list until the backend sends some. */
    val noticeUiDelegateFlow: StateFlow<NoticeListUiDelegate> = _noticeUiDelegateFlow
        .map { it ?: NoticeListUiDelegate(arrayListOf()) }
        .stateInThisScope(initialValue = NoticeListUiDelegate(arrayListOf()))
    //endregion

    override val selectorType = SelectorType.SINGLE_SELECT

    /**
     * Events are dispatched by their class. Setup and confirm run inside intent because they
     * suspend and post side effects. ItemSelected needs a cast because each handler receives the
     * base event type.
     */
    override val eventHandler: Map<KClass<out MarketSlotSelectorScreenEvent>, (MarketSlotSelectorScreenEvent) -> Unit> =
        mapOf(
            MarketSlotSelectorScreenEvent.OnStart::class to { _ -> intent { setupData() } },
            MarketSlotSelectorScreenEvent.OnDismiss::class to { _ -> hideSelectorSheet() },
            MarketSlotSelectorScreenEvent.ItemSelected::class to { event ->
                handleOnSelectItem((event as MarketSlotSelectorScreenEvent.ItemSelected).itemId)
            },
            MarketSlotSelectorScreenEvent.SelectButtonClicked::class to { _ -> intent { confirmSelectedSlot() } },
        )

    /**
     * The hidden sheet reports back to the market screen, which moves on to the start point or
     * back to the area choice.
     */
    private fun hideSelectorSheet() {
        // This argument is sent on every dismiss, whether or not a slot was confirmed. In the
        // unconfirmed case, the slot repository still holds null from setup.
        bottomSheetNavigator.navigationArgumentsStore.sendArg(
            ScheduleScreenNavKeys.MarketScreen::class,
            NavigationArgs.MarketScreenArgs.SlotSelected,
        )
    }


    //region Setup
    private suspend fun setupData() {
        // The loading state is raised, then setup waits 500 ms before touching either repository.
        reduceIsLoadingState(true)
        delay(500)
        // Clearing the slot first means a slot from an earlier session is not kept if the user
        // dismisses without confirming.
        slotLocalRepository.selectedMarketSlot = null
        // With no selected area, no request is made and the result stays null. The empty-data
        // branch below then hides the sheet.
        val marketSlotsOnArea = areasLocalRepository.selectedAreaId?.let {
            marketSlotsRemoteRepository.getMarketSlots(
                areaId = it,
                startDate = areasLocalRepository.selectedDate
            )
        }

        // Notices are replaced only when the list is non-empty, so an empty list leaves earlier
        // notices in the flow.
        marketSlotsOnArea?.notices?.takeIf { it.isNotEmpty() }?.let { notices ->
            _noticeUiDelegateFlow.value = NoticeListUiDelegate(
                ArrayList(notices.map { noticeUiMapper.invoke(it) })
            )
        }

        // A null response and an empty slot list both give empty data here.
        val data = marketSlotsOnArea?.slots.orEmpty()
        // With no slots, the sheet is hidden instead of showing an empty list.
        if (data.isEmpty()) postSideEffect(MarketSlotSelectorScreenSideEffect.HideBottomSheet)
        else reduceState {
            copy(
                isLoading = false,
                data = data.map { SelectorUi(it) }
            )
        }
    }
    //endregion


    //region BottomSheet interaction
    private suspend fun confirmSelectedSlot() {
        // If nothing is selected this is null, and null is what gets stored as the chosen slot.
        val selectedSlot = stateFlow.value.data.findSelected()?.item
        slotLocalRepository.selectedMarketSlot = selectedSlot
        postSideEffect(MarketSlotSelectorScreenSideEffect.HideBottomSheet)
    }
    //endregion
}
