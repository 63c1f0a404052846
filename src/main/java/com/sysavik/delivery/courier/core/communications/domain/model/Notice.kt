package com.sysavik.delivery.courier.core.communications.domain.model

import kotlinx.serialization.Serializable

/**
 * Плашка с сообщением. [groupKey] задаётся, когда у плашки есть вложенные, сохранённые под этим ключом.
 */
@Serializable
data class Notice(
    val level: MessageLevel,
    val description: String,
    val title: String?,
    val note: String?,
    val location: NoticeLocation,
    val groupName: String?,
    var groupKey: String? = null,
)
