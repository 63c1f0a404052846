package com.sysavik.delivery.courier.core.commonUiModel.model

/**
 * Тема в настройках; [value] совпадает с хранимым значением AppTheme.
 */
enum class AppThemeUi(val value: String) {
    SYSTEM("system"),
    DARK("dark"),
    LIGHT("light");

    companion object {
        val map: Map<String?, AppThemeUi> = entries.associateBy { it.value }
    }
}
