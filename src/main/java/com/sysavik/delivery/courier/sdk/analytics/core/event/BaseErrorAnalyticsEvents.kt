package com.sysavik.delivery.courier.sdk.analytics.core.event

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers

/**
 * Базовые события ошибок SDK для трекеров аналитики.
 * Все события данного интерфейса отправляются в трекер [TrackerType.COURIER],
 * экран по умолчанию берётся из [screen].
 */
interface BaseErrorAnalyticsEvents : ScreenAnalyticsEvents {

    /**
     * Событие ошибки сетевого взаимодействия.
     */
    @EventName("receive_error_connectivity")
    @UseTrackers(TrackerType.COURIER)
    fun receiveConnectivityError(
        @Param(EXCEPTION_MESSAGE_PARAM) message: String,
        @Param(EXCEPTION_STACK_TRACE_PARAM) stackTrace: String,
        @Screen screen: String = this.screen,
    )

    /**
     * Событие ошибки сервера.
     */
    @EventName("receive_error_server")
    @UseTrackers(TrackerType.COURIER)
    fun receiveServerError(
        @Param(ERROR_CODE_PARAM) code: String,
        @Param(ERROR_MESSAGE_PARAM) message: String,
        @Screen screen: String = this.screen,
    )

    /**
     * Событие неожиданной ошибки.
     */
    @EventName("receive_error_unexpected")
    @UseTrackers(TrackerType.COURIER)
    fun receiveUnexpectedError(
        @Param(EXCEPTION_MESSAGE_PARAM) message: String,
        @Param(EXCEPTION_STACK_TRACE_PARAM) stackTrace: String,
        @Screen screen: String = this.screen,
    )

    companion object {
        /**
         * Имя параметра с кодом ошибки
         */
        protected const val ERROR_CODE_PARAM = "code"

        /**
         * Имя параметра с сообщением об ошибке сервера
         */
        protected const val ERROR_MESSAGE_PARAM = "error_message"

        /**
         * Имя параметра с сообщением исключения
         */
        protected const val EXCEPTION_MESSAGE_PARAM = "exception_message"

        /**
         * Имя параметра со стеком исключения
         */
        protected const val EXCEPTION_STACK_TRACE_PARAM = "stack_trace"
    }
}
