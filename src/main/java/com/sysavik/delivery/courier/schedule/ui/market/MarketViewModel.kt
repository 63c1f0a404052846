/*
 * Runs the market screen, where a courier picks an area, then a slot, then a start point on a map,
 * on top of the AreaMapViewModel state machine (INIT, SELECT_AREA, SELECT_SLOT,
 * SELECT_START_POINT_ON_SINGLE_AREA). handleEvent turns UI events into repository updates and
 * state changes. onChangeState reacts to each transition by moving the camera, clearing the start
 * point or opening the slot selector sheet. Choices are held in AreasLocalRepository and
 * SlotLocalRepository rather than in the view model, and back navigation clears them.
 * marketSlotsFlow combines the cached areas with the current state to produce the slot markers.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.domain.model.area.AreasRequestSource
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.map.AreaMapViewModel
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.schedule.ui.market.mapper.SlotsToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketScreenNavKeys
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

@Suppress("MaxLineLength")
internal class MarketViewModel(
    private val slotInteractor: SlotInteractor,
    areasInteractor: AreasInteractor,
    areasLocalRepository: AreasLocalRepository,
    private val slotLocalRepository: SlotLocalRepository,
    private val slotsMapObjectMapper: SlotsToMapObjectMapper,
    private val navigator: ScheduleNavigator,
    internal val bottomSheetNavigator: MarketBottomSheetNavigator,
    areaToMapObjectMapper: AreaToMapObjectMapper,
    startPointToMapObjectMapper: StartPointToMapObjectMapper,
    mapSideEffectHolder: MapSideEffectHolder,
) : AreaMapViewModel<MarketScreenSideEffect, MarketScreenEvent>(
    areasInteractor = areasInteractor,
    areasLocalRepository = areasLocalRepository,
    enableMaxExtraArea = true,
    areaMapObjectMapper = areaToMapObjectMapper,
    startPointMapObjectMapper = startPointToMapObjectMapper,
    mapSideEffectHolder = mapSideEffectHolder,
    initialState = ScreenState(
        data = AreaMapScreenState.INIT,
    ),
) {

    override val areasRequestSource: AreasRequestSource = AreasRequestSource.MARKET
    /**
     * Set once DaySelected arrives, so a later OnCreate for the same view model does not reopen
     * the day selector.
     */
    private var dateSelected = false

    override fun handleEvent(event: MarketScreenEvent) {
        when (event) {
            MarketScreenEvent.OnCreate -> {
                isUserLocationFound = false
                with(bottomSheetNavigator) {
                    // The day selector opens on create only while the state reports init states
                    // and no day has been picked yet.
                    if (stateFlow.value.data.isInitStates() && !dateSelected) show(MarketScreenNavKeys.DaySelectorBottomSheet)
                }
            }

            is MarketScreenEvent.OnStart -> intent {
                // Acts only after FinishButtonClicked has set isFinishedScreenState, which is when
                // the screen returns from the pushed take-slot screen.
                if (!isFinishedScreenState) return@intent
                reduceIsSendingRequestState(true)
                areasInteractor.resetSlotsForArea(AreasRequestSource.MARKET)
                reduceIsSendingRequestState(false)
                when {
                    // If taking the slot succeeded, the area and slot stay selected and the flow
                    // goes back to choosing a start point.
                    !event.isErrorTakeSlot -> {
                        setSelectStartPointOnSingleAreaState()
                        moveCameraToSelectedArea()
                    }

                    else -> {
                        // On a failed take, the chosen slot is dropped. The branch below throws if
                        // no area is selected. An area whose slotsCount is 0 falls back to area
                        // selection with the empty-area notice, and any other count reopens slot
                        // selection.
                        slotLocalRepository.selectedMarketSlot = null
                        moveCameraToSelectedArea()
                        when (checkNotNull(areasLocalRepository.selectedArea).slotsCount) {
                            0 -> {
                                setSelectAreaState()
                                postSideEffect(MarketScreenSideEffect.ShowEmptyAreaInfo)
                            }

                            else -> setSelectSlotState()
                        }
                    }
                }
            }

            MarketScreenEvent.BackButtonClicked -> {
                intent {
                    // Back from the start-point step only steps back to slot selection. From every
                    // other state it clears both repositories and leaves the screen.
                    when (stateFlow.value.data) {
                        AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> setSelectSlotState()

                        else -> {
                            areasLocalRepository.clearCache()
                            slotLocalRepository.clear()
                            navigator.navigateBack()
                        }
                    }
                }
            }

            MarketScreenEvent.UserLocationFound -> intent {
                isUserLocationFound = true
                // The camera jumps to the user only while still in INIT and only if the user has
                // not already moved it, so a late location fix does not override manual panning.
                if (stateFlow.value.data == AreaMapScreenState.INIT) {
                    if (!isUserMoveCamera) {
                        mapSideEffectHolder.channel.trySend(
                            element = MapSideEffect.MoveCameraToUser,
                        )
                    }
                }
            }

            MarketScreenEvent.UserLocationTimeout -> intent {
                // The error snackbar appears only if no UserLocationFound event arrived before the
                // timeout.
                if (!isUserLocationFound) postSideEffect(MarketScreenSideEffect.ShowUserLocationErrorSnackbar)
            }

            is MarketScreenEvent.CameraPositionChanged -> handleCameraPositionChanged(
                cameraPosition = event.cameraPosition,
                updateReason = event.updateReason,
                topRight = event.topRight,
                bottomLeft = event.bottomLeft,
            )

            MarketScreenEvent.FinishButtonClicked -> {
                // Set synchronously before the intent starts, so the OnStart that follows the
                // return from TakeMarketSlotScreen sees it.
                isFinishedScreenState = true
                intent {
                    slotInteractor.createTmpSlotFromMarketSlotParameters()
                    navigator.navigator.push(ScheduleScreenNavKeys.TakeMarketSlotScreen)
                }
            }

            MarketScreenEvent.SlotSelectorBottomSheetHidden -> {
                intent {
                    // Closing the slot sheet without a slot deselects the area and returns to area
                    // selection. Closing it with a slot chosen moves on to the start-point step.
                    // With neither an area nor a slot selected, nothing happens.
                    if (areasLocalRepository.selectedAreaId != null &&
                        slotLocalRepository.selectedMarketSlot == null
                    ) {
                        areasLocalRepository.selectedAreaId = null
                        setSelectAreaState()
                    } else if (slotLocalRepository.selectedMarketSlot != null) setSelectStartPointOnSingleAreaState()
                }
            }

            MarketScreenEvent.DateTopBarClicked -> {
                bottomSheetNavigator.show(MarketScreenNavKeys.DaySelectorBottomSheet)
            }

            MarketScreenEvent.DaySelected -> dateSelected = true
            is MarketScreenEvent.OnAreaTap -> handleTapOnArea(areaId = event.id)

            is MarketScreenEvent.OnStartPointTap -> {
                areasLocalRepository.selectedStartPointId = event.id
            }
        }
    }

    /**
     * An id missing from the cached areas is ignored. An unavailable area shows a snackbar instead
     * of being selected.
     */
    override fun handleTapOnArea(areaId: Long) {
        val areaWithSlots = areasLocalRepository.areas.findById(areaId)
        if (areaWithSlots != null && areaWithSlots.availability) super.handleTapOnArea(areaId)
        else if (areaWithSlots != null && !areaWithSlots.availability) {
            postSideEffectNow(
                sideEffect = MarketScreenSideEffect.ShowMarketSlotsNotAvailableSnackbar,
            )
        }
    }

    override fun onChangeState(
        prevState: ScreenState<AreaMapScreenState>,
        newState: ScreenState<AreaMapScreenState>,
    ) {
        // The base handling runs first, and the market-specific reactions below follow it.
        super<AreaMapViewModel>.onChangeState(
            prevState,
            newState,
        )
        when (newState.data) {
            AreaMapScreenState.SELECT_AREA -> {
                // The camera fits all areas only on the first INIT to SELECT_AREA transition, and
                // only if the user has not moved the camera.
                if (prevState.data == AreaMapScreenState.INIT && !isUserMoveCamera) moveCameraToAreas()
            }

            AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> intent {
                // checkStartPoints receives null when no area is selected or the selected id is
                // not in the cached areas.
                checkStartPoints(
                    area = areasLocalRepository.selectedAreaId?.let { areasLocalRepository.areas.findById(it) },
                )
                // The camera centres on the area only when entering this step, not when the state
                // is re-set to the same value.
                if (prevState.data != AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA) {
                    moveCameraToSelectedArea()
                }
            }

            // Coming from the start-point step clears the chosen start point. A SELECT_SLOT to
            // SELECT_SLOT transition returns early, so the slot sheet is not shown twice.
            AreaMapScreenState.SELECT_SLOT -> intent intent@{
                when (prevState.data) {
                    AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> {
                        areasLocalRepository.selectedStartPointId = null
                    }

                    AreaMapScreenState.SELECT_SLOT -> return@intent
                    else -> Unit
                }
                with(bottomSheetNavigator) {
                    show(MarketScreenNavKeys.SlotSelectorBottomSheet)
                }
            }

            else -> Unit
        }
    }

    override fun showSnackbar(message: String) {
        intent {
            postSideEffect(MarketScreenSideEffect.ShowSnackbar(message = message))
        }
    }

    override fun onAreaSelected(area: AreaWithSlots) {
        // A null selected area gives null, which is not 0, so it also goes to slot selection.
        // Example: slotsCount 3 leads to SELECT_SLOT. slotsCount 0 clears selectedAreaId and shows
        // the empty-area notice while the state stays unchanged.
        if (areasLocalRepository.selectedArea?.slotsCount != 0) setSelectSlotState()
        else {
            areasLocalRepository.selectedAreaId = null
            postSideEffectNow(
                sideEffect = MarketScreenSideEffect.ShowEmptyAreaInfo,
            )
        }
    }

    /**
     * Mapping and the state combine run on Dispatchers.Default. The result is held as state in
     * this scope and starts as an empty set until the first emission.
     */
    val marketSlotsFlow = areasLocalRepository.areasFlow.mapAreaToSlotMapObject()
        .flowOn(Dispatchers.Default)
        .stateInThisScope(initialValue = emptySet())

    /**
     * Areas for which the mapper returns null produce no marker, and toSet removes equal markers.
     */
    fun Flow<Set<AreaWithSlots>>.mapAreaToSlotMapObject(): Flow<Set<MapObjectUi<Point>>> =
        filterSlotPointsByState().map { areas ->
            areas.mapNotNull(slotsMapObjectMapper::invoke).toSet()
        }

    // Slot points are shown only while the area or slot is being chosen
    private fun Flow<Set<AreaWithSlots>>.filterSlotPointsByState(): Flow<Set<AreaWithSlots>> =
        combine(stateFlow) { areas, state ->
            when (state.data) {
                // INIT is included so markers are visible before any area is chosen. The
                // start-point step and any other state emit an empty set, which removes all slot
                // markers from the map.
                AreaMapScreenState.INIT,
                AreaMapScreenState.SELECT_AREA,
                AreaMapScreenState.SELECT_SLOT,
                -> areas

                else -> emptySet()
            }
        }
}
