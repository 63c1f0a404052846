/*
 * UI copy of the action kinds, matching ActionOnEntityType constant for constant.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

enum class ActionTypeUi {
    NEXT,
    CANCEL,
    UNKNOWN,
}
