package com.sysavik.delivery.courier.incentives.data.mapper

import com.sysavik.delivery.courier.core.serializer.DateSerializer
import com.sysavik.delivery.courier.incentives.domain.model.Incentive
import com.sysavik.delivery.courier.incentives.remote.response.IncentiveResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * Maps a network response straight to the domain model, bypassing the stored entity.
 */
class IncentiveResponseMapper(
    private val incentiveStateMapper: IncentiveStateMapper,
    private val json: Json,
) : (IncentiveResponse) -> Incentive {
    /**
     * missedBonus, statusDescription, labels and content are set to null or empty here. Dates are
     * the backend's plain yyyy-MM-dd strings, decoded by DateSerializer as JSON string values.
     */
    override fun invoke(from: IncentiveResponse): Incentive = from.run {
        Incentive(
            id = id,
            state = incentiveStateMapper.stateMap.getValue(state),
            bonus = bonus,
            missedBonus = null,
            statusDescription = null,
            startDate = json.decodeFromJsonElement(DateSerializer, JsonPrimitive(startDate))!!,
            endDate = json.decodeFromJsonElement(DateSerializer, JsonPrimitive(endDate))!!,
            currentAmount = target.currentAmount to target.currentAmountUnit,
            targetAmount = target.targetAmount to target.targetAmountUnit,
            labels = emptyList(),
            contentSrc = null,
        )
    }
}
