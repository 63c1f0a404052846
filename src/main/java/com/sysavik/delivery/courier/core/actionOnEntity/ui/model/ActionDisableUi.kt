/*
 * Two required strings, copied field for field to and from ActionOnEntityDisable.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

data class ActionDisableUi(
    val message: String,
    val buttonLabel: String,
)
