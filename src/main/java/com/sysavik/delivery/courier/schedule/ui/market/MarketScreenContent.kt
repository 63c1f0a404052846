/*
 * Renders the market slot map screen. MarketScreen wraps it in CourierScreenContainer with a
 * TopBar and collects polygon, point and pin sets into MapComponent. It also turns each MapEvent
 * into a MarketScreenEvent sent through onEvent. ForegroundState overlays a notice card at the top
 * and a footer at the bottom. The footer's measured height comes back through onPageChanged into a
 * remembered int, which MapComponent uses as offsetY. TopBar picks between a day dropdown and a
 * fixed title from the position of the screen state in AreaMapScreenState.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.FloatInformersContainer
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.ScheduleMapFooter
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.sdk.ds.components.DsSlideVerticalContent
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.buttons.dropdown.DsDropdownButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthStr
import com.sysavik.delivery.courier.sdk.map.MapComponent
import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun BoxScope.ForegroundState(
    screenState: StateFlow<ScreenState<AreaMapScreenState>>,
    area: StateFlow<AreaWithSlots?>,
    startPoint: StateFlow<StartPoint?>,
    onEvent: (MarketScreenEvent) -> Unit,
    onPageChanged: (Int) -> Unit
) {
    // Each flow is collected as state, so a new value in any of the three recomposes only the
    // parts that read it.
    val localScreenState = screenState.collectAsState()
    val localArea = area.collectAsState()
    val localStartPoint = startPoint.collectAsState()
    // The card is shown while isInitStates() is true for the current state. The offset lambda
    // returns the negative height, so a 120px card starts at -120 and slides down from above its
    // own bounds. remember keeps one lambda instance across recompositions.
    DsSlideVerticalContent(
        visible = localScreenState.value.data.isInitStates(),
        initialOffset = remember { { fullHeight: Int -> -fullHeight } },
        content = { InfoCard() }
    )

    Column(
        modifier = Modifier.align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val screenData = localScreenState.value.data
        // True only for the two start-point selection states; it decides both whether the footer
        // is shown and whether the informers get the navigation bar inset.
        val isFullScreenshot = screenData == AreaMapScreenState.SELECT_START_POINT ||
                screenData == AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA

        // The navigation bar inset is added to the informers only when the footer is hidden, so
        // they keep clear of the system bar in the other states.
        val navigationPadding = if (isFullScreenshot) {
            Modifier
        } else {
            Modifier.windowInsetsPadding(WindowInsets.navigationBars)
        }

        FloatInformersContainer(
            placeholderKey = Informer.PlaceholderKey.MarketSlotsFloatBottom,
            modifier = navigationPadding
        )

        // Every height change of the footer goes to onPageChanged. For example, a 300px footer
        // makes MarketScreen pass offsetY = 300 to the map.
        DsSlideVerticalContent(
            visible = isFullScreenshot,
            content = {
                ScheduleMapFooter(
                    modifier = Modifier
                        .onSizeChanged { size -> onPageChanged(size.height) },
                    areaTitle = localArea.value?.name,
                    startPointTitle = localStartPoint.value?.address,
                    onButtonClick = { onEvent(MarketScreenEvent.FinishButtonClicked) }
                )
            }
        )
    }
}

@Composable
fun BoxScope.InfoCard() {
    // Full width with 16dp padding on every side, pinned to the top centre of the enclosing
    // BoxScope, which is why InfoCard needs a BoxScope receiver.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .align(Alignment.TopCenter),
        contentAlignment = Alignment.TopStart
    ) {
        DsNoticeCard(
            text = stringResource(R.string.slot__find_market_slot_area_message),
            modifier = Modifier.fillMaxWidth(),
            elevation = DsDefaultCardElevation
        )
    }
}

@Composable
internal fun MarketScreen(
    screenState: StateFlow<ScreenState<AreaMapScreenState>>,
    mapSideEffect: Flow<MapSideEffect>,
    day: StateFlow<Date?>,
    polygons: StateFlow<Set<MapObjectUi<Polygon>>>,
    area: StateFlow<AreaWithSlots?>,
    points: StateFlow<Set<MapObjectUi<Point>>>,
    startPoints: StateFlow<Set<MapObjectUi<Point>>>,
    startPoint: StateFlow<StartPoint?>,
    scaffoldState: ScaffoldState,
    onEvent: (MarketScreenEvent) -> Unit
) {
    // The container gets the same screenState flow as the top bar and the foreground. Snackbars
    // are drawn by MarketSnackbarHost.
    CourierScreenContainer(
        flow = screenState,
        modifier = Modifier.fillMaxSize(),
        topBar = { TopBar(screenState, day, onEvent) },
        scaffoldState = scaffoldState,
        snackbarHost = { MarketSnackbarHost(it) },
    ) {
        val currentPolygons = polygons.collectAsState().value
        val currentPoints = points.collectAsState().value
        val currentStartPoints = startPoints.collectAsState().value
        // Holds the footer height in pixels, not a zoom value. It starts at 0, so the map has no
        // offset until the footer is first measured.
        val zoomLevel = remember {
            mutableIntStateOf(0)
        }
        // Keyed on onEvent, so the handler is rebuilt only when the callback changes. Pin taps
        // become start-point taps, while point and polygon taps both become area taps carrying the
        // same id. Camera changes pass all four fields through unchanged.
        val mapEventHandler = remember(onEvent) {
            { event: MapEvent ->
                when (event) {
                    MapEvent.UserLocationLayerAdded -> {
                        onEvent(MarketScreenEvent.UserLocationFound)
                    }

                    is MapEvent.OnPinTap -> onEvent(MarketScreenEvent.OnStartPointTap(event.id))
                    is MapEvent.OnPointTap -> onEvent(MarketScreenEvent.OnAreaTap(event.id))
                    is MapEvent.OnPolygonTap -> onEvent(MarketScreenEvent.OnAreaTap(event.id))
                    is MapEvent.CameraPositionChanged -> onEvent(
                        MarketScreenEvent.CameraPositionChanged(
                            event.cameraPosition,
                            event.updateReason,
                            event.topRight,
                            event.bottomLeft,
                        )
                    )
                }
            }
        }

        // offsetY reads zoomLevel, so every new footer height recomposes the map with the new
        // offset.
        MapComponent(
            modifier = Modifier.fillMaxSize(),
            sideEffects = mapSideEffect,
            onMapEvent = mapEventHandler,
            polygons = currentPolygons,
            points = currentPoints,
            pins = currentStartPoints,
            offsetY = zoomLevel.intValue
        )


        // Created once with no key, because it only writes the remembered state and captures
        // nothing that changes.
        val onPageChanged = remember {
            { height: Int ->
                zoomLevel.intValue = height
            }
        }

        // Called after MapComponent inside the same box, so the card and footer are drawn on top
        // of the map.
        ForegroundState(screenState, area, startPoint, onEvent, onPageChanged)
    }
}

@Composable
internal fun TopBar(
    screenState: StateFlow<ScreenState<AreaMapScreenState>>,
    day: StateFlow<Date?>,
    onEvent: (MarketScreenEvent) -> Unit
) {
    val context = LocalContext.current
    val localScreenState = screenState.collectAsState().value
    val localDay = day.collectAsState()
    // The first three screen states show the day picker
    when (localScreenState.data.ordinal) {
        // Matches on enum ordinal, so this depends on the declaration order of AreaMapScreenState.
        // Reordering or inserting constants changes which states get the day dropdown.
        0, 1, 2 -> {
            // The dropdown text comes from toDayMonthStr on a nullable Date with the current
            // context. Clicking it only sends DateTopBarClicked; the date change is handled by the
            // receiver of onEvent.
            DsTopBar(
                onBackClick = { onEvent(MarketScreenEvent.BackButtonClicked) },
                content = {
                    DsDropdownButton(
                        text = localDay.value.toDayMonthStr(context),
                        onClick = { onEvent(MarketScreenEvent.DateTopBarClicked) },
                    )
                },
            )
        }

        else -> {
            // All later states show the fixed start-point title with only a back button, and no
            // date control.
            DsTopBar(
                title = stringResource(id = R.string.slot__start_point),
                onBackClick = { onEvent(MarketScreenEvent.BackButtonClicked) },
            )
        }
    }
}
