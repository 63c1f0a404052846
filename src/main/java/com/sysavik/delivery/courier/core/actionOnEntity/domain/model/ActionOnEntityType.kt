package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import kotlinx.serialization.Serializable

/**
 * Вид действия над сущностью: переход дальше, отмена или неизвестное действие.
 */
@Serializable
enum class ActionOnEntityType {
    NEXT,
    CANCEL,
    UNKNOWN,
}
