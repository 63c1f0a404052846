package ru.weldalix.chat.chatsdk.interactors

import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.model.event.FakeEvent

/**
 * Интерактор автоматической переотправки сообщений, которые не удалось отправить.
 *
 * Неудачно отправленное сообщение хранится в списке на переотправку 5 минут, после чего
 * его отправка считается окончательно проваленной. Попытки переотправки выполняются раз в минуту;
 * после 5 неудачных попыток автоматическая переотправка останавливается.
 * */

class AutoResendFailedMessagesInteractorImpl (
    private val resendMessage: (FakeEvent, onSuccess: () -> Unit, onMessageSendFailed: () -> Unit) -> Unit,
    private val checkNewEventsAfterResend: () -> Unit,
    internal val scope: CoroutineScope,
) {

    /**
     * Only one resend loop runs at a time. It is replaced only when the first message enters an
     * empty list.
     */
    var autoResendMessagesJob: Job? = null

    // Список сообщений на переотправку вместе с задачами, которые окончательно проваливают их отправку по таймауту.
    val needToResendMessagesList: ConcurrentLinkedQueue<Pair<FakeEvent, Job>> = ConcurrentLinkedQueue()

    /**
     * Guids listed here are refused by addFailedMessage until setAllResendMessagesFailed clears
     * the list.
     */
    val deletedSendingMessagesIdsList: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue()

    /**
     * Добавляем неудачно отправленое событие в список авто пересылки сообщений.
     * События из [deletedSendingMessagesIdsList] и события, уже находящиеся в списке, не добавляются.
     * */
    fun addFailedMessage(
        failedEvent: FakeEvent,
        onMessageSendFailed: (guid: String) -> Unit
    ) {
        // Не добавляем в лист переотправки удалённые сообщения.
        if (deletedSendingMessagesIdsList.contains(failedEvent.getGuid())) {
            return
        }

        // A repeated guid is ignored, so the original 5-minute timeout stays in force and is not
        // restarted.
        if (needToResendMessagesList.any { it.first.getGuid() == failedEvent.getGuid() }) {
            return
        }

        // This must be read before the add below. Otherwise an existing loop would be cancelled
        // and restarted on every new failure.
        val wasNeedToResendListEmpty = needToResendMessagesList.isEmpty()

        val job = scope.launch(Dispatchers.Default) {
            // Через 5 минут отправка сообщения считается проваленной
            delay(300000L)
            onMessageSendFailed.invoke(failedEvent.getGuid())
            // This removal cancels this same job, but no suspension point remains, so the removal
            // still completes.
            removeFailedMessageFromResendQueue(failedEvent.getGuid())
        }

        needToResendMessagesList.add(failedEvent to job)

        if (wasNeedToResendListEmpty) {
            // Запускаем процесс переотправки сообщения
            autoResendMessagesJob?.cancel()
            autoResendMessagesJob = scope.launch(Dispatchers.Default) {
                startAutoResend()
            }
        }

    }

    fun containsMessageInResendQueue(event: FakeEvent) = needToResendMessagesList.any { it.first.getGuid() == event.getGuid() }

    /**
     * Удаляет сообщение из списка для повторной отправки.
     * */
    fun removeFailedMessageFromResendQueue(guid: String) {
        needToResendMessagesList.find { it.first.getGuid() == guid }?.let {
            // Cancelling the timeout keeps a message that was removed or sent from later being
            // reported as failed.
            it.second.cancel()
            needToResendMessagesList.remove(it)
        }
    }

    // Рекурсивно дернет все сообщения из листа переотправки
    fun resendNextMessageInList(
        onMessageSendResendSuccess: ((FakeEvent) -> Unit)?,
        onMessageSendResendFailed: () -> Unit,
        onNeedToResendListEmpty: (() -> Unit)?,
    ) {
        if (needToResendMessagesList.isEmpty().not()) {
            // The head is always sent. The success callback must remove it before the recursive
            // call, or the same message is sent again.
            val event = needToResendMessagesList.first().first
            resendMessage.invoke(
                event,
                {
                    onMessageSendResendSuccess?.invoke(event)
                    resendNextMessageInList(onMessageSendResendSuccess, onMessageSendResendFailed, onNeedToResendListEmpty)
                }, onMessageSendResendFailed
            )
        } else {
            // Called only when a pass empties the list. This ends the loop and fetches the events
            // sent meanwhile.
            onNeedToResendListEmpty?.invoke()
        }
    }

    /**
     * Переотправляет все сообщения из списка сразу, не дожидаясь очередной попытки: успешно
     * отправленные убираются из списка, а при неудаче снова запускается переотправка раз в минуту.
     */
    fun tryResendAllFailedMessagesNow() {
        autoResendMessagesJob?.cancel()
        resendNextMessageInList(
            TryResendAllFailedMessagesNowOnSuccess(this),
            TryResendAllFailedMessagesNowOnFailure(this),
            null
        )
    }

    // Отметить все сообщения в списке переотправки "неуспешными" и очистить списки переотправки.
    fun setAllResendMessagesFailed(onMessageSendFailed: (String) -> Unit) {
        autoResendMessagesJob?.cancel()
        needToResendMessagesList.forEach { entry ->
            entry.second.cancel()
            onMessageSendFailed.invoke(entry.first.getGuid())
        }
        needToResendMessagesList.clear()
        deletedSendingMessagesIdsList.clear()
    }

    internal suspend fun startAutoResend() {
        var needToResendTry = true
        var resendTryCount = 0

        // Each pass stops at its first failure. resendTryCount counts failed passes and is never
        // reset, so five failed minutes end the loop even after earlier successes.
        while (needToResendTry) {
            // Попытка переотправки раз в минуту
            delay(60000L)
            // The callbacks clear needToResendTry, so the loop ends at its next check.
            if (needToResendTry) {
                resendNextMessageInList(
                    onMessageSendResendSuccess = { sendedEvent ->
                        removeFailedMessageFromResendQueue(sendedEvent.getGuid())
                    },
                    onMessageSendResendFailed = {
                        resendTryCount++
                        if (resendTryCount >= 5) {
                            needToResendTry = false
                        }
                    },
                    onNeedToResendListEmpty = {
                        needToResendTry = false
                        // отдали все переотправку сообщения на сервер, добираем все оставшиеся сообщения
                        checkNewEventsAfterResend()
                    }
                )
            }
        }
    }
}
