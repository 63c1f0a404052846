/*
 * Holds what getSuggestedSlots returns: the suggested slots together with their accompanying
 * notices.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.core.communications.domain.model.Notice

data class SuggestedSlotList(val slots: List<SuggestedSlot>, val notices: List<Notice>)
