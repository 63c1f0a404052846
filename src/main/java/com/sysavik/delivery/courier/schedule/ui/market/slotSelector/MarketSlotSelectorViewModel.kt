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

/**
 * Single-select sheet of market slots for the selected area and date. The choice reaches
 * SlotLocalRepository only through the select button.
 */
internal class MarketSlotSelectorViewModel(
    private val areasLocalRepository: AreasLocalRepository,
    private val slotLocalRepository: SlotLocalRepository,
    private val marketSlotsRemoteRepository: MarketSlotsRemoteRepository,
    private val noticeUiMapper: NoticeUiMapper,
    private val bottomSheetNavigator: MarketBottomSheetNavigator
) : BaseSelectorViewModel<MarketSlots, MarketSlotSelectorScreenSideEffect, MarketSlotSelectorScreenEvent>(
    0
) {

    //region General
    private val _noticeUiDelegateFlow = MutableStateFlow<NoticeListUiDelegate?>(null)
    //endregion

    override val selectorType = SelectorType.SINGLE_SELECT

    override val eventHandler: EventHandlerType =
        mapOf(
            MarketSlotSelectorScreenEvent.OnStart::class { setupData() },
            MarketSlotSelectorScreenEvent.OnDismiss::class { hideSelectorSheet() },
            MarketSlotSelectorScreenEvent.ItemSelected::class { selectItemClicked(it.item.item) },
            MarketSlotSelectorScreenEvent.SelectButtonClicked::class { confirmSelectedSlot() },
        )


    //region Setup
    private suspend fun setupData() {
        reduceIsLoadingState(true)
        delay(500)
        // The stored market slot is cleared on every open, so dismissing without confirming leaves
        // no selection rather than the previous one.
        slotLocalRepository.selectedMarketSlot = null
        val marketSlotsOnArea = areasLocalRepository.selectedAreaId?.let {
            marketSlotsRemoteRepository.getMarketSlots(
                areaId = it.toLong(),
                date = areasLocalRepository.selectedDate
            )
        }

        // Notices are published only when non-empty; otherwise the flow keeps its previous value,
        // which starts as null.
        marketSlotsOnArea?.notices?.takeIf { it.isNotEmpty() }?.let { notices ->
            _noticeUiDelegateFlow.value = NoticeListUiDelegate(
                notices.map { noticeUiMapper.invoke(it) }
            )
        }

        val data = marketSlotsOnArea?.slots.orEmpty()
        // With no selected area, or when the area has no slots, the sheet closes instead of
        // showing an empty selector.
        if (data.isEmpty()) postSideEffect(MarketSlotSelectorScreenSideEffect.HideBottomSheet)
        else reduceState {
            copy(
                requestTitle = null,
                data = data.map { SelectorUi(it) }
            )
        }
    }
    //endregion


    //region BottomSheet interaction
    private suspend fun confirmSelectedSlot() {
        // Confirming with nothing selected stores null, the same as the cleared state.
        val selectedSlot = stateFlow.value.data.findSelected()?.item
        slotLocalRepository.selectedMarketSlot = selectedSlot
        postSideEffect(MarketSlotSelectorScreenSideEffect.HideBottomSheet)
    }
    //endregion
}
