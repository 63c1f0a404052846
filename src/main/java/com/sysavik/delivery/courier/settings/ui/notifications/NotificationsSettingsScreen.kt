/*
 * Shows the notification sound settings as a Compose screen. A Hilt view model exposes a StateFlow
 * of screen state and takes events through postEvent, for start, back and dispose. A stateless
 * overload of the screen shows either a loading placeholder or a card with one row per sound. Each
 * row has a volume slider, whose position is held locally and passed on to the sound's callback,
 * and a play/pause button driven by that sound's own playing flow.
 */
package com.sysavik.delivery.courier.settings.ui.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.DsSlider
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.text.H7Text
import com.sysavik.delivery.courier.settings.ui.notifications.model.NotificationSoundUi
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun NotificationsSettingsScreen(model: NotificationsSettingsViewModel = hiltViewModel(key = rememberSaveable { getUuid() })) {
    RegisterLifecycleEffectsHandler(model)
    BaseScreenStateRegister(
        model = model,
        onBack = { model.postEvent(NotificationsSettingsScreenEvent.BackButtonClicked) },
        onStart = { model.postEvent(NotificationsSettingsScreenEvent.OnStart) },
    )
    // Hands the state flow and the same back event to the stateless overload, which does the
    // rendering.
    NotificationsSettingsScreen(
        flow = model.stateFlow,
        onBack = { model.postEvent(NotificationsSettingsScreenEvent.BackButtonClicked) },
    )
}

@Composable
internal fun RegisterLifecycleEffectsHandler(model: NotificationsSettingsViewModel) {
    // With Unit as the key, the effect is set up once per entry into composition, so Dispose is
    // posted only when the screen leaves composition and not on recomposition.
    DisposableEffect(key1 = Unit, effect = {
        onDispose {
            model.postEvent(NotificationsSettingsScreenEvent.Dispose)
        }
    })
}

@Composable
fun ScreenSettingsItems(list: List<NotificationSoundUi>) {
    DsEmptyCardColumn(modifier = Modifier.fillMaxWidth()) {
        // Rows follow the list order, and an empty list leaves an empty card.
        list.forEach { sound ->
            VolumeItem(
                title = stringResource(sound.type.title),
                volume = sound.processingState,
                isPlaying = sound.isPlayingFlow,
                onVolumeChange = sound.onBarChanged,
                onPlayPauseClick = sound.onRingtoneButtonClick,
            )
        }
    }
}

@Composable
fun VolumeItem(
    title: String,
    volume: Float,
    isPlaying: StateFlow<Boolean>,
    onVolumeChange: (Float) -> Unit,
    onPlayPauseClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        H7Text(title)
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // remember has no key here, so the slider starts from volume only once; if volume
            // later changes from 0.5 to 0.8, the slider stays at 0.5 until the user drags it.
            val state = remember { mutableFloatStateOf(volume) }
            val isPlayingState by isPlaying.collectAsState()
            // This is rebuilt only when the callback changes. It sets the local state first, so
            // the slider moves at once, and then reports the value.
            val valueChangeHandler = remember(onVolumeChange) {
                { value: Float ->
                    state.floatValue = value
                    onVolumeChange(value)
                }
            }
            DsSlider(
                value = state.floatValue,
                onValueChange = valueChangeHandler,
                modifier = Modifier.weight(1f),
                threshold = 0.2f,
            )
            // The icon follows the collected playing flow, so a click only changes it once the
            // sound's flow emits a new value.
            DsRoundButton(
                if (isPlayingState) R.drawable.ic_pause_filled else R.drawable.ic_play_filled,
                onPlayPauseClick,
            )
        }
    }
}

@Composable
fun NotificationsSettingsScreen(
    flow: StateFlow<ScreenState<List<NotificationSoundUi>>>,
    onBack: () -> Unit,
) {
    CourierScreenContainer(
        modifier = Modifier.fillMaxSize(),
        flow = flow,
        title = stringResource(R.string.settings__notifications),
        onBack = onBack
    ) {
        // This reads the same flow given to the container; while isLoading is true, the
        // placeholder replaces the list.
        val state by flow.collectAsState()
        if (state.isLoading) ItemsLoadingState()
        else Column(modifier = Modifier.padding(16.dp)) {
            ScreenSettingsItems(state.data)
        }
    }
}
