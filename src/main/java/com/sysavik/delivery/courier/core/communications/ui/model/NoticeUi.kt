/*
 * Display state of a notice, in which only level and description are non-nullable.
 */
package com.sysavik.delivery.courier.core.communications.ui.model

data class NoticeUi(
    val level: NoticeLevelUi,
    val description: String,
    val title: String?,
    val note: String?,
    val groupKey: String?,
    val groupName: String?
)
