package com.sysavik.delivery.courier.core.support.ui.model

/**
 * Способ обращения в поддержку.
 */
enum class SupportType {
    CHAT,
    VOICE,
    GENERAL,
}
