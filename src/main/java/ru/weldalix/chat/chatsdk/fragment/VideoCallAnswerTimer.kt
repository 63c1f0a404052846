/*
 * One-shot timeout for an unanswered video call: on expiry it stops the call, then shows a timeout
 * error.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.os.CountDownTimer

import ru.weldalix.chat.chatsdk.model.errors.VideoCallTimeoutError

internal class VideoCallAnswerTimer(
    timerMillis: Long,
    private val fragment: ChatFragment,
) : CountDownTimer(timerMillis, timerMillis) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        with(fragment) {
            stopVideoCall(true)
            chatController.showErrorMessage(VideoCallTimeoutError)
        }
    }
}
