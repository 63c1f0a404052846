/*
 * Keeps a courier's editable slot subscription as state flows, loads it from the remote repository
 * and posts it back only after an edit has marked it changed. loadSlotSubscription fills the flows
 * and falls back to default dates from SlotDurationInteractor. setStartDate may reset the end
 * date, and switching the toggle off clears areas, days and dates. updateSlotSubscription sends
 * the current values as a one-item list.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.extensions.dateToday
import com.sysavik.delivery.courier.core.extensions.setTime
import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.SlotSubscription
import com.sysavik.delivery.courier.schedule.domain.repository.SubscriptionsRemoteRepository
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SlotSubscriptionsInteractor(
    private val subscriptionsRemoteRepository: SubscriptionsRemoteRepository,
    private val slotDurationInteractor: SlotDurationInteractor
) {

    /**
     * These writable flows back the read-only StateFlow views below. Both dates hold dateToday()
     * until loaded.
     */
    internal val _enableSubscribesFlow = MutableStateFlow(false)
    internal val _areaIdsFlow = MutableStateFlow<List<Long>>(emptyList())
    internal val _daysOfWeekFlow = MutableStateFlow<List<Int>>(emptyList())
    internal val _startDateFlow = MutableStateFlow(dateToday())
    internal val _endDateFlow = MutableStateFlow(dateToday())

    val enableSubscribesFlow: StateFlow<Boolean> = _enableSubscribesFlow
    val areaIdsFlow: StateFlow<List<Long>> = _areaIdsFlow
    val daysOfWeekFlow: StateFlow<List<Int>> = _daysOfWeekFlow
    val startDateFlow: StateFlow<Date> = _startDateFlow
    val endDateFlow: StateFlow<Date> = _endDateFlow

    /**
     * The setters and switchToggle set this flag, but nothing here clears it, so after the first
     * edit every update call posts again.
     */
    var subscriptionChanged = false

    suspend fun updateSlotSubscription() {
        // Skips the network call when nothing was edited.
        if (!subscriptionChanged) return

        val slotSubscription = SlotSubscription(
            _enableSubscribesFlow.value,
            _areaIdsFlow.value,
            _daysOfWeekFlow.value,
            _startDateFlow.value,
            _endDateFlow.value
        )

        val subscriptions = listOf(slotSubscription)

        subscriptionsRemoteRepository.postSubscriptions(subscriptions)
    }

    suspend fun loadSlotSubscription() {
        // Only the first SlotSubscription returned is used. If there is none, the toggle, areas
        // and days keep their current values.
        val slotSubscription = subscriptionsRemoteRepository.getSubscriptions()
            .filterIsInstance<SlotSubscription>()
            .firstOrNull()

        if (slotSubscription != null) {
            _enableSubscribesFlow.value = slotSubscription.enabled
            _areaIdsFlow.value = slotSubscription.areaIds
            _daysOfWeekFlow.value = slotSubscription.daysOfWeek
        }

        // The start date is set before the end date because defaultSubscriptionEndTill builds its
        // range from _startDateFlow.
        _startDateFlow.value = slotSubscription?.startFrom?.let {
            dateToday().setTime(it)
        } ?: defaultSubscriptionStartFrom()

        _endDateFlow.value = slotSubscription?.endTill?.let {
            dateToday().setTime(it)
        } ?: defaultSubscriptionEndTill()
    }

    suspend fun setStartDate(date: Date) {
        _startDateFlow.value = date

        // If the new start makes the current end invalid, the end falls back to the latest end
        // allowed for that start.
        if (!slotDurationInteractor.isEndTimeValid(
                _startDateFlow.value,
                _endDateFlow.value
            ))
            _endDateFlow.value = defaultSubscriptionEndTill()

        subscriptionChanged = true
    }

    suspend fun setEndDate(date: Date) {
        _endDateFlow.value = date

        subscriptionChanged = true
    }

    suspend fun switchToggle() {
        _enableSubscribesFlow.value = !_enableSubscribesFlow.value

        // Enabling keeps the existing choices, while disabling resets them to empty lists and
        // default dates.
        if (_enableSubscribesFlow.value){
            subscriptionChanged = true
            return
        }

        _areaIdsFlow.value = emptyList()
        _daysOfWeekFlow.value = emptyList()
        _startDateFlow.value = defaultSubscriptionStartFrom()
        _endDateFlow.value = defaultSubscriptionEndTill()

        subscriptionChanged = true
    }

    private suspend fun defaultSubscriptionEndTill(): Date =
        slotDurationInteractor.getSlotEndTimeRange(_startDateFlow.value).last()

    private suspend fun defaultSubscriptionStartFrom(): Date =
        slotDurationInteractor.getSlotStartTimeRange().first()
}
