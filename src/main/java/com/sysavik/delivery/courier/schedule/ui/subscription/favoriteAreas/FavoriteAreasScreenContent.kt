/*
 * Shows a map of area polygons with a footer at the bottom that lists the selected areas as
 * removable chips and has a select button. FavoriteAreasScreen collects the map objects and turns
 * map callbacks into FavoriteAreasScreenEvent values sent through onEvent. It also measures the
 * footer's height into one piece of state, which both offsets the map and lifts the snackbar above
 * the footer. Footer collects the selected areas, scrolls the chip row to the newest chip when the
 * count changes, and reports chip and button clicks through the same onEvent callback.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.sdk.ds.components.DsChip
import com.sysavik.delivery.courier.sdk.ds.components.DsChipRowContainer
import com.sysavik.delivery.courier.sdk.ds.components.DsDivider
import com.sysavik.delivery.courier.sdk.ds.components.DsExpandableContent
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.map.MapComponent
import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.yandex.mapkit.geometry.Polygon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hosts the map and footer inside the shared screen container. Map, back, chip and button input
 * reaches the caller only through onEvent.
 */
@Composable
internal fun FavoriteAreasScreen(
    screenState: StateFlow<ScreenState<AreaMapScreenState>>,
    mapObjects: StateFlow<Set<MapObjectUi<Polygon>>>,
    selectedAreas: StateFlow<List<AreaWithSlots>>,
    sideEffects: Flow<MapSideEffect>,
    scaffoldState: ScaffoldState,
    onEvent: (FavoriteAreasScreenEvent) -> Unit,
) {
    // Collecting here recomposes the map whenever the set of polygons in the flow changes.
    val mapState by mapObjects.collectAsState()
    // Holds the footer height in pixels, starting at 0 until the first measurement. It is read by
    // both the snackbar padding and the map's offsetY, so a change recomposes both.
    val viewportHeight = remember {
        mutableIntStateOf(0)
    }

    // The title, back handling and scaffold go to the container, and the content lambda draws the
    // map with the footer stacked on it. In the snackbar padding the pixel height is divided by
    // density and truncated to whole dp. For example, 241 px at density 3 gives 80 dp, so the
    // bottom padding is 96 dp.
    CourierScreenContainer(
        flow = screenState,
        title = stringResource(id = R.string.subscription__favorite_zone),
        onBack = { onEvent(FavoriteAreasScreenEvent.BackButtonClicked) },
        scaffoldState = scaffoldState,
        snackbarHost = {
            DsSnackbarHost(
                snackbarHostState = it,
                paddingValues = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    // Footer height is measured in pixels, convert it to dp
                    bottom = 16.dp + (viewportHeight.intValue / Resources.getSystem().displayMetrics.density).toInt().dp
                )
            )
        },
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The map fills the whole box, so its lower part sits under the footer. offsetY
                // receives the measured footer height in pixels.
                MapComponent(
                    modifier = Modifier.fillMaxSize(),
                    sideEffects = sideEffects,
                    onMapEvent = { event ->
                        when (event) {
                            // Only these three map events are translated. Any other MapEvent falls
                            // to the else branch and is dropped. A camera change carries the
                            // position, the update reason and the visible corners.
                            MapEvent.UserLocationLayerAdded -> onEvent(FavoriteAreasScreenEvent.UserLocationFound)
                            is MapEvent.CameraPositionChanged -> onEvent(
                                FavoriteAreasScreenEvent.CameraPositionChanged(
                                    event.cameraPosition,
                                    event.updateReason,
                                    event.topRight,
                                    event.bottomLeft,
                                )
                            )
                            is MapEvent.OnPolygonTap -> onEvent(FavoriteAreasScreenEvent.OnAreaClicked(event.id))
                            else -> Unit
                        }
                    },
                    polygons = mapState,
                    offsetY = viewportHeight.intValue,
                )

                // Because it is declared after the map, the footer draws on top of it, aligned to
                // the bottom.
                Footer(
                    selectedAreas = selectedAreas,
                    onEvent = onEvent,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .onSizeChanged {
                            // This runs on every size change, such as when the chip row expands or
                            // collapses, so the map offset and snackbar padding follow the
                            // footer's height.
                            viewportHeight.intValue = it.height
                        }
                )
            }
        },
    )
}

@Composable
internal fun Footer(
    selectedAreas: StateFlow<List<AreaWithSlots>>,
    onEvent: (FavoriteAreasScreenEvent) -> Unit,
    modifier: Modifier,
) {
    // The background is applied before the navigation-bar inset padding, so the surface colour
    // extends under the system bar while the content stays above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = LocalDsColors.current.surface.default,
                shape = RectangleShape
            )
            .windowInsetsPadding(WindowInsets.navigationBars)

            .clickableNoRipple { }, // To prevent the click from passing through the footer to the underlying map
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val selectedAreasData by selectedAreas.collectAsState()
        val listState = rememberLazyListState()

        // Keyed on the count only, so it reruns when areas are added or removed but not when names
        // change at the same count. For example, selecting a third area gives a size of 3 and
        // scrolls to index 2.
        LaunchedEffect(selectedAreasData.size) {
            if (selectedAreasData.isNotEmpty() && selectedAreasData.lastIndex != -1) {
                listState.animateScrollToItem(index = selectedAreasData.lastIndex)
            }
        }

        // An empty list hides the chip row and adds 16 dp of bottom padding so the description is
        // not flush with the divider.
        val areasIsNotSelected = selectedAreasData.isEmpty()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 16.dp,
                    bottom = if (areasIsNotSelected) 16.dp else 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Body2Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.subscription__favorite_zone__description),
            )

            DsExpandableContent(visible = !areasIsNotSelected) {
                DsChipRowContainer(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState
                ) {
                    // Each chip shows an area name with a close icon. Tapping it sends that area's
                    // id so the caller can deselect it.
                    items(count = selectedAreasData.size) {
                        DsChip(
                            text = selectedAreasData[it].name,
                            iconRes = R.drawable.ic_close_outline,
                            onClick = { onEvent(FavoriteAreasScreenEvent.AreaChipClicked(selectedAreasData[it].id)) }
                        )
                    }
                }
            }
        }

        DsDivider()

        // The button sends SelectButtonClicked whether or not any area is selected, and the footer
        // does no checking of its own.
        DsMainButton(
            onClick = { onEvent(FavoriteAreasScreenEvent.SelectButtonClicked) },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.button_select),
        )
    }
}
