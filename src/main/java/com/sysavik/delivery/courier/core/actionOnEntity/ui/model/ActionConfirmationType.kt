/*
 * UI copy of the action confirmation kinds, matching ConfirmationType constant for constant.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

enum class ActionConfirmationType {
    CODE,
    SYSAVIK_BIOMETRY,
    TBANK_BIOMETRY,
}
