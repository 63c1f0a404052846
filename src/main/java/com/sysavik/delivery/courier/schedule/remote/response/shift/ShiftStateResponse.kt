/*
 * Maps the snake_case shift state strings in serialized shift data to enum constants through
 * kotlinx.serialization.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * enum описывающий состояние смены
 */
@Serializable
enum class ShiftStateResponse {

    /**
     * Each constant is read and written under its SerialName string, not its Kotlin name.
     */
    @SerialName("on_shift")
    ON_SHIFT,

    @SerialName("pause_planning")
    PAUSE_PLANNING,

    @SerialName("pause_waiting_delivery")
    PAUSE_WAITING_DELIVERY,

    @SerialName("paused")
    PAUSED,

    @SerialName("finishing")
    FINISHING,

    @SerialName("finished")
    FINISHED;
}
