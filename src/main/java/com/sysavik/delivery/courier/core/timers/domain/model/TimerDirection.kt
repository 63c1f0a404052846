package com.sysavik.delivery.courier.core.timers.domain.model

import kotlinx.serialization.Serializable

/**
 * Направление отсчёта таймера: UP — прямой отсчёт, DOWN — обратный до 0.
 */
@Serializable
enum class TimerDirection {
    UP,
    DOWN,
}
