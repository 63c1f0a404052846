/*
 * Describes how the chat SDK is set up: endpoints, device and user identifiers, optional extra
 * context and UI feature toggles, all as immutable data classes with defaults. Only chatUiParams
 * has no default, so every construction must supply it; identifiers default to empty strings, and
 * the extra data defaults to null.
 */
package com.sysavik.delivery.courier.chat.config

public data class ChatSdkConfig(
    val baseUrl: String = "https://courier.example",
    val sseUrl: String = "https://chat-stream.example/",
    val deviceId: String = "",
    val supportAppType: String? = "courier-app",
    val storeFront: String? = "courier-app",
    val userId: String = "",
    val additionalData: AdditionalData? = null,
    val chatUiParams: ChatUiParams,
    val isDraftMessagesEnabled: Boolean = true,
) {
    public data class AdditionalData(
        val weldalixShowcaseId: String? = null,
        val deviceId: String? = null,
        val appVersion: String? = null,
        val deviceVersion: String? = null,
        val orderId: String? = null,
        val isDelivery: Boolean = false,
    )

    public data class ChatUiParams(
        val isUiElementsVisibilityEnabled: Boolean = true,
        val isTimestampEnabled: Boolean = true,
        val isSendMediaEnabled: Boolean = true,
    )
}
