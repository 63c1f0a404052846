package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

/**
 * @property [field] Название поля для которого возникла ошибка. Null, если ошибка не для конкретного поля
 * @property [exception] Тип исключения, возникшего при запросе
 */
data class ChatVisitorWebError(
    @SerializedName("field") val field: String? = null,
    @SerializedName("message") val message: String = "",
    @SerializedName("exception") val exception: String? = null
)
