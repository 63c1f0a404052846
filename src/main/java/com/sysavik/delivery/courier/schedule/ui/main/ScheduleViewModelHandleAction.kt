/*
 * Maps a domain action to its UI form before entering intent, then passes it with the slot id to
 * handleActionBlock.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity

suspend fun ScheduleViewModel.handleAction(action: ActionOnEntity, slotId: Long) {
    val ui = actionUIMapper.get().invoke(action)
    intent {
        this@handleAction.handleActionBlock(ui, slotId)
    }
}
