/*
 * Draft of a slot being created, kept in SlotLocalRepository.tmpSlot; id and groupId default to
 * null, and duration and minimumPayment are strings.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea

data class TmpCreatingSlot(
    val area: CourierArea,
    val startPoint: StartPoint,
    val id: Long? = null,
    val groupId: String? = null,
    val duration: String,
    val minimumPayment: String?,
)
