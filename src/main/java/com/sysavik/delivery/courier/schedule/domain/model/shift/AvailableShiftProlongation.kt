/*
 * Holds the slots offered for extending a shift, an optional message, and a list of notices, with
 * hand-written value equality over these three properties.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot

class AvailableShiftProlongation(
    val suggestedSlotList: List<SuggestedSlot>,
    val emptyMessage: String?,
    val notices: List<Notice>
) {
    /**
     * The lists are equal only when they have the same elements in the same order. This relies on
     * the element types' own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableShiftProlongation) return false

        if (suggestedSlotList != other.suggestedSlotList) return false
        if (emptyMessage != other.emptyMessage) return false
        if (notices != other.notices) return false

        return true
    }

    /**
     * A null emptyMessage adds 0. Each list contributes its own element-based hash.
     */
    override fun hashCode(): Int {
        var result = suggestedSlotList.hashCode()
        result = 31 * result + (emptyMessage?.hashCode() ?: 0)
        result = 31 * result + notices.hashCode()
        return result
    }

    override fun toString(): String {
        return "AvailableShiftProlongation(suggestedSlotList=$suggestedSlotList, emptyMessage=$emptyMessage, " +
            "notices=$notices)"
    }
}
