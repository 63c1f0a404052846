/*
 * Screen model for one schedule slot, produced by SlotUiMapper. Times, duration, start point and
 * status are always set. Actions, notice, area, movement type and minimum payment may be null, and
 * a null actions list is kept distinct from an empty one.
 */
package com.sysavik.delivery.courier.schedule.ui.core.model

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeUi
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea

import java.util.Date

data class SlotUi (
    val id: Long,
    val startTime: Date,
    val endTime: Date,
    val duration: String,
    val startPoint: StartPoint,
    val status: SlotStatusUi,
    val movementType: MovementType?,
    val actions: List<ActionUi>?,
    val area: CourierArea?,
    val minimumPayment: Int?,
    val notice: NoticeUi?
)
