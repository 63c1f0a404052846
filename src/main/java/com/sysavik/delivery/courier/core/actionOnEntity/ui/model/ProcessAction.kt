package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

/**
 * The action being processed, with the decline reason and comment once they are chosen.
 */
data class ProcessAction(
    val action: ActionUi,
    val reasonCode: String? = null,
    val comment: String? = null,
)
