/*
 * Drives the planning map screen on top of the shared area-map view model. UI events arrive in
 * handleEvent, which moves between the area-map states (INIT, SELECT_AREA, SELECT_START_POINT,
 * SELECT_START_POINT_ON_SINGLE_AREA), writes the selection into the areas and slot local
 * repositories, and sends camera moves through the map side-effect channel. Taking a suggested
 * slot saves the current slot times in rememberSlotDuration, overwrites the temporary slot with
 * the suggestion and enters the single-area start-point state; pressing back in that state writes
 * the saved times back. tappedArea records which area's relevant-slots bottom sheet was opened, so
 * TakeSuggestedSlot knows which area to select. Two derived flows give the UI the recommended-slot
 * map objects and the formatted slot time range.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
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
import com.sysavik.delivery.courier.schedule.ui.planning.mapper.PlanningAreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenSideEffect
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningScreenNavKeys
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.geometry.Point
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

internal class PlanningViewModel(
    areasInteractor: AreasInteractor,
    areasLocalRepository: AreasLocalRepository,
    private val slotLocalRepository: SlotLocalRepository,
    private val configuration: UserConfigurationRepositoryImpl,
    internal val planningAreaToMapObjectMapper: PlanningAreaToMapObjectMapper,
    private val navigator: ScheduleNavigator,
    internal val bottomSheetNavigator: PlanningBottomSheetNavigator,
    areaMapper: AreaToMapObjectMapper,
    startPointMapper: StartPointToMapObjectMapper,
    mapSideEffectHolder: MapSideEffectHolder,
) : AreaMapViewModel<PlanningScreenSideEffect, PlanningScreenEvent>(
    areasInteractor = areasInteractor,
    areasLocalRepository = areasLocalRepository,
    enableMaxExtraArea = true,
    areaMapObjectMapper = areaMapper,
    startPointMapObjectMapper = startPointMapper,
    mapSideEffectHolder = mapSideEffectHolder,
    initialState = ScreenState(data = AreaMapScreenState.INIT),
) {

    /**
     * Null until TakeSuggestedSlot runs; the back branch for SELECT_START_POINT_ON_SINGLE_AREA
     * requires it to be set and throws otherwise.
     */
    private var rememberSlotDuration: Pair<Date, Date>? = null
    /**
     * Only the UserLocationFound check reads this cache; while it is still null, that check treats
     * the user as having no favorite area.
     */
    private var preferenceSettings: PreferenceSettings? = null
    /**
     * The last available area whose relevant-slots sheet was opened; TakeSuggestedSlot does
     * nothing while this is null.
     */
    private var tappedArea: AreaWithSlots? = null

    override val areasRequestSource: AreasRequestSource = AreasRequestSource.PLANNING

    /** Recommended-slot points of the loaded areas, hidden while a start point is chosen in one area. */
    val recommendedSlotPointsFlow = RecommendedSlotMapObjectFlow(
        areasLocalRepository.areasFlow.combine(stateFlow) { areas, state ->
            CombineRecommendedSlotPointsByState()(areas, state)
        },
        this,
    ).flowOn(Dispatchers.Default).stateInThisScope(initialValue = emptySet())

    /** The temporary slot's time range, empty until both times are set. */
    val slotTimeFlow = slotLocalRepository.getTmpSlotStartTimeFlow()
        .combine(slotLocalRepository.getTmpSlotEndTimeFlow()) { startTime, endTime ->
            StartTimeCombineWithEndTime()(startTime, endTime)
        }
        .stateInThisScope(initialValue = "")

    init {
        // OnCreate does not use this cache; it reads the favorite area from the configuration
        // again on its own.
        intent { preferenceSettings = configuration.getPreferenceSettings() }
        // Points the areas repository at the temporary slot's date before the area list is reset.
        areasLocalRepository.selectedDate = slotLocalRepository.requiredTmpSlotDate()
        resetAreaList()
        // Adds SELECT_START_POINT to the set of states in which area selection is enabled.
        selectAreaEnabledStates.add(AreaMapScreenState.SELECT_START_POINT)
    }

    /**
     * Some branches run inside intent; ContinueButtonClicked, TakeSuggestedSlot,
     * ErrorOnRelevantSlotsBottomSheet, CameraPositionChanged, TapOnArea and TapOnStartPoint act at
     * once, without their own intent block.
     */
    override fun handleEvent(event: PlanningScreenEvent) {
        when (event) {
            PlanningScreenEvent.OnCreate -> {
                // Runs only while the state is still one of the init states; the camera then jumps
                // to the favorite area's center, and it does not move when no favorite area is
                // set.
                if (stateFlow.value.data.isInitStates()) {
                    intent {
                        configuration.getPreferenceSettings().favoriteArea?.let { favoriteArea ->
                            val center = favoriteArea.center
                            // Builds the map kit Point from the favorite area's center, latitude
                            // first.
                            val point = Point(center.latitude, center.longitude)
                            mapSideEffectHolder.channel.trySend(MapSideEffect.MoveCameraToPoint(point))
                        }
                    }
                }
            }

            is PlanningScreenEvent.OnStart -> {
                val isErrorTakeSlot = event.isErrorTakeSlot
                intent {
                    // ContinueButtonClicked sets isFinishedScreenState before it pushes the
                    // create-slot screen, so this branch runs when the user comes back from there.
                    // Slots are reset while the sending indicator is on. After that, either the
                    // whole selection is dropped (taking the slot failed) or the single-area
                    // start-point state is entered again.
                    if (isFinishedScreenState) {
                        reduceIsSendingRequestState(true)

                        areasInteractor.resetSlotsForArea(AreasRequestSource.PLANNING)

                        reduceIsSendingRequestState(false)

                        moveCameraToSelectedArea()

                        // On a failed take, the selected area, the start point and the extra areas
                        // are cleared and the list is rebuilt, so the user starts again from area
                        // selection.
                        if (isErrorTakeSlot) {
                            areasLocalRepository.selectedAreaId = null
                            areasLocalRepository.selectedStartPointId = null
                            areasLocalRepository.clearExtraAreaList()
                            resetAreaList()
                            setSelectAreaState()
                        } else {
                            setSelectStartPointOnSingleAreaState()
                        }

                        // The camera moves again after the state switch; in the error path
                        // selectedAreaId is null by this point.
                        moveCameraToSelectedArea()
                    } else {
                        moveCameraToSelectedArea()
                    }
                }
            }

            // Back goes one level up the state chain. From INIT, or from SELECT_AREA with no area
            // selected, it leaves the screen. From a selected area or from either start-point
            // state, it clears the area, moves the camera over all areas and returns to
            // SELECT_AREA.
            PlanningScreenEvent.BackButtonClicked -> {
                intent {
                    when (stateFlow.value.data) {
                        AreaMapScreenState.INIT -> navigator.navigateBack()
                        AreaMapScreenState.SELECT_AREA -> {
                            val areaId = areasLocalRepository.selectedAreaId
                            if (areaId == null) {
                                navigator.navigateBack()
                            } else {
                                areasLocalRepository.selectedAreaId = null
                                moveCameraToAreas()
                                setSelectAreaState()
                            }
                        }

                        AreaMapScreenState.SELECT_START_POINT -> {
                            areasLocalRepository.selectedAreaId = null
                            moveCameraToAreas()
                            setSelectAreaState()
                        }

                        AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> {
                            // TakeSuggestedSlot saves these times before it enters this state, so
                            // writing them back undoes the suggested slot's times on the temporary
                            // slot.
                            val (startTime, endTime) = requireNotNull(rememberSlotDuration)
                            slotLocalRepository.updateTmpSlotStartTime(startTime)
                            slotLocalRepository.updateTmpSlotEndTime(endTime)

                            areasLocalRepository.selectedAreaId = null
                            moveCameraToAreas()
                            setSelectAreaState()
                        }

                        else -> Unit
                    }
                }
            }

            // Records the location first so that UserLocationTimeout can see it. The camera moves
            // to the user only in an init state, only if the user has not moved the camera and
            // only if no favorite area is cached; the sending indicator is switched on for that
            // move.
            PlanningScreenEvent.UserLocationFound -> {
                intent {
                    isUserLocationFound = true

                    if (!stateFlow.value.data.isInitStates()) return@intent
                    if (isUserMoveCamera) return@intent
                    if (preferenceSettings?.favoriteArea != null) return@intent

                    reduceIsSendingRequestState(true)
                    mapSideEffectHolder.channel.trySend(MapSideEffect.MoveCameraToUser)
                }
            }

            // The location error appears only if UserLocationFound never arrived; the sending
            // indicator is cleared in both cases.
            PlanningScreenEvent.UserLocationTimeout -> {
                intent {
                    if (!isUserLocationFound) {
                        postSideEffect(PlanningScreenSideEffect.ShowUserLocationErrorSnackbar)
                    }
                    reduceIsSendingRequestState(false)
                }
            }

            is PlanningScreenEvent.CameraPositionChanged -> {
                handleCameraPositionChanged(
                    cameraPosition = event.cameraPosition,
                    updateReason = event.updateReason,
                    topRight = event.topRight,
                    bottomLeft = event.bottomLeft,
                )
            }

            // Acts only in SELECT_START_POINT_ON_SINGLE_AREA; marking the screen finished makes
            // the next OnStart take its refresh branch.
            PlanningScreenEvent.ContinueButtonClicked -> {
                when (stateFlow.value.data) {
                    AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> {
                        isFinishedScreenState = true
                        navigator.navigator.push(ScheduleScreenNavKeys.CreateSlotScreen)
                    }

                    else -> Unit
                }
            }

            // The suggestion picked in the bottom sheet becomes the temporary slot for tappedArea.
            // requireNotNull throws if no suggested slot is selected. The start point is cleared
            // and the area selected, and its start points are checked before the state switch.
            PlanningScreenEvent.TakeSuggestedSlot -> {
                tappedArea?.let { area ->
                    val suggestedSlot = requireNotNull(slotLocalRepository.selectedSuggestedSlot)
                    // The saved times come from the slot start and end getters, while the
                    // suggestion is written to the temporary slot start and end times.
                    val oldStartTime = slotLocalRepository.requiredSlotStartTime()
                    val oldEndTime = slotLocalRepository.requiredSlotEndTime()
                    rememberSlotDuration = Pair(oldStartTime, oldEndTime)

                    slotLocalRepository.updateTmpSlotStartTime(suggestedSlot.startTime)
                    slotLocalRepository.updateTmpSlotEndTime(suggestedSlot.endTime)
                    slotLocalRepository.isExactSlot = suggestedSlot.isExact
                    areasLocalRepository.selectedStartPointId = null
                    areasLocalRepository.selectedAreaId = area.id
                    checkStartPoints(area)
                    moveCameraToSelectedArea()
                    setSelectStartPointOnSingleAreaState()
                }
            }

            PlanningScreenEvent.ErrorOnRelevantSlotsBottomSheet -> {
                resetAreaList()
            }

            is PlanningScreenEvent.AreaChipClicked -> {
                intent { areasLocalRepository.updateExtraAreaList(event.areaId, true) }
            }

            is PlanningScreenEvent.TapOnArea -> {
                handleTapOnArea(event.areaId)
            }

            is PlanningScreenEvent.TapOnStartPoint -> {
                // Only the repository's selection changes here; no state transition follows.
                areasLocalRepository.selectedStartPointId = event.id
            }
        }
    }

    override fun showSnackbar(text: String) {
        postSideEffectNow(PlanningScreenSideEffect.ShowSnackbar(text))
    }

    /**
     * Areas not found by id are ignored. An area with a disabled cause shows that text as a
     * snackbar and stops there. An available area opens the relevant-slots sheet; an unavailable
     * one shows the planning-unavailable snackbar.
     */
    override fun handleTapOnArea(areaId: Long) {
        val tappedArea = areasLocalRepository.areas.findById(areaId) ?: return
        tappedArea.disabledCause?.let {
            showSnackbar(it)
            return
        }
        if (tappedArea.availability) {
            intent {
                // Taps are ignored in the single-area start-point state, so tappedArea keeps
                // pointing at the area whose suggestion was taken.
                if (stateFlow.value.data == AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA) return@intent
                // Qualified with the class name because the local val shadows the field.
                this@PlanningViewModel.tappedArea = tappedArea
                bottomSheetNavigator.show(PlanningScreenNavKeys.RelevantSlotsBottomSheet(tappedArea.id))
            }
        } else {
            postSideEffectNow(PlanningScreenSideEffect.ShowPlanningUnavailableErrorSnackbar)
        }
    }

    /**
     * Start points are checked first, then the state switches to SELECT_START_POINT and the camera
     * centers on the selected area.
     */
    override fun onAreaSelected(area: AreaWithSlots) {
        intent {
            checkStartPoints(area)
            setSelectStartPointState()
            moveCameraToSelectedArea()
        }
    }

    override fun onChangeState(
        state: ScreenState<AreaMapScreenState>,
        newState: ScreenState<AreaMapScreenState>,
    ) {
        super.onChangeState(state, newState)
        // Apart from the base handling, only the move from INIT to SELECT_AREA moves the camera to
        // the areas; later returns to SELECT_AREA from other states leave the camera alone.
        when (newState.data) {
            AreaMapScreenState.SELECT_AREA -> {
                if (state.data == AreaMapScreenState.INIT) {
                    moveCameraToAreas()
                }
            }

            else -> Unit
        }
    }
}
