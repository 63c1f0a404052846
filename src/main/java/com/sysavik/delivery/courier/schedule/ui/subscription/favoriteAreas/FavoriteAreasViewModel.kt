/*
 * Runs a map screen for choosing extra areas for slot subscriptions, built on AreaMapViewModel in
 * multiselect mode. On create it reads the area ids already held by the subscriptions interactor,
 * loads those areas and frames the camera on their polygons. Once the user's location arrives, the
 * camera moves to the user only if nothing else has positioned it. Area chips uncheck entries in
 * the local areas repository, and the select button copies that repository's selected ids back
 * into the interactor before closing. The repository cache is cleared when the view model is
 * cleared.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.domain.model.area.AreasRequestSource
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.ui.map.AreaMapViewModel
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.geometry.Polygon

/**
 * Starts in AreaMapScreenState.INIT, which lets userLocationFound tell that the first camera move
 * has not happened yet.
 */
internal class FavoriteAreasViewModel(
    areasInteractor: AreasInteractor,
    areasLocalRepository: AreasLocalRepository,
    private val slotSubscriptionsInteractor: SlotSubscriptionsInteractor,
    private val navigator: SubscriptionNavigator,
    areaMapObjectMapper: AreaToMapObjectMapper,
    startPointMapObjectMapper: StartPointToMapObjectMapper,
    mapSideEffectHolder: MapSideEffectHolder,
) : AreaMapViewModel<FavoriteAreasScreenSideEffect, FavoriteAreasScreenEvent>(
    areasInteractor,
    areasLocalRepository,
    false,
    areaMapObjectMapper = areaMapObjectMapper,
    startPointMapObjectMapper = startPointMapObjectMapper,
    mapSideEffectHolder = mapSideEffectHolder,
    initialState = ScreenState(data = AreaMapScreenState.INIT)
) {

    // Captured once when the screen is opened
    private val haveSelectedAreas: Boolean =
        slotSubscriptionsInteractor._areaIdsFlow.value.isNotEmpty()

    override val areasRequestSource = AreasRequestSource.SUBSCRIPTION

    override val onUserFoundState = AreaMapScreenState.MULTISELECT_AREA

    override fun handleEvent(event: FavoriteAreasScreenEvent) {
        when (event) {
            FavoriteAreasScreenEvent.OnCreate -> {
                subscribeOnCreate()
            }

            FavoriteAreasScreenEvent.BackButtonClicked -> {
                navigator.mainRouteNavigator.pop()
            }

            FavoriteAreasScreenEvent.UserLocationFound -> {
                userLocationFound()
            }

            // The snackbar is shown only when no location arrived before the timeout, but the
            // loading flag is cleared either way.
            FavoriteAreasScreenEvent.UserLocationTimeout -> {
                intent {
                    if (!isUserLocationFound) {
                        postSideEffect(
                            FavoriteAreasScreenSideEffect.ShowUserLocationErrorSnackbar
                        )
                    }
                    reduceIsSendingRequestState(false)
                }
            }

            is FavoriteAreasScreenEvent.CameraPositionChanged -> handleCameraPositionChanged(
                cameraPosition = event.cameraPosition,
                updateReason = event.updateReason,
                topRight = event.topRight,
                bottomLeft = event.bottomLeft,
            )

            is FavoriteAreasScreenEvent.OnAreaClicked -> handleTapOnArea(
                areaId = event.areaId,
            )

            is FavoriteAreasScreenEvent.AreaChipClicked -> removeAreaFromSelected(event.areaId)
            // Saves the current selection to the interactor and leaves the screen; the back button
            // leaves without saving it.
            FavoriteAreasScreenEvent.SelectButtonClicked -> closeScreenWithSubscriptionsChanged()
        }
    }

    override fun onCleared() {
        // Clears the repository cache before the base class runs its own cleanup.
        areasLocalRepository.clearCache()
        super.onCleared()
    }

    public override fun showSnackbar(message: String) {
        postSideEffectNow(FavoriteAreasScreenSideEffect.ShowSnackbar(message))
    }

    private fun subscribeOnCreate() {
        intent {
            isUserLocationFound = false
            val extraAreaIds = slotSubscriptionsInteractor._areaIdsFlow.value
            // With no preselected ids, no request is made and the loading flag is never raised, so
            // camera placement is left to userLocationFound.
            if (extraAreaIds.isEmpty()) return@intent
            reduceIsSendingRequestState(true)
            val areas = areasInteractor.loadExtraAreaByIds(extraAreaIds)
            val areaPolygons = areas
                .map(areaMapObjectMapper::invoke)
                .map { it.mapObject }
            // If the load returns no areas, the camera is not moved. The list is copied into an
            // ArrayList because MoveCameraToPolygonList takes one.
            areaPolygons
                .takeIf { it.isNotEmpty() }
                ?.let { mapSideEffectHolder.channel.trySend(MapSideEffect.MoveCameraToPolygonList(ArrayList(it))) }
            setMultiselectAreaState()
            reduceIsSendingRequestState(false)
        }
    }

    private fun userLocationFound() {
        intent {
            isUserLocationFound = true
            // The camera moves to the user only while still in an initial state, and only if the
            // user has not moved it and no preselected areas were framed on create.
            if (stateFlow.value.data.isInitStates()) {
                if (!isUserMoveCamera && !haveSelectedAreas) {
                    mapSideEffectHolder.channel.trySend(MapSideEffect.MoveCameraToUser)
                }
            }
            // Runs on every location fix, so the screen ends in multiselect state even when the
            // camera is not moved.
            setMultiselectAreaState()
        }
    }

    private fun removeAreaFromSelected(areaId: Long) {
        intent {
            // Unchecking here only changes the repository; the interactor is updated only when the
            // select button is pressed.
            areasLocalRepository.updateExtraAreaList(
                areaId = areaId,
                checked = false
            )
        }
    }

    private fun closeScreenWithSubscriptionsChanged() {
        intent {
            val selectedExtraAreaIds = areasLocalRepository.selectedExtraAreaIds
            // The ids are written and the changed flag is set before pop, so the previous screen
            // sees the new selection when it resumes.
            slotSubscriptionsInteractor._areaIdsFlow.value = selectedExtraAreaIds
            slotSubscriptionsInteractor.subscriptionChanged = true
            navigator.mainRouteNavigator.pop()
        }
    }
}
