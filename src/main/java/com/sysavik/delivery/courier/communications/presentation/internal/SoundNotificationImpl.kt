/*
 * Plays one of two alert tones, orders or slots, through shared media players, sets the alarm
 * stream to a user-chosen fraction of its maximum and drops the music stream to a tenth, then puts
 * both streams back. Each start stops both players and cancels the timer, saves the user's volumes
 * once, and can start a countdown whose finish calls tryStopSound. Two background collectors
 * follow the repository's volume settings and reapply the alarm level while the matching player is
 * playing. Starts, stops and the timer share the saved levels and the volumesSaved flag.
 */
package com.sysavik.delivery.courier.communications.presentation.internal

import android.media.AudioManager
import android.os.Vibrator
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.presentation.model.CourierMediaPlayers
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.core.presentation.timer.CountDownTimer
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class SoundNotificationImpl(
    private val audioManager: AudioManager,
    @Suppress("unused") private val vibrator: Vibrator,
    private val mediaPlayers: CourierMediaPlayers,
    private val repository: NotificationSettingsRepositoryImpl
) : SoundNotification {

    /**
     * Alarm stream level captured by saveVolumes and written back by tryStopSound.
     */
    private var alarmVolume = 0

    /**
     * Music stream level, captured and restored together with alarmVolume.
     */
    private var mediaVolume = 0

    // Set while the streams hold the values a start gave them, until tryStopSound restores them.
    private var volumesSaved = false

    // The sound plays for 10 seconds; nothing happens on the ticks in between.
    private val timer = CountDownTimer(10, {}, {
        // Read before the stop so the log names the level that tryStopSound restores.
        val volume = this.alarmVolume
        tryStopSound()
        Logger.debug("The sound was stopped by the timer. Set alarm volume to $volume", TAG)
    })

    init {
        // SupervisorJob keeps a failure in one collector from cancelling the other, and the
        // handler logs such failures.
        CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            Logger.error(throwable)
        }).apply {
            launch {
                // collectLatest drops handling of an older value when a new one arrives; with a
                // maximum of 7 and volume 0.55, ceil(3.85) sets level 4. A change made while the
                // player is idle is not applied to the stream.
                repository.ordersVolumeFlow.collectLatest { volume ->
                    if (mediaPlayers.ordersMediaPlayer.isPlaying) {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_ALARM, ceil(
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM).toDouble() * volume
                            ).toInt(), 0
                        )
                    }
                }
            }
            // Same as the orders collector, but gated on the slots player.
            launch {
                repository.slotsVolumeFlow.collectLatest { volume ->
                    if (mediaPlayers.slotsMediaPlayer.isPlaying) {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_ALARM, ceil(
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM).toDouble() * volume
                            ).toInt(), 0
                        )
                    }
                }
            }
        }
    }

    override suspend fun startOrdersSound(timerEnabled: Boolean) {
        withMainContext {
            stopPlayer() // Stop whatever sound is already playing

            // A fraction of the alarm stream's maximum, applied after the players are stopped.
            val volume = repository.getOrdersVolume()

            mediaPlayers.ordersMediaPlayer.run {
                try {
                    prepare()
                    // The user's volumes are saved before any change so that tryStopSound can
                    // restore them; a start over one not yet restored keeps the first values. A
                    // start that fails in prepare() leaves the earlier saved values in place.
                    saveVolumes()
                    // Truncates: a maximum of 15 gives level 1, a maximum of 9 gives level 0.
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1).toInt(),
                        0
                    )
                    // ceil keeps any nonzero fraction audible: 0.1 of a maximum of 7 gives
                    // ceil(0.7), level 1.
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_ALARM,
                        ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM).toDouble() * volume).toInt(),
                        0
                    )
                    start()
                } catch (e: Exception) {
                    Logger.debug("Error play order sound: $e", TAG)
                }
            }

            // If playback failed before saveVolumes, the timer's tryStopSound returns early.
            if (timerEnabled) {
                timer.start()
            }
        }
    }

    /**
     * Same sequence as startOrdersSound, using the slots player and the slots volume.
     */
    override suspend fun startSlotsSound(timerEnabled: Boolean) {
        withMainContext {
            stopPlayer()
            val volume = repository.getSlotsVolume()

            mediaPlayers.slotsMediaPlayer.run {
                try {
                    prepare()
                    saveVolumes()
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, (audioManager.getStreamMaxVolume(
                            AudioManager.STREAM_MUSIC
                        ) * 0.1).toInt(), 0
                    )
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_ALARM,
                        ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM).toDouble() * volume).toInt(),
                        0
                    )
                    start()
                } catch (e: Exception) {
                    Logger.debug("Error play shift sound: $e", TAG)
                }
            }

            if (timerEnabled) {
                timer.start()
            }
        }
    }

    override fun tryStopSound() {
        // Returns early unless a start saved the volumes (the initial zeros could mute both
        // streams). The tone may have ended before this, and the volumes are restored all the same.
        if (!volumesSaved) return
        // Cleared first so a second stop, such as one from the timer after a manual stop, restores
        // nothing again.
        volumesSaved = false
        // Also cancels the timer, so a manual stop ends the countdown.
        stopPlayer()

        audioManager.apply {
            setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0)
            setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0)
        }
    }

    /**
     * Keeps the first saved values while an earlier start has not been restored, so a tone started
     * over another does not save the raised levels.
     */
    private fun saveVolumes() {
        if (volumesSaved) return
        alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
        mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumesSaved = true
    }

    private fun stopPlayer() {
        // Both players are stopped whichever one is playing.
        timer.cancel()
        mediaPlayers.run {
            ordersMediaPlayer.stop()
            slotsMediaPlayer.stop()
        }
    }

    private companion object {

        /**
         * Tag used by every log call in this class.
         */
        const val TAG = "SysavikCourierLog"
    }
}
