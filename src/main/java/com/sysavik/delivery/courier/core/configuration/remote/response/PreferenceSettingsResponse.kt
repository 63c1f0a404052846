/*
 * Carries courier preference settings from a remote configuration response, decoded by
 * kotlinx.serialization with snake_case JSON keys mapped through SerialName.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The planning horizon dates are parsed by FullDateTimeSSSZoneSerializer. Only favoriteArea has a
 * default, so the three Int keys have no fallback and must appear in the input for decoding to
 * succeed.
 */
@Serializable
data class PreferenceSettingsResponse (
    @SerialName("planning_horizon_from") @Serializable(FullDateTimeSSSZoneSerializer::class)
    val planningHorizonFrom: Date?,
    @SerialName("planning_horizon_to") @Serializable(FullDateTimeSSSZoneSerializer::class)
    val planningHorizonTo: Date?,
    @SerialName("extra_areas_number")
    val extraAreasNumber: Int,
    @SerialName("min_duration")
    val minDuration: Int,
    @SerialName("max_duration")
    val maxDuration: Int,
    @SerialName("favorite_area")
    val favoriteArea: FavoriteAreaResponse? = null
)
