/*
 * Concrete player view that flips the control container between its first two children by play
 * state. It also keeps a text label showing elapsed and total time. Progress and maximum live only
 * in the SeekBar, and each setter updates the SeekBar before refreshing the label from it.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.view

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper

import java.util.Locale

import ru.weldalix.chat.chatsdk.ui.UiUtils

/**
 * Базовая реализация представления плеера с видимостью продолжительности аудио.
 */
class PlayerViewDefault(
    val controlButtonsContainer: ViewFlipper,
    progressView: SeekBar,
    val playTimeView: TextView
) : PlayerViewBase(controlButtonsContainer, progressView) {

    override fun setInPlayStartedMode(inPlayStartedMode: Boolean) {
        super.setInPlayStartedMode(inPlayStartedMode)
        // Child 0 is shown when not started and child 1 when started, so the flipper needs at
        // least two children.
        controlButtonsContainer.displayedChild = if (inPlayStartedMode) 1 else 0
    }

    override fun getProgress(): Int = progressView.progress

    override fun setProgress(progress: Int) {
        progressView.progress = progress
        displayPlayTime(progress)
    }

    override fun getMaxProgress(): Int = progressView.max

    override fun setMaxProgress(maxProgress: Int) {
        progressView.max = maxProgress
        // The label is reset to zero elapsed against the new total, whatever progress the SeekBar
        // currently holds.
        displayPlayTime(0)
    }

    fun displayPlayTime(progress: Int) {
        if (playTimeView.visibility != View.VISIBLE) {
            playTimeView.visibility = View.VISIBLE
        }

        val durationString = UiUtils.getElapsedTime(progress.toLong())
        // The total comes from the SeekBar max, so the label total is only correct once
        // setMaxProgress has run.
        val fullDurationString = UiUtils.getElapsedTime(progressView.max.toLong())

        // Locale.US keeps the output independent of the device locale, giving text of the form
        // "elapsed / total".
        playTimeView.text = String.format(Locale.US, "%s / %s", durationString, fullDurationString)
    }
}
