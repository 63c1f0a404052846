/*
 * Holds a left and total count, copied unchanged to and from AvailableCounter.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

data class ActionAvailableCounterUi(
    val left: Int,
    val total: Int,
)
