/*
 * Holds a default list of URL fragments, exposed as a static field for Java callers via JvmField.
 */
package com.sysavik.delivery.courier.sdk.webView

internal object CourierWebViewDefaults {
    @JvmField
    val browserContentUrls: List<String> = listOf(
        "yandex.ru/maps",
        "t.me",
        "partner-portal.example/app",
        "vk.com",
        "dzen.ru"
    )
}
