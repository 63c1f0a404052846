package com.sysavik.delivery.courier.core.communications.domain.model

/**
 * Где показывается плашка: у номера заказа или у комментария к операции.
 */
enum class NoticeLocation {
    ORDER_NUMBER,
    OPERATION_COMMENT,
}
