/*
 * Default navigator choice and its stored setting string.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models.settings

/**
 * Навигатор по умолчанию; [value] хранится в настройках (default_navigator).
 */
enum class DefaultNavigator(val value: String) {
    NONE("none"),
    TWO_GIS("two_gis"),
    YANDEX_NAVIGATOR("yandex_navigator"),
    YANDEX_MAPS("yandex_maps"),
    GOOGLE("google");

    companion object {
        /**
         * String? keys let a missing setting be looked up directly: map[null] and unknown strings
         * give null, while map["google"] gives GOOGLE.
         */
        val map: Map<String?, DefaultNavigator> = entries.associateBy { it.value }
    }
}
