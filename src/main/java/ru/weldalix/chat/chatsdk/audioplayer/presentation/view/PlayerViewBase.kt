/*
 * Wires a ViewFlipper play control and a SeekBar into the PlayerView contract, leaving progress
 * getters and setters to subclasses. The SeekBar callback installed at construction reads the
 * current ProgressViewInteractListener field on every event. So the listener can be replaced or
 * cleared at any time without registering a new callback on the SeekBar. The play-started flag is
 * only stored here, and subclasses override its setter to show it.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.view

import android.view.View
import android.widget.SeekBar
import android.widget.ViewFlipper

import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener

/**
 * Базовая реализация интерфейса плеера.
 */
abstract class PlayerViewBase(
    playControllerView: ViewFlipper,
    val progressView: SeekBar
) : PlayerView {
    val playControllerView: View = playControllerView
    private var isInPlayStartedMode = false
    private var progressViewInteractListener: ProgressViewInteractListener? = null

    init {
        progressView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are forwarded. Programmatic setProgress calls also fire this
                // callback with fromUser false, so without this check every progress update from
                // code would echo back to the listener.
                if (fromUser) {
                    progressViewInteractListener?.onProgressChange(progress)
                    (this@PlayerViewBase as PlayerViewDefault).displayPlayTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                progressViewInteractListener?.onStartChangeProgress()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                progressViewInteractListener?.onFinishChangeProgress()
            }
        })
    }

    override fun isInPlayStartedMode(): Boolean {
        return isInPlayStartedMode
    }

    override fun setInPlayStartedMode(inPlayStartedMode: Boolean) {
        isInPlayStartedMode = inPlayStartedMode
    }

    override fun setPlayControllerAction(playControllerAction: Runnable?) {
        // A null action removes the click listener, so the view no longer holds the previous
        // Runnable.
        if (playControllerAction == null) {
            playControllerView.setOnClickListener(null)
        } else {
            playControllerView.setOnClickListener { playControllerAction.run() }
        }
    }

    override fun setProgressViewInteractListener(progressViewInteractListener: ProgressViewInteractListener?) {
        this.progressViewInteractListener = progressViewInteractListener
    }

    override fun setPreparing(preparing: Boolean) {
        // The base view has no preparing state.
    }
}
