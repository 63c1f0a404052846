/*
 * Mutable holder that pairs an ActionUi with an optional reason code and comment, with
 * hand-written value equality over all three fields.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

class ProcessAction {
    /**
     * hashCode and toString read this, as does equals unless both sides are the same object.
     * Before it is assigned, those calls throw UninitializedPropertyAccessException.
     */
    lateinit var action: ActionUi
    var reasonCode: String? = null
    var comment: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessAction) return false
        if (action != other.action) return false
        if (reasonCode != other.reasonCode) return false
        if (comment != other.comment) return false
        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + (reasonCode?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProcessAction(action=$action, reasonCode=$reasonCode, comment=$comment)"
    }
}
