/*
 * Decodes an area from JSON with kotlinx.serialization: id, name and coordinates as three levels
 * of nested number lists, plus start points, disable cause and labels, which default to null when
 * their keys are absent.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import com.sysavik.delivery.courier.core.communications.remote.response.LabelResponse
import com.sysavik.delivery.courier.schedule.remote.response.StartPointResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AreaResponse(
    val id: Long,
    val name: String,
    val coordinates: List<List<List<Double>>>,
    @SerialName(START_POINTS) val startPoints: List<StartPointResponse>? = null,
    @SerialName(DISABLE_CAUSE) val disableCause: String? = null,
    val labels: List<LabelResponse>? = null
)

/**
 * These constants give the snake_case JSON keys for the camelCase properties.
 */
private const val START_POINTS = "start_points"
private const val DISABLE_CAUSE = "disable_cause"
