package com.sysavik.delivery.courier.communications.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запрос отправки токена нотификации
 */
@Serializable
internal data class PushDataRequest(
    /**
     * Токен нотификаций
     */
    @SerialName("push_token")
    val token: String,
    /**
     * Наименование сервиса, к которому относится токен
     */
    @SerialName("push_service")
    val pushService: String,
    /**
     * Окружение сборки
     */
    val environment: String,
)
