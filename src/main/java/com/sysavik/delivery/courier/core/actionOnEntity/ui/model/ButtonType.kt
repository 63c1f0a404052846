package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

/**
 * Вид пункта в шторке причин: выбор причины или кнопка.
 */
enum class ButtonType {
    SELECTOR,
    BUTTON,
}
