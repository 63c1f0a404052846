/*
 * Holds one recorded analytics event with its id, table id, event name, createdAt value and
 * properties.
 */
package io.github.teltaza.flocon.plugins.analytics.model

data class AnalyticsItem(
    val id: String,
    val analyticsTableId: String,
    val eventName: String,
    val createdAt: Long,
    val properties: List<AnalyticsPropertiesConfig>,
)
