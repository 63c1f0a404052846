/*
 * Bundles a slot date with an optional temporary creating slot and an optional movement type,
 * either of which may be null.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.model

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import java.util.Date

data class SlotInfoUi(
    val slotDate: Date,
    val tmpSlot: TmpCreatingSlot?,
    val movementType: MovementType?,
)
