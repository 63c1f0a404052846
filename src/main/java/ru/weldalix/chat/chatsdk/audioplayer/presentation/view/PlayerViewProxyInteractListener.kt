package ru.weldalix.chat.chatsdk.audioplayer.presentation.view

import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener

/**
 * Слушатель, который PlayerViewProxy отдаёт привязанному виду: прогресс, выставленный
 * пользователем, запоминается в прокси (чтобы пережить перепривязку вида) и передаётся дальше.
 */
internal class PlayerViewProxyInteractListener(
    private val proxy: PlayerViewProxy,
    private val listener: ProgressViewInteractListener?,
) : ProgressViewInteractListener {
    override fun onStartChangeProgress() {
        listener?.onStartChangeProgress()
    }

    override fun onFinishChangeProgress() {
        listener?.onFinishChangeProgress()
    }

    override fun onProgressChange(progress: Int) {
        proxy.rememberProgress(progress)
        listener?.onProgressChange(progress)
    }
}
