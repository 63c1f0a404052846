package com.sysavik.delivery.courier.update.domain.model

/**
 * Нужно ли обновить приложение: [value] — тип из ответа сервера (HTTP 426) и из кеша.
 * SOFT только рекомендует обновление, HARD его требует.
 */
enum class NeedUpdateType(val value: String) {
    NONE("none"),
    SOFT("soft"),
    HARD("hard");

    companion object {
        val map: Map<String?, NeedUpdateType> = entries.associateBy { it.value }
    }
}
