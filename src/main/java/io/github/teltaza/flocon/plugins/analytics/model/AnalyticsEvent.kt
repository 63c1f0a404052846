/*
 * Holds an analytics event's name together with its list of name-value properties.
 */
package io.github.teltaza.flocon.plugins.analytics.model

data class AnalyticsEvent(
    val eventName: String,
    val properties: List<AnalyticsPropertiesConfig>,
)
