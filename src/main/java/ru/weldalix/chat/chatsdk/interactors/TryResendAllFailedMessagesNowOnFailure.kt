/*
 * Failure callback for an immediate resend of failed messages: it restarts the interactor's
 * automatic resend in the interactor's scope.
 */
package ru.weldalix.chat.chatsdk.interactors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Сразу переотправить не удалось: снова запускается переотправка раз в минуту.
 */
class TryResendAllFailedMessagesNowOnFailure(
    private val interactor: AutoResendFailedMessagesInteractorImpl
) : () -> Unit {
    override fun invoke() {
        // Cancelling first leaves only one auto-resend job running.
        interactor.autoResendMessagesJob?.cancel()
        interactor.autoResendMessagesJob = interactor.scope.launch(Dispatchers.Default) {
            interactor.startAutoResend()
        }
    }
}
