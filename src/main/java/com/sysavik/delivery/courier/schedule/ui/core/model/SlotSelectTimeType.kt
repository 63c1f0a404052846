package com.sysavik.delivery.courier.schedule.ui.core.model

import kotlinx.serialization.Serializable

/**
 * Which bound of a time range a time picker sets.
 */
@Serializable
enum class SlotSelectTimeType {
    START,
    END
}
