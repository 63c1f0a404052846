/*
 * Draws the courier's planning map screen: a top bar with the planning date and start point name,
 * a full-size map of area polygons, inner points and pins, and a footer that slides over the
 * bottom of the map. Each composable collects the StateFlows it needs, so an emission recomposes
 * only that part of the screen. User actions, such as back, continue, map taps, camera moves and
 * the user location appearing, become PlanningScreenEvent values passed up through onEvent. The
 * footer's measured height goes up through onResize into PlanningScreen's state and comes back
 * down as the map's offsetY.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.FloatInformersContainer
import com.sysavik.delivery.courier.core.extensions.dateToday
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.ScheduleMapFooter
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.DsSlideVerticalContent
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthWeekStr
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.map.MapComponent
import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Bottom overlay of the map: floating informers stacked above a footer that slides in or out with
 * the screen state. The footer shows the found area's name and the start point's address, and each
 * is null while its flow holds null. As a BoxScope extension, it can align itself to the bottom
 * centre of the caller's Box.
 */
@Composable
internal fun BoxScope.ForegroundState(
    screenState: StateFlow<ScreenState<AreaMapScreenState>>,
    foundAreaFlow: StateFlow<AreaWithSlots?>,
    startPointFlow: StateFlow<StartPoint?>,
    onResize: (Int) -> Unit,
    onEvent: (PlanningScreenEvent) -> Unit
) {
    val screenStateValue by screenState.collectAsState()
    val areaStateValue by foundAreaFlow.collectAsState()
    val startPointValue by startPointFlow.collectAsState()
    Column(
        Modifier.align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the first child of a top-arranged Column, so the informers always sit directly
        // above the footer.
        FloatInformersContainer(placeholderKey = Informer.PlaceholderKey.PlanSlotsFloatBottom)
        val screenData = screenStateValue.data
        // The footer is shown in the initial states and while a start point is being selected
        DsSlideVerticalContent(
            visible = screenData.isInitStates() ||
                screenData == AreaMapScreenState.SELECT_START_POINT ||
                screenData == AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA,
        ) {
            // onSizeChanged fires when the footer's measured pixel size changes. Only the height
            // is forwarded. Keying remember on onResize keeps the same lambda across
            // recompositions, unless the callback itself changes.
            ScheduleMapFooter(
                modifier = Modifier.onSizeChanged(
                    remember(onResize) {
                        {
                            onResize(it.height)
                        }
                    }
                ),
                areaTitle = areaStateValue?.name,
                startPointTitle = startPointValue?.address,
                onButtonClick = remember(onEvent) {
                    {
                        // The button only reports the click. What happens next is left to whoever
                        // handles onEvent.
                        onEvent(PlanningScreenEvent.ContinueButtonClicked)
                    }
                }
            )
        }
    }
}

/**
 * Entry composable for the screen. It wraps the map content in CourierScreenContainer with the top
 * bar and a design-system snackbar host. It also owns the footer height that links the footer to
 * the map offset.
 */
@Composable
fun PlanningScreen(
    screenStateFlow: StateFlow<ScreenState<AreaMapScreenState>>,
    areasStateFlow: StateFlow<Set<MapObjectUi<Polygon>>>,
    innerPointsFlow: StateFlow<Set<MapObjectUi<Point>>>,
    foundAreaFlow: StateFlow<AreaWithSlots?>,
    foundPointsFlow: StateFlow<Set<MapObjectUi<Point>>>,
    startPointFlow: StateFlow<StartPoint?>,
    planningDateFlow: Flow<Date?>,
    startPointName: StateFlow<String>,
    scaffoldState: ScaffoldState,
    sideEffectFlow: Flow<MapSideEffect>,
    onEvent: (PlanningScreenEvent) -> Unit,
) {
    // Pixel height of the map footer, last reported by onSizeChanged. It starts at 0 until the
    // footer is first measured. It lifts the map's user-location button, so it is not hidden behind
    // the footer.
    val footerViewHeight = remember {
        mutableIntStateOf(0)
    }
    CourierScreenContainer<AreaMapScreenState>(
        flow = screenStateFlow,
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val onBackRemembered = remember(onEvent) {
                {
                    // The lambda is remembered per onEvent, so TopBar gets a stable onBack and its
                    // inputs do not change on every recomposition.
                    onEvent(PlanningScreenEvent.BackButtonClicked)
                }
            }
            TopBar(planningDateFlow, startPointName, onBackRemembered)
        },
        scaffoldState = scaffoldState,
        snackbarHost = { DsSnackbarHost(it) },
    ) {
        // The footer height is read here through intValue, so each resize recomposes this content
        // with the new paddingBottom.
        PlanningScreenContent(
            screenStateFlow = screenStateFlow,
            areasStateFlow = areasStateFlow,
            innerPointsFlow = innerPointsFlow,
            foundAreaFlow = foundAreaFlow,
            foundPointsFlow = foundPointsFlow,
            startPointFlow = startPointFlow,
            sideEffectFlow = sideEffectFlow,
            onEvent = onEvent,
            paddingBottom = footerViewHeight.intValue,
            onResize = remember {
                {
                    // remember has no key because the lambda only captures footerViewHeight, and
                    // that state is itself remembered for the life of the composition.
                    footerViewHeight.intValue = it
                }
            }
        )
    }
}

/**
 * Stacks the map and the foreground overlay in one Box. It translates raw MapEvent values into
 * PlanningScreenEvent values, so the map component never sees planning-specific types.
 */
@Composable
fun PlanningScreenContent(
    screenStateFlow: StateFlow<ScreenState<AreaMapScreenState>>,
    areasStateFlow: StateFlow<Set<MapObjectUi<Polygon>>>,
    innerPointsFlow: StateFlow<Set<MapObjectUi<Point>>>,
    foundAreaFlow: StateFlow<AreaWithSlots?>,
    foundPointsFlow: StateFlow<Set<MapObjectUi<Point>>>,
    startPointFlow: StateFlow<StartPoint?>,
    sideEffectFlow: Flow<MapSideEffect>,
    onEvent: (PlanningScreenEvent) -> Unit,
    paddingBottom: Int,
    onResize: (Int) -> Unit,
) {
    // Despite its name, this holds the area polygons, which are passed to the map as
    // polygons.
    val screenStateValue = areasStateFlow.collectAsState()
    // foundPointsFlow is drawn as pins and innerPointsFlow as plain points. Keep this mapping in
    // mind, because pin taps and point taps produce different events below.
    val updatedFoundPoints = foundPointsFlow.collectAsState()
    val updatedInnerPoints = innerPointsFlow.collectAsState()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        MapComponent(
            Modifier.fillMaxSize(),
            sideEffectFlow,
            onMapEvent = remember(onEvent) {
                { mapEvent: MapEvent ->
                    when (mapEvent) {
                        is MapEvent.CameraPositionChanged -> {
                            onEvent(
                                PlanningScreenEvent.CameraPositionChanged(
                                    cameraPosition = mapEvent.cameraPosition,
                                    updateReason = mapEvent.updateReason,
                                    topRight = mapEvent.topRight,
                                    bottomLeft = mapEvent.bottomLeft
                                )
                            )
                        }

                        is MapEvent.OnPinTap -> {
                            // Tapping a pin is reported as a start point tap, using the pin's id.
                            onEvent(PlanningScreenEvent.TapOnStartPoint(mapEvent.id))
                        }

                        is MapEvent.OnPointTap -> {
                            // Point taps and polygon taps both become TapOnArea with the tapped
                            // object's id, so the handler gets the same event for either kind of
                            // object.
                            onEvent(PlanningScreenEvent.TapOnArea(mapEvent.id))
                        }

                        is MapEvent.OnPolygonTap -> {
                            onEvent(PlanningScreenEvent.TapOnArea(mapEvent.id))
                        }

                        // UserLocationLayerAdded is matched by equality rather than with is,
                        // because it carries no data.
                        MapEvent.UserLocationLayerAdded -> {
                            onEvent(PlanningScreenEvent.UserLocationFound)
                        }
                    }
                }
            },
            polygons = screenStateValue.value,
            points = updatedInnerPoints.value,
            pins = updatedFoundPoints.value,
            offsetY = paddingBottom
        )
        // Composed after the map inside the same Box, so the overlay is drawn on top of it.
        ForegroundState(
            screenStateFlow,
            foundAreaFlow,
            startPointFlow,
            onResize,
            onEvent
        )
    }
}

/**
 * Top bar whose title is the formatted planning date and whose subtitle is the start point name.
 * It goes back through onBack.
 */
@Composable
fun TopBar(
    planningDateFlow: Flow<Date?>,
    startPointName: StateFlow<String>,
    onBack: () -> Unit
) {
    // The context is only used to format the date title through toDayMonthWeekStr.
    val context = LocalContext.current
    // planningDateFlow is a plain Flow with no current value, so an initial one is needed. Today's
    // date is shown until the first emission. The cast makes the state Date?, which matches the
    // flow, so a later null emission is still accepted and formatted.
    val updatedDateFlow = planningDateFlow.collectAsState(initial = dateToday() as Date?)
    val updatedStartPointName = startPointName.collectAsState()
    DsTopBar(
        title = updatedDateFlow.value.toDayMonthWeekStr(context),
        onBackClick = onBack,
        subtitle = {
            Body2Text(
                text = updatedStartPointName.value,
                color = LocalDsColors.current.onSurface.medium
            )
        }
    )
}
