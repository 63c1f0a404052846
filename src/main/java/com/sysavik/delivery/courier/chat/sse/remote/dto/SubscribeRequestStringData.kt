package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

/**
 * Тело запроса подписки на SSE.
 *
 * @param session - (REQUIRED) идентификатор сессии
 * @param node - (REQUIRED)
 * @param data - (REQUIRED)
 */
@Serializable
data class SubscribeRequestStringData(
    val session: String,
    val node: String,
    val data: String
)
