/*
 * Holds a notice decoded with kotlinx.serialization, where only description is required and
 * children nest further notices into a tree.
 */
package com.sysavik.delivery.courier.core.communications.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys decode to null, and the key group_name fills groupName.
 */
@Serializable
data class NoticeResponse(
    val description: String,
    val level: String? = null,
    val title: String? = null,
    val note: String? = null,
    val location: String? = null,
    @SerialName("group_name") val groupName: String? = null,
    val children: List<NoticeResponse>? = null
)
