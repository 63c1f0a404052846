/*
 * Holds one analytics property as a name and a value, both plain strings.
 */
package io.github.teltaza.flocon.plugins.analytics.model

data class AnalyticsPropertiesConfig(
    val name: String,
    val value: String,
)
