package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSSZoneSerializer
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Only favoriteArea has a default and may be omitted. The other keys are required, so decoding
 * fails when one is missing, even the nullable dates.
 */
@Serializable
data class PreferenceSettings(
    /**
     * Начало действия планирования смен
     */
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    val planningHorizonFrom: Date?,

    /**
     * Конец действия планирования смен
     */
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    val planningHorizonTo: Date?,

    /**
     * Количество доп. зон на которые можно взять смену
     */
    val extraAreasNumber: Int,

    /**
     * Минимальная длительность предпочитаемой смены
     */
    val minDuration: Int,

    /**
     * Максимальная длительность предпочитаемой смены
     */
    val maxDuration: Int,

    /**
     * Предпочитаемая зона
     */
    val favoriteArea: FavoriteArea? = null,
)
