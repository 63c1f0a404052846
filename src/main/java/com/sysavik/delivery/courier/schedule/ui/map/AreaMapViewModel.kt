/*
 * Base view model for a map screen that draws delivery areas as polygons and the selected area's
 * start points as point markers. Repository flows for areas, the selected area, the start point
 * and extra areas are combined with the screen state flow, run through the mappers, marked as
 * selected, and exposed through stateInThisScope on Dispatchers.Default. Camera moves record the
 * visible bounds and call loadAreasData, which skips bounds already inside a remembered square and
 * otherwise fetches through the interactor while toggling isLoading. Taps write selections into
 * the repository, and those changes come back through the combined flows. Subclasses supply
 * showSnackbar and may override onUserFoundState, areasRequestSource, onAreaSelected and
 * handleTapOnArea.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.domain.model.area.AreasRequestSource
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlin.coroutines.CoroutineContext

abstract class AreaMapViewModel<SIDE_EFFECT : ScreenSideEffect, EVENT : Any>(
    val areasInteractor: AreasInteractor,
    val areasLocalRepository: AreasLocalRepository,
    val enableMaxExtraArea: Boolean,
    val areaMapObjectMapper: AreaToMapObjectMapper,
    val startPointMapObjectMapper: StartPointToMapObjectMapper,
    val mapSideEffectHolder: MapSideEffectHolder,
    initialState: ScreenState<AreaMapScreenState>,
) : BaseViewModel<AreaMapScreenState, SIDE_EFFECT, EVENT>(initialState) {

    var isUserLocationFound = false

    /**
     * Set true when loadAreasData starts and false on each of its exits and in onError. While it
     * is true, handleCameraPositionChanged does not schedule another load.
     */
    var isLoadAreas = false

    /**
     * Bounds recorded only at zoom 8 or more. resetAreaList loads nothing until both corners have
     * been recorded.
     */
    var lastTopRight: Coordinates? = null

    var lastBottomLeft: Coordinates? = null

    /**
     * Set by the first gesture made in INIT, so that branch runs at most once while the flag stays
     * true.
     */
    var isUserMoveCamera = false

    var isFinishedScreenState = false

    /**
     * Start point markers are shown only in these states. In any other state,
     * filterStartPointsByState emits null and startPointsFlow becomes empty.
     */
    val selectStartPointEnabledStates = mutableSetOf(
        AreaMapScreenState.SELECT_START_POINT,
        AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA,
    )

    /**
     * Each new date calls resetAreaList, so areas for the new date are requested for the last
     * recorded bounds.
     */
    val selectedDateFlow = areasLocalRepository.selectedDateFlow
        .distinctUntilChangedBy { it }
        .onEach { resetAreaList() }
        .stateInThisScope(
            initialValue = areasLocalRepository.selectedDate,
        )

    /**
     * For example, with areas {1, 2, 3}, selected id 2 and extra ids [3], polygons 2 and 3 come
     * out with selected = true and polygon 1 without it. Main and extra selections get the same
     * flag.
     */
    val areasFlow = areasLocalRepository.areasFlow
        .filterByState()
        .mapToMapObject()
        .setupSelectedArea()
        .setupMultiselectArea()
        .flowOn(Dispatchers.Default)
        .stateInThisScope(
            initialValue = emptySet(),
        )

    /**
     * Emits null when no id is selected or when the id is missing from the current area set. The
     * lookup reruns whenever either flow emits.
     */
    val selectedAreaFlow = areasLocalRepository.selectedAreaIdFlow
        .combine(areasLocalRepository.areasFlow) { selectedAreaId, areas ->
            selectedAreaId?.let { areas.findById(it) }
        }
        .flowOn(Dispatchers.Default)
        .stateInThisScope(null)

    val startPointsFlow = selectedAreaFlow
        .filterStartPointsByState()
        .mapAreaToStartPointsMapObject()
        .setupSelectedStartPoint()
        .flowOn(Dispatchers.Default)
        .stateInThisScope(
            initialValue = emptySet(),
        )

    /**
     * Only the selected area's start points are searched, so the result is null when there is no
     * selected area or none of its points has that id.
     */
    val selectedStartPointFlow = areasLocalRepository.selectedStartPointIdFlow
        .combine(selectedAreaFlow) { selectedStartPointId, selectedArea ->
            selectedArea?.startPoints?.firstOrNull { startPoint -> startPoint.id == selectedStartPointId }
        }
        .flowOn(Dispatchers.Default)
        .stateInThisScope(null)

    /**
     * Keeps the iteration order of the area set, not the order of the id list. A null id list
     * yields an empty list.
     */
    val selectedExtraAreasFlow = areasLocalRepository.selectedExtraAreaIdsFlow
        .combine(areasLocalRepository.areasFlow) { selectedExtraAreasIds, areas ->
            areas.filter { selectedExtraAreasIds.orEmpty().contains(it.id) }
        }
        .flowOn(Dispatchers.Default)
        .stateInThisScope(
            initialValue = emptyList(),
        )

    /**
     * State entered on the first user gesture while in INIT. It is also put into
     * selectAreaEnabledStates when this class is constructed.
     */
    open val onUserFoundState: AreaMapScreenState = AreaMapScreenState.SELECT_AREA

    /**
     * In these states a tap replaces the main selected area. For example, when onUserFoundState is
     * SELECT_SLOT, taps in SELECT_SLOT select areas.
     */
    val selectAreaEnabledStates = mutableSetOf(
        AreaMapScreenState.INIT,
        onUserFoundState,
    )

    /**
     * Called inside the tap intent after selectedAreaId has been written and a lone start point
     * has been auto-selected.
     */
    open fun onAreaSelected(area: AreaWithSlots) {
    }

    /**
     * Passed unchanged to fetchAreaSet. Null unless a subclass overrides it.
     */
    open val areasRequestSource: AreasRequestSource? = null

    /**
     * Goes through loadAreasData, so the remembered-square check also applies here.
     */
    fun resetAreaList() {
        intent {
            lastTopRight?.let { topRight ->
                lastBottomLeft?.let { bottomLeft ->
                    loadAreasData(topRight, bottomLeft, true)
                }
            }
        }
    }

    /**
     * The first gesture in INIT only switches the state and records no bounds. After that, each
     * change at zoom 8 or more records the bounds and schedules a load. At zoom 7.5 nothing is
     * recorded or loaded.
     */
    fun handleCameraPositionChanged(
        cameraPosition: CameraPosition,
        updateReason: CameraUpdateReason,
        topRight: Point,
        bottomLeft: Point,
    ) {
        if (stateFlow.value.data == AreaMapScreenState.INIT &&
            updateReason == CameraUpdateReason.GESTURES && !isUserMoveCamera
        ) {
            // Set before the state changes, so later gestures fall through to the bounds branch.
            isUserMoveCamera = true
            when (onUserFoundState) {
                // An INIT target writes INIT again and only clears isFinishedScreenState.
                AreaMapScreenState.INIT -> {
                    updateState {
                        it.copy(AreaMapScreenState.INIT)
                    }
                    isFinishedScreenState = false
                }
                AreaMapScreenState.SELECT_AREA -> setSelectAreaState()
                AreaMapScreenState.SELECT_SLOT -> setSelectSlotState()
                AreaMapScreenState.SELECT_START_POINT -> setSelectStartPointState()
                AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA -> setSelectStartPointOnSingleAreaState()
                AreaMapScreenState.MULTISELECT_AREA -> setMultiselectAreaState()
            }
        } else if (cameraPosition.zoom >= 8f) {
            lastTopRight = Coordinates(topRight.latitude, topRight.longitude)
            lastBottomLeft = Coordinates(bottomLeft.latitude, bottomLeft.longitude)
            if (!isLoadAreas) {
                intent {
                    // Задержка, чтобы не дергать много запросов
                    delay(700)
                    // The bounds are read after the delay, so the request uses the latest bounds
                    // recorded by then, not the ones passed to this call.
                    loadAreasData(lastTopRight!!, lastBottomLeft!!, true)
                }
            }
        }
    }

    /**
     * Because it combines with stateFlow, every state emission remaps all polygons, including an
     * isLoading toggle. The start point states get an empty set, which hides the areas.
     */
    private fun Flow<Set<AreaWithSlots>>.filterByState(): Flow<Set<AreaWithSlots>> =
        combine(stateFlow) { areas, state ->
            when (state.data) {
                AreaMapScreenState.INIT -> areas
                AreaMapScreenState.SELECT_AREA -> areas
                AreaMapScreenState.SELECT_SLOT -> areas
                AreaMapScreenState.MULTISELECT_AREA -> areas
                else -> emptySet()
            }
        }

    private fun Flow<Set<AreaWithSlots>>.mapToMapObject() = map { areas ->
        mapAreasToMapObjects(areas)
    }

    private fun Flow<Set<MapObjectUi<Polygon>>>.setupSelectedArea() =
        combine(areasLocalRepository.selectedAreaIdFlow) { areas, selectedAreaId ->
            combineItemsWithSelectedIds(areas, setOfNotNull(selectedAreaId)) { it.copy(selected = true) }
        }

    /**
     * Runs after setupSelectedArea. An area that is both main and extra is copied with selected =
     * true a second time, which gives the same item.
     */
    private fun Flow<Set<MapObjectUi<Polygon>>>.setupMultiselectArea() =
        combine(areasLocalRepository.selectedExtraAreaIdsFlow) { areas, selectedExtraAreasIds ->
            combineItemsWithSelectedIds(areas, selectedExtraAreasIds.orEmpty().toSet()) { it.copy(selected = true) }
        }

    private fun Flow<AreaWithSlots?>.filterStartPointsByState(): Flow<AreaWithSlots?> =
        combine(stateFlow) { selectedArea, state ->
            selectedArea?.takeIf { selectStartPointEnabledStates.contains(state.data) }
        }

    /**
     * With no selected area, this emits an empty marker set.
     */
    private fun Flow<AreaWithSlots?>.mapAreaToStartPointsMapObject() = map { selectedArea ->
        selectedArea?.startPoints.orEmpty().map(startPointMapObjectMapper::invoke).toSet()
    }

    private fun Flow<Set<MapObjectUi<Point>>>.setupSelectedStartPoint() =
        combine(areasLocalRepository.selectedStartPointIdFlow) { startPoints, selectedStartPointId ->
            combineItemsWithSelectedIds(startPoints, setOfNotNull(selectedStartPointId)) { it.copy(selected = true) }
        }

    // Replaces every item whose id is among the selected ids with its transformed copy
    internal fun <T> combineItemsWithSelectedIds(
        items: Set<MapObjectUi<T>>,
        selectedIds: Set<Long>,
        transform: (MapObjectUi<T>) -> MapObjectUi<T>,
    ): Set<MapObjectUi<T>> {
        // For example, with items {A(id 1), B(id 2)} and selectedIds {2}, the result is {A, B'}.
        // The LinkedHashSet from toMutableSet puts the transformed copies last in iteration order.
        val selectedItems = items.filter { selectedIds.contains(it.id) }.toSet()
        val result = items.toMutableSet()
        selectedItems.forEach { item ->
            result.remove(item)
            result.add(transform(item))
        }
        return result.toSet()
    }

    /**
     * Auto-selects only when there is exactly one start point. With zero or several, the previous
     * selectedStartPointId stays as it was.
     */
    fun checkStartPoints(area: AreaWithSlots?) {
        area?.startPoints?.let { startPoints ->
            if (startPoints.count() == 1) {
                val startPoint = startPoints.firstOrNull()
                startPoint?.let {
                    areasLocalRepository.selectedStartPointId = startPoint.id
                }
            }
        }
    }

    open fun handleTapOnArea(areaId: Long) {
        // An id not found in the repository areas is ignored. A disabled area only shows its cause
        // and is never selected.
        areasLocalRepository.areas.findById(areaId)?.let { selectedArea ->
            selectedArea.disabledCause?.let { disabledCause ->
                showSnackbar(disabledCause)
                return
            }
            // States in selectAreaEnabledStates replace the main area. MULTISELECT_AREA only toggles an extra area, limited when
            // enableMaxExtraArea is set.
            if (selectAreaEnabledStates.contains(stateFlow.value.data)) {
                intent {
                    // The id is written before checkStartPoints and onAreaSelected, so the hook
                    // sees the new selection in the repository.
                    areasLocalRepository.selectedAreaId = selectedArea.id
                    checkStartPoints(selectedArea)
                    onAreaSelected(selectedArea)
                }
            } else if (stateFlow.value.data == AreaMapScreenState.MULTISELECT_AREA) {
                intent {
                    areasLocalRepository.updateExtraAreaList(
                        areaId = selectedArea.id,
                        checked = enableMaxExtraArea,
                    )
                }
            }
        }
    }

    /**
     * Skips the request when the box lies inside a remembered square. For example, saved top
     * (56.0, 38.0) and bottom (55.0, 37.0) cover a request with top (55.8, 37.9) and bottom (55.2,
     * 37.1), because 55.8 ≤ 56, 37.9 ≤ 38, 55.2 ≥ 55 and 37.1 ≥ 37.
     */
    suspend fun loadAreasData(
        topRight: Coordinates,
        bottomLeft: Coordinates,
        showAnimate: Boolean,
    ) {
        isLoadAreas = true
        if (areasLocalRepository.rememberSquare.any { (savedTop, savedBot) ->
                topRight.latitude <= savedTop.latitude &&
                    topRight.longitude <= savedTop.longitude &&
                    bottomLeft.latitude >= savedBot.latitude &&
                    bottomLeft.longitude >= savedBot.longitude
            }
        ) {
            isLoadAreas = false
            return
        }
        // No loading indicator is shown in INIT, even though every call in this class passes true.
        val needToShowAnimation = if (stateFlow.value.data == AreaMapScreenState.INIT) false else showAnimate

        reduceState { state ->
            state.copy(
                isLoading = needToShowAnimation,
            )
        }
        // If this throws, the resets below are skipped. onError performs the same isLoadAreas and
        // isLoading resets.
        areasInteractor.fetchAreaSet(
            areasLocalRepository.selectedDate,
            topRight,
            bottomLeft,
            areasRequestSource,
        )
        reduceState { state ->
            state.copy(
                isLoading = false,
            )
        }
        when (stateFlow.value.data) {
            AreaMapScreenState.INIT -> {
                reduceState { state ->
                    state.copy(
                        isLoading = false,
                    )
                }
            }

            else -> {}
        }
        isLoadAreas = false
    }

    /**
     * Maps every repository area whatever the screen state, without the selection flags that
     * areasFlow adds.
     */
    fun getAreaListPolygons() = mapAreasToMapObjects(areasLocalRepository.areas).map {
        it.mapObject
    } as ArrayList<Polygon>

    fun moveCameraToAreas() {
        if (getAreaListPolygons().isNotEmpty()) {
            // trySend does not suspend, so this can run outside a coroutine. Nothing is sent when
            // there are no areas.
            mapSideEffectHolder.channel.trySend(
                MapSideEffect.MoveCameraToPolygonList(
                    getAreaListPolygons(),
                ),
            )
        }
    }

    /**
     * Returns null when no area is selected or the mapped object has no polygon, and Unit once a
     * move has been sent.
     */
    fun moveCameraToSelectedArea(): Unit? = areasLocalRepository.selectedArea?.let {
        areaMapObjectMapper(it)
    }?.mapObject?.let { areaPoints ->
        mapSideEffectHolder.channel.trySend(
            MapSideEffect.MoveCameraToPolygon(
                areaPoints,
            ),
        )
        Unit
    }

    /**
     * Used to show an area's disabledCause when that area is tapped.
     */
    abstract fun showSnackbar(message: String)

    /**
     * Shared by areasFlow and getAreaListPolygons. Mapped objects that are equal collapse into one
     * set element.
     */
    fun mapAreasToMapObjects(areas: Set<AreaWithSlots>): Set<MapObjectUi<Polygon>> {
        return areas.map(areaMapObjectMapper::invoke).toSet()
    }

    /**
     * Clearing isLoadAreas lets the next camera move schedule a load again after a failed one.
     */
    override fun onError(coroutineContext: CoroutineContext, throwable: Throwable) {
        super.onError(coroutineContext, throwable)
        isLoadAreas = false
        intent {
            reduceState { state ->
                state.copy(
                    isLoading = false,
                )
            }
            when (stateFlow.value.data) {
                AreaMapScreenState.INIT -> {
                    reduceState { state ->
                        state.copy(
                            isLoading = false,
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * In this state areas stay visible, and taps toggle extra areas instead of replacing the main
     * one.
     */
    fun setMultiselectAreaState() {
        updateState {
            it.copy(AreaMapScreenState.MULTISELECT_AREA)
        }
        isFinishedScreenState = false
    }

    fun setSelectAreaState() {
        updateState {
            it.copy(AreaMapScreenState.SELECT_AREA)
        }
        isFinishedScreenState = false
    }

    /**
     * Areas stay visible here, but taps are ignored unless SELECT_SLOT is onUserFoundState.
     */
    fun setSelectSlotState() {
        updateState {
            it.copy(AreaMapScreenState.SELECT_SLOT)
        }
        isFinishedScreenState = false
    }

    /**
     * Both start point states hide the area polygons and show the selected area's start points.
     */
    fun setSelectStartPointOnSingleAreaState() {
        updateState {
            it.copy(AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA)
        }
        isFinishedScreenState = false
    }

    fun setSelectStartPointState() {
        updateState {
            it.copy(AreaMapScreenState.SELECT_START_POINT)
        }
        isFinishedScreenState = false
    }
}
