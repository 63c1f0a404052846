/*
 * Hosts a Yandex MapKit MapView inside Compose and keeps its map objects in step with three sets
 * of UI models: zone polygons, labelled points and pins. The view is created once and remembered,
 * the map is configured on every recomposition, and lifecycle and camera listeners are attached
 * through remembered helpers. One LaunchedEffect per set reuses or adds a map object for each
 * model id, using maps held by remembered holders, and then styles it. Camera zoom changes are
 * mirrored into cameraZoom, which restarts the points effect so label views are rebuilt for the
 * new zoom. Camera side effects arrive through a Flow, and MapNavComponents overlays zoom buttons
 * plus a location button.
 */
package com.sysavik.delivery.courier.sdk.map

import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.allViews
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.container.DsClickableRippleContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.view.DsLabelView
import com.sysavik.delivery.courier.sdk.map.internal.MapCameraListener
import com.sysavik.delivery.courier.sdk.map.internal.MapLifecycleObserver
import com.sysavik.delivery.courier.sdk.map.internal.UserLocationHolder
import com.sysavik.delivery.courier.sdk.map.internal.extensions.clearNotUsed
import com.sysavik.delivery.courier.sdk.map.internal.extensions.defaultLocationPoint
import com.sysavik.delivery.courier.sdk.map.internal.extensions.moveCamera
import com.sysavik.delivery.courier.sdk.map.internal.extensions.updateZoom
import com.sysavik.delivery.courier.sdk.map.internal.pins.PinsHolder
import com.sysavik.delivery.courier.sdk.map.internal.pins.PinsStyle
import com.sysavik.delivery.courier.sdk.map.internal.points.PointsHolder
import com.sysavik.delivery.courier.sdk.map.internal.points.PointsStyle
import com.sysavik.delivery.courier.sdk.map.internal.polygons.PolygonsHolder
import com.sysavik.delivery.courier.sdk.map.internal.polygons.PolygonsStyle
import com.sysavik.delivery.courier.sdk.map.internal.view.ListLabelView
import com.sysavik.delivery.courier.sdk.map.internal.view.MapPointView
import com.sysavik.delivery.courier.sdk.map.internal.view.PointLayout
import com.sysavik.delivery.courier.sdk.map.model.MapEvent
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.map.RootMapObjectCollection
import com.yandex.mapkit.map.SizeChangedListener
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import com.yandex.runtime.ui_view.ViewProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.util.Objects

/**
 * Sets are used as effect keys, so a new set equal to the previous one by content does not restart
 * its effect. offsetY shrinks the camera focus area from the bottom, in pixels.
 */
@Composable
fun MapComponent(
    modifier: Modifier,
    sideEffects: Flow<MapSideEffect>,
    onMapEvent: (MapEvent) -> Unit,
    polygons: Set<MapObjectUi<Polygon>>,
    points: Set<MapObjectUi<Point>> = emptySet(),
    pins: Set<MapObjectUi<Point>> = emptySet(),
    offsetY: Int
) {
    val context = LocalContext.current
    // Used both as the first camera zoom and as the minimum zoom preference, so the user cannot
    // zoom out beyond the starting view.
    val initZoom = 5.2f
    val cameraZoom: MutableFloatState = remember { mutableFloatStateOf(initZoom) }
    // Records the zoom before forwarding the event. For example, a camera move from zoom 11.5 to
    // 12.3 sets cameraZoom to 12.3, which changes a key of the points effect and rebuilds every
    // point view. The wrapper is rebuilt only when onMapEvent changes.
    val onMapEventWrapper: (MapEvent) -> Unit = remember(onMapEvent) {
        {
            if (it is MapEvent.CameraPositionChanged) cameraZoom.floatValue = it.cameraPosition.zoom
            onMapEvent.invoke(it)
        }
    }
    // Remembered so that the holders, the effects and the AndroidView factory all work on this
    // single view instance across recompositions.
    val mapView = remember {
        MapView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
    // Runs on every recomposition, so night mode follows the uiMode in effect at that time.
    // Rotation and tilt gestures stay off.
    mapView.mapWindow.map.apply {
        isRotateGesturesEnabled = false
        isTiltGesturesEnabled = false
        isFastTapEnabled = true
        // Masks the night bits of uiMode, so only an explicit night setting enables night mode. An
        // undefined or day setting does not.
        isNightModeEnabled =
            context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
        cameraBounds.setMinZoomPreference(initZoom)
        logo.setAlignment(
            com.yandex.mapkit.logo.Alignment(HorizontalAlignment.RIGHT, VerticalAlignment.BOTTOM)
        )
    }
    // Remembered without keys, so it keeps the wrapper it was first built with.
    val mapCameraListener = remember {
        MapCameraListener(mapView, onMapEventWrapper)
    }
    val lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
    // Adds the observer for this lifecycle and removes it on dispose. This keeps the observer from
    // outliving the composable, and it is re-registered if the lifecycle, view or listener
    // changes.
    DisposableEffect(lifecycle, mapView, mapCameraListener) {
        val mapLifecycleObserver = MapLifecycleObserver(mapView, mapCameraListener)
        lifecycle.addObserver(mapLifecycleObserver)
        onDispose {
            lifecycle.removeObserver(mapLifecycleObserver)
        }
    }
    val map = mapView.mapWindow.map
    // Receives onMapEvent directly rather than the zoom-tracking wrapper.
    val userLocationHolder: UserLocationHolder = remember {
        UserLocationHolder(
            context,
            mapView,
            onMapEvent
        )
    }
    // Runs once, on first composition. Only the target and zoom are reset, while the current
    // azimuth and tilt are kept.
    LaunchedEffect(key1 = Unit) {
        val initialMap = mapView.mapWindow.map
        initialMap.moveCamera(
            CameraPosition(
                defaultLocationPoint,
                initZoom,
                initialMap.cameraPosition.azimuth,
                initialMap.cameraPosition.tilt
            )
        )
    }
    // The holder's id-to-object map survives recomposition, which lets each effect run reuse the
    // polygons it added earlier.
    val polygonsHolder: PolygonsHolder = remember {
        PolygonsHolder(
            PolygonsStyle(context),
            Objects.requireNonNull(mapView.mapWindow.map.mapObjects),
            onMapEvent
        )
    }
    LaunchedEffect(key1 = polygons) {
        val objects: RootMapObjectCollection = polygonsHolder.mapObjects
        val zonesMapObjects = polygonsHolder.polygonMapObjects
        val tapListener: PolygonsHolder.TapListener? = polygonsHolder.tapListener
        // Skips the whole update when the root collection is no longer valid.
        if (!objects.isValid) {
            return@LaunchedEffect
        }
        // Each zone is looked up by id. The polygon geometry is passed only when the object is
        // first added, and later runs just restyle it.
        polygons.forEach { zone ->
            val zoneId: Long = zone.id
            val polygon: Polygon = zone.mapObject as Polygon
            var obj = zonesMapObjects[zoneId] as PolygonMapObject?
            if (obj == null) {
                obj = objects.addPolygon(polygon).apply {
                    if (tapListener != null) addTapListener(tapListener)
                    // Stores the model id on the map object.
                    userData = zone.id
                } as PolygonMapObject
                zonesMapObjects[zoneId] = obj
            }
            val context = polygonsHolder.polygonsStyle.context
            // The branches are checked in order, so disabled beats unavailable, unavailable beats
            // pinned, and pinned beats selected. A zone that is both pinned and selected gets the
            // pinned colours. The first value is the fill colour and the second is the stroke
            // colour.
            val colors: Pair<Int, Int> = when {
                zone.disabled -> {
                    Pair(
                        context.resources.getColor(R.color.ds_on_surface_outline, context.theme),
                        context.resources.getColor(R.color.ds_on_surface_medium, context.theme)
                    )
                }
                !zone.available -> {
                    Pair(
                        context.resources.getColor(R.color.ds_zone_full, context.theme),
                        context.resources.getColor(R.color.ds_error, context.theme)
                    )
                }
                zone.pinned -> {
                    Pair(
                        context.resources.getColor(R.color.ds_zone_selected, context.theme),
                        context.resources.getColor(R.color.ds_success, context.theme)
                    )
                }
                zone.selected -> {
                    // The selected fill reuses the RGB of the planning colour at alpha 0.25,
                    // whatever alpha the resource itself defines.
                    val planningColor = Color.valueOf(
                        context.resources.getColor(R.color.ds_zone_planning, context.theme)
                    )
                    Pair(
                        Color.argb(
                            0.25f,
                            planningColor.red(),
                            planningColor.green(),
                            planningColor.blue()
                        ),
                        context.resources.getColor(R.color.ds_incentive, context.theme)
                    )
                }
                else -> {
                    Pair(
                        context.resources.getColor(R.color.ds_zone_free, context.theme),
                        context.resources.getColor(R.color.ds_on_surface_high, context.theme)
                    )
                }
            }
            // Styling is applied only while the object is still valid.
            if (obj.isValid) {
                obj.apply {
                    // Layer order across the effects: polygons at 1, points at 2, pins at 3, and
                    // selected pins at 5.
                    zIndex = 1f
                    strokeWidth = 1f
                    fillColor = colors.first
                    strokeColor = colors.second
                }
            }
        }
        // Receives the current set and the id map after every model in the set has been processed.
        objects.clearNotUsed(polygons, zonesMapObjects)
    }
    val pointsHolder: PointsHolder = remember {
        PointsHolder(
            PointsStyle(context),
            mapView,
            onMapEvent
        )
    }
    // Any zoom change restarts this effect, and LaunchedEffect cancels a run still in progress.
    // Every point's view is then rebuilt for the new zoom.
    LaunchedEffect(key1 = points, key2 = cameraZoom.floatValue) {
        val zoomValue = cameraZoom.floatValue
        val objects: RootMapObjectCollection = pointsHolder.mapView.mapWindow.map.mapObjects
        val mapObjects = pointsHolder.pointMapObjects
        val tapListener: PointsHolder.TapListener? = pointsHolder.tapListener
        if (!objects.isValid) {
            return@LaunchedEffect
        }
        points.forEach { point ->
            val pointId: Long = point.id
            val geometry: Point = point.mapObject as Point
            var obj = mapObjects[pointId] as PlacemarkMapObject?
            if (obj == null) {
                obj = objects.addPlacemark().apply {
                    if (tapListener != null) {
                        addTapListener(tapListener)
                    }
                    userData = point.id
                } as PlacemarkMapObject
                mapObjects[pointId] = obj
            }
            if (obj.isValid) {
                obj.geometry = geometry
                obj.zIndex = 2f
                val style: PointsStyle = pointsHolder.pointsStyle
                val context = style.context
                // A new layout is built on every pass and then handed to the placemark as a view
                // snapshot.
                val content: PointLayout =
                    PointLayout(Objects.requireNonNull(context))
                View.inflate(
                    context,
                    R.layout.label_list_view,
                    content
                )
                // Children are laid out in a horizontal row, vertically centred, with a divider
                // drawn between neighbours.
                content.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                content.orientation = LinearLayout.HORIZONTAL
                content.gravity = Gravity.CENTER_VERTICAL
                content.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                content.dividerDrawable = context.getDrawable(R.drawable.horizontal_divider)
                // The description view is added only when a description is present. An existing
                // MapPointView in the layout's tree is reused instead of a new one being added.
                point.description?.let {
                    val type = point.type
                    val view = content.allViews.filterIsInstance<MapPointView>().firstOrNull()
                    if (view == null) {
                        val v = MapPointView(Objects.requireNonNull(content.context))
                        v.setup(it, type)
                        content.addView(v)
                    } else {
                        view.setup(it, type)
                    }
                }
                point.labels.forEach {
                    // For example, zoom 11.9 gives the narrow style and 12.0 gives the full one.
                    val isNarrowView = zoomValue < 12
                    val style = it.level.style
                    val value = it.text
                    // The first label creates a vertical ListLabelView column. Later labels find
                    // that column and append their DsLabelView to it, so all labels stack in one
                    // column beside the description.
                    val view = content.allViews.filterIsInstance<ListLabelView>().firstOrNull()
                    if (view == null) {
                        val v = ListLabelView(Objects.requireNonNull(content.context))
                        View.inflate(
                            context,
                            R.layout.label_list_view,
                            v
                        )
                        with(v) {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            orientation = LinearLayout.VERTICAL
                            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                            dividerDrawable = context.getDrawable(R.drawable.vertical_divider)
                            addView(DsLabelView(Objects.requireNonNull(context)).apply {
                                setup(isNarrowView, style, value)
                            })
                        }
                        content.addView(v)
                    } else {
                        val labelView = DsLabelView(Objects.requireNonNull(view.context))
                        labelView.setup(isNarrowView, style, value)
                        view.addView(labelView)
                    }
                }
                // Placemark content comes from the assembled view, styled with the holder's
                // mapPointStyle.
                obj.setView(
                    ViewProvider(content),
                    pointsHolder.mapPointStyle
                )
            }
        }
        objects.clearNotUsed(points, mapObjects)
    }
    val pinsHolder: PinsHolder = remember {
        PinsHolder(
            PinsStyle(context),
            Objects.requireNonNull(mapView.mapWindow.map.mapObjects),
            onMapEvent
        )
    }
    // Restarts only when the pins set changes. Selection is part of each pin model, so it is
    // covered by the same key.
    LaunchedEffect(key1 = pins) {
        val objects: RootMapObjectCollection = pinsHolder.mapObjects
        val pinsMapObjects = pinsHolder.pinsMapObjects
        val tapListener: PinsHolder.TapListener? = pinsHolder.tapListener
        if (!objects.isValid) {
            return@LaunchedEffect
        }
        pins.forEach { pin ->
            val pointId: Long = pin.id
            val geometry: Point = pin.mapObject as Point
            // New placemarks get the tap listener, if there is one, and the pin id as userData.
            // They are then stored under that id for the next run.
            var obj: PlacemarkMapObject? = pinsMapObjects[pointId] as PlacemarkMapObject?
            if (obj == null) {
                obj = objects.addPlacemark().apply {
                    if (tapListener != null) {
                        addTapListener(tapListener)
                    }
                    userData = pin.id
                } as PlacemarkMapObject
                pinsMapObjects[pointId] = obj
            }
            val style = pinsHolder.pinsStyle
            if (obj.isValid) {
                val isSelected = pin.selected
                obj.geometry = geometry
                // Selected pins are drawn above unselected pins, and both are drawn above points
                // and polygons.
                obj.zIndex = if (isSelected) 5f else 3f
                val context = style.context
                val resource =
                    if (isSelected) R.drawable.ic_map_pin_selected else R.drawable.ic_map_pin
                // The icon is reloaded and reapplied on every run, switching between the selected
                // and plain drawables.
                val bitmap = ImageProvider.fromResource(context, resource)
                val iconStyle = style.mapPinStyle
                obj.setIcon(bitmap, iconStyle)
            }
        }
        objects.clearNotUsed(pins, pinsMapObjects)
    }
    // Shrinks the camera focus area from the bottom by the given offset.
    DisposableEffect(offsetY) {
        // The focus rect spans from the top-left to (width, height - offsetY). With a height of
        // 2000 and offsetY of 600, camera moves centre on the top 1400 px. It is recomputed
        // whenever the map window changes size.
        fun updateFocusRect() {
            // The window width is 0 before layout, so the focus rect is skipped then. The size
            // listener applies it once real dimensions arrive.
            if (mapView.mapWindow.width() > 0) {
                mapView.mapWindow.focusRect =
                    ScreenRect(
                        ScreenPoint(0f, 0f),
                        ScreenPoint(
                            mapView.mapWindow.width().toFloat(),
                            mapView.mapWindow.height() - offsetY.toFloat()
                        )
                    )
            }
        }
        val sizeChangedListener = SizeChangedListener { _, _, _ -> updateFocusRect() }
        mapView.mapWindow.addSizeChangedListener(sizeChangedListener)
        // The immediate call covers a map window that is already sized when the effect starts.
        updateFocusRect()
        onDispose {
            mapView.mapWindow.removeSizeChangedListener(sizeChangedListener)
        }
    }
    // Each camera side effect ends in a single moveCamera call on the map.
    SideEffectHandler(sideEffectFlow = sideEffects) {
        when (it) {
            MapSideEffect.MoveCameraToUser -> {
                // Nothing happens when the location layer has no camera position yet. Otherwise
                // its target, azimuth and tilt are kept, and the zoom is forced to 14.
                userLocationHolder.userLocationLayer.cameraPosition()?.let { lastPosition ->
                    val view = userLocationHolder.mapView
                    val userMap = view.mapWindow.map
                    val cameraPosition = CameraPosition(
                        lastPosition.target,
                        14f,
                        lastPosition.azimuth,
                        lastPosition.tilt
                    )
                    userMap.moveCamera(cameraPosition)
                }
            }
            is MapSideEffect.MoveCameraToPoint -> {
                val position = it.point
                // The position fitted to the point is used only for its target, azimuth and tilt.
                // Zoom is fixed at 14.
                val cameraPosition = map.cameraPosition(Geometry.fromPoint(position))
                map.moveCamera(
                    CameraPosition(
                        cameraPosition.target,
                        14f,
                        cameraPosition.azimuth,
                        cameraPosition.tilt
                    )
                )
            }
            is MapSideEffect.MoveCameraToPolygon -> {
                val polygon = it.polygon
                val cameraPosition = map.cameraPosition(
                    Geometry.fromPolygon(polygon)
                )
                // The fitted position is adjusted by -0.7 through updateZoom, the same helper the
                // zoom buttons call with plus or minus 1.
                map.moveCamera(
                    cameraPosition.updateZoom(-0.7f)
                )
            }
            is MapSideEffect.MoveCameraToPolygonList -> {
                // An empty list moves nothing. The outer ring points of every polygon are merged
                // into one ring, and the camera fits the bounding box of all of them. Inner rings
                // are not included.
                val polygonList = it.polygons
                if (polygonList.isNotEmpty()) {
                    val ringPoints = mutableListOf<Point>()
                    polygonList.forEach { polygon ->
                        ringPoints += polygon.outerRing.points
                    }
                    if (ringPoints.isNotEmpty()) {
                        val cameraPosition = map.cameraPosition(
                            Geometry.fromBoundingBox(BoundingBoxHelper.getBounds(LinearRing(ringPoints)))
                        )
                        map.moveCamera(
                            cameraPosition.updateZoom(-0.7f)
                        )
                    }
                }
            }
        }
    }
    // The map fills the box, and the navigation controls sit over it at the centre of the end
    // edge.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize()
        )
        MapNavComponents(mapView, userLocationHolder, Modifier.align(Alignment.CenterEnd))
    }
}

/**
 * Zoom buttons change the current zoom by one step each. The location button depends on the
 * holder's flag and delegates its click to the holder.
 */
@Composable
fun MapNavComponents(view: MapView, hostPresenter: UserLocationHolder, modifier: Modifier) {
    // animateContentSize over 250 ms animates the size change when the location button appears or
    // disappears.
    Column(
        modifier = modifier
            .animateContentSize(tween(250))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DsColumnCardListContainer(
            elevation = DsDefaultCardElevation,
        ) {
            // The camera is moved to the current position with zoom increased by 1. Zoom-out below
            // initZoom is still limited by the minimum zoom preference set in MapComponent.
            MapNavItem(R.drawable.ic_plus_filled) {
                val map = view.mapWindow.map
                map.moveCamera(map.cameraPosition.updateZoom(1f))
            }
            MapNavItem(R.drawable.ic_minus_filled) {
                val map = view.mapWindow.map
                map.moveCamera(map.cameraPosition.updateZoom(-1f))
            }
        }
        // Collected as state, so the location button appears or disappears as the holder's flag
        // changes.
        val userLocationAdded = hostPresenter._userLocationAdded.collectAsState()
        if (userLocationAdded.value) {
            DsEmptyCardBox(paddings = DsPaddings.Zero, elevation = DsDefaultCardElevation) {
                MapNavItem(drawable = R.drawable.ic_location) {
                    hostPresenter.onLocationClicked()
                }
            }
        }
    }
}

/**
 * A 48 dp clickable square with a centred, theme-tinted icon. contentDescription is null, so
 * accessibility services get no label for it.
 */
@Composable
fun MapNavItem(drawable: Int, onItemClicked: () -> Unit) {
    DsEmptyCardBoxContent(paddings = DsPaddings.Zero) {
        DsClickableRippleContainer(
            onClick = onItemClicked,
            modifier = Modifier
                .size(48.dp),
        ) {
            Icon(
                painterResource(id = drawable),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = LocalDsColors.current.onSurface.high,
            )
        }
    }
}

/**
 * Collection starts once, because the key is Unit, and lasts as long as the composable.
 * collectLatest cancels an onReceive still running when a newer effect arrives.
 */
@Composable
fun SideEffectHandler(sideEffectFlow: Flow<MapSideEffect>, onReceive: suspend (MapSideEffect) -> Unit) {
    LaunchedEffect(key1 = Unit) {
        sideEffectFlow.collectLatest { effect: MapSideEffect ->
            onReceive.invoke(effect)
        }
    }
}
