package com.sysavik.delivery.courier.core.workflow.domain.model

/**
 * Причина блокировки вкладки: диагностика устройства или тип пользователя.
 */
enum class WorkflowBlockerType {
    DIAGNOSTIC,
    USER_TYPE,
}
