/*
 * Success callback for an immediate resend: the resent event's guid is taken off the interactor's
 * resend queue.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.model.event.FakeEvent

/**
 * Убирает переотправленное сообщение из списка на переотправку.
 */
class TryResendAllFailedMessagesNowOnSuccess(
    private val interactor: AutoResendFailedMessagesInteractorImpl
) : (FakeEvent) -> Unit {
    override fun invoke(event: FakeEvent) {
        interactor.removeFailedMessageFromResendQueue(event.getGuid())
    }
}
