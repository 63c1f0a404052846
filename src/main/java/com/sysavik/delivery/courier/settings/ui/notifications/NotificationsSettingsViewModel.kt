/*
 * Backs a settings screen for two notification sounds, new-order and start-slot, each with a
 * stored volume and a preview sample. Screen events are routed through eventHandler to private
 * handlers. OnStart reads both volumes and publishes a two-item list whose callbacks call the same
 * handlers that the events use. Two MutableStateFlow flags hold which sample is marked as playing;
 * the items observe them, ringtone clicks toggle them, and Dispose clears them. Volume writes
 * reach the repository through one shared mutex.
 */
package com.sysavik.delivery.courier.settings.ui.notifications

import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.model.NotificationSoundUi
import com.sysavik.delivery.courier.settings.ui.notifications.model.SoundType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KClass

internal class NotificationsSettingsViewModel(
    internal val tabNavigator: CourierTabNavigator,
    private val notificationSettingsRepository: NotificationSettingsRepositoryImpl,
    internal val soundNotification: SoundNotification,
) : BaseViewModel<List<NotificationSoundUi>, ScreenSideEffect, NotificationsSettingsScreenEvent>(
    ScreenState(emptyList()),
    null
) {
    /**
     * Passed as-is to the new-order item as its isPlayingFlow, so the screen sees each toggle
     * without the list being rebuilt.
     */
    internal val _isNewOrderSoundPlayFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal val _isStartSlotSoundPlayFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * One lock for both sound types, so a slots write also waits behind a pending orders write.
     */
    private val volumeWrites = Mutex()

    /**
     * Keys are event classes, and each lambda casts its argument to the class under its own key,
     * so a key and its cast must name the same subclass or the cast throws ClassCastException.
     */
    override val eventHandler: Map<KClass<out NotificationsSettingsScreenEvent>, (NotificationsSettingsScreenEvent) -> Unit> =
        mapOf(
            NotificationsSettingsScreenEvent.OnStart::class to { handleStartEvent() },
            NotificationsSettingsScreenEvent.BackButtonClicked::class to { onBackButtonClicked() },
            NotificationsSettingsScreenEvent.SoundChanged::class to {
                handleSoundChanging(it as NotificationsSettingsScreenEvent.SoundChanged)
            },
            NotificationsSettingsScreenEvent.RingtoneButtonClick::class to {
                handleRingtoneButtonClick(
                    (it as NotificationsSettingsScreenEvent.RingtoneButtonClick)
                        .type
                )
            },
            NotificationsSettingsScreenEvent.Dispose::class to {
                onDispose()
            }
        )

    private fun onBackButtonClicked() {
        tabNavigator.pop()
    }

    private fun onDispose() {
        // Stops any sample still playing when the screen goes away and clears the play flags.
        soundNotification.tryStopSound()
        _isNewOrderSoundPlayFlow.value = false
        _isStartSlotSoundPlayFlow.value = false
    }

    // Toggles the sample of the given type; starting one sample marks the other one as stopped.
    private fun handleRingtoneButtonClick(type: SoundType) {
        viewModelScope.launch {
            when (type) {
                SoundType.NEW_ORDER -> {
                    // Example with both flags false: a NEW_ORDER click calls startOrdersSound and
                    // sets the orders flag to true; a second click calls tryStopSound and flips
                    // the flag back to false.
                    if (_isNewOrderSoundPlayFlow.value) {
                        soundNotification.tryStopSound()
                    } else {
                        soundNotification.startOrdersSound(false)
                    }
                    // Only the other flag is cleared here; no separate stop call is made for the
                    // start-slot sample.
                    if (_isStartSlotSoundPlayFlow.value) {
                        _isStartSlotSoundPlayFlow.value = false
                    }
                    // The flag flips after the sound call, so the flag's old value picks stop or
                    // start.
                    _isNewOrderSoundPlayFlow.value = _isNewOrderSoundPlayFlow.value.not()
                }
                SoundType.START_SLOT -> {
                    if (_isStartSlotSoundPlayFlow.value) {
                        soundNotification.tryStopSound()
                    } else {
                        soundNotification.startSlotsSound(false)
                    }
                    // Mirrors the NEW_ORDER branch with the roles of the two flags swapped.
                    if (_isNewOrderSoundPlayFlow.value) {
                        _isNewOrderSoundPlayFlow.value = false
                    }
                    _isStartSlotSoundPlayFlow.value = _isStartSlotSoundPlayFlow.value.not()
                }
            }
        }
    }

    internal fun handleSoundChanging(event: NotificationsSettingsScreenEvent.SoundChanged) {
        // Every bar change launches its own write with no debounce, so a drag stores each
        // intermediate value; the lock keeps the writes in order, so the last one stays.
        viewModelScope.launch {
            val value = event.value

            // The repository call for the matching type runs inside the lock, so the next write
            // starts only after this one returns.
            volumeWrites.withLock {
                when (event.type) {
                    SoundType.NEW_ORDER -> notificationSettingsRepository.updateOrdersVolume(value)
                    SoundType.START_SLOT -> notificationSettingsRepository.updateSlotsVolume(value)
                }
            }
        }
    }

    private fun handleStartEvent() {
        viewModelScope.launch {
            // The list replaces the initial empty list only after both volumes have been read, and
            // loading is reset only after that.
            reduceIsLoadingState(true)

            // Suspends for 500 ms inside the coroutine rather than blocking the thread.
            delay(500)

            val ordersVolume = notificationSettingsRepository.getOrdersVolume()

            // Each callback builds the same SoundChanged event or calls the same click handler as
            // dispatched events do, so taps on an item take the same path as screen events.
            val orders = NotificationSoundUi(
                type = SoundType.NEW_ORDER,
                processingState = ordersVolume,
                isPlayingFlow = _isNewOrderSoundPlayFlow,
                onRingtoneButtonClick = {
                    handleRingtoneButtonClick(SoundType.NEW_ORDER)
                },
                onBarChanged = {
                    handleSoundChanging(
                        NotificationsSettingsScreenEvent.SoundChanged(
                            type = SoundType.NEW_ORDER,
                            value = it,
                        )
                    )
                }
            )

            // Read after the orders volume, so the two reads run one after the other.
            val slotsVolume = notificationSettingsRepository.getSlotsVolume()

            val slots = NotificationSoundUi(
                type = SoundType.START_SLOT,
                processingState = slotsVolume,
                isPlayingFlow = _isStartSlotSoundPlayFlow,
                onRingtoneButtonClick = {
                    handleRingtoneButtonClick(SoundType.START_SLOT)
                },
                onBarChanged = {
                    handleSoundChanging(
                        NotificationsSettingsScreenEvent.SoundChanged(
                            type = SoundType.START_SLOT,
                            value = it,
                        )
                    )
                }
            )

            // The order is fixed, with new-order first and start-slot second.
            val data = listOf(orders, slots)

            reduceDataState(data)

            reduceIsLoadingState(false)
        }
    }
}
