package com.sysavik.delivery.courier.core.configuration.domain.models.settings

/**
 * Тема приложения; [value] хранится в настройках (app_theme).
 */
enum class AppTheme(val value: String) {
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    companion object {
        val map: Map<String?, AppTheme> = entries.associateBy { it.value }
    }
}
