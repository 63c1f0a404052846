package com.sysavik.delivery.courier.core.timers.domain.model

import kotlinx.serialization.Serializable

/**
 * @param duration длительность таймера в секундах
 * @param elapsed время, прошедшее c начала отчета в секундах
 * @param direction [TimerDirection.DOWN] - обратный отчет до 0, [TimerDirection.UP] - прямой отчет
 * @param title "Заказ без сборки"
 * @param enabled таймер запущен (true) или на паузе (false)
 */
@Serializable
data class Timer(
    val duration: Int,
    val elapsed: Int,
    val direction: TimerDirection = TimerDirection.DOWN,
    val title: String? = null,
    val enabled: Boolean = true

)
