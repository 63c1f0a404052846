/*
 * Refreshes the schedule screen. It first marks the state as loading, then starts four fetches at
 * once on the given scope and handles their results in a fixed order. A started shift or a
 * positive geo-tracking check starts the location service, and a started shift also opens the
 * take-shift screen. Once the schedule arrives, the state gets the data and loading is cleared; a
 * given slot id then opens its details sheet.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * @param slotId ИД слота, по которому нужно открыть детальную информацию, если он задан
 */
internal suspend fun ScheduleViewModel.refreshSlotList(scope: CoroutineScope, slotId: Long?) {
    reduceState { ScheduleViewModelRefreshSlotListLambda().invoke(this) }
    // The four async calls run at the same time, so the order of the awaits below only decides
    // when each result is handled.
    val deferredActiveShift = scope.async { activeShiftDeferred() }
    val deferredSchedule = scope.async { scheduleDeferred() }
    val deferredStartedShift = scope.async { startedShiftDeferred() }
    val deferredNeedTrackGeo = scope.async { needTrackGeoDeferred() }
    val startedShift = deferredStartedShift.await()
    if (startedShift != null) {
        locationServiceLifecycleManager.startService()
        // Экран смены открывается, только если его ещё нет в стеке
        val courierNavigator = navigator.navigator
        val takeShiftScreen = NavScreenKeys.MainScreenKeys.TakeShiftScreen
        if (!courierNavigator.backStack.contains(takeShiftScreen)) {
            courierNavigator.push(takeShiftScreen)
        }
    }
    if (deferredNeedTrackGeo.await()) {
        locationServiceLifecycleManager.startService()
    }
    // This result is not used, but awaiting it keeps the refresh from finishing before the fetch
    // does and rethrows its failure.
    deferredActiveShift.await()
    val schedule = deferredSchedule.await()
    scheduleRepository.updateNewShiftCounter()
    reduceState { copy(data = schedule, isLoading = false) }
    // The sheet opens only after the state holds the new schedule.
    if (slotId != null) {
        bottomSheetNavigator.show(ScheduleScreenNavKeys.SlotDetailsBottomSheet(slotId))
    }
}

private suspend fun ScheduleViewModel.activeShiftDeferred() = activeShiftRepository.fetchActiveShift()

private suspend fun ScheduleViewModel.scheduleDeferred() = scheduleInteractor.fetchSchedule()

private suspend fun ScheduleViewModel.startedShiftDeferred() = shiftRepository.getStartedShift()

private suspend fun ScheduleViewModel.needTrackGeoDeferred() = needTrackGeoUseCase()
