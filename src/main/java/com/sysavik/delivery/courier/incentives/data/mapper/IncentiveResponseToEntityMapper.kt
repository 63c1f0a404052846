/*
 * Flattens an IncentiveResponse into an IncentiveEntity row for local storage. State and dates are
 * kept as the raw backend strings and are interpreted only when the row is read. The amount pairs
 * and the label list are turned into JSON text.
 */
package com.sysavik.delivery.courier.incentives.data.mapper

import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity
import com.sysavik.delivery.courier.incentives.remote.response.IncentiveResponse
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class IncentiveResponseToEntityMapper(
    private val labelMapper: LabelMapper,
    private val json: Json,
) : (IncentiveResponse) -> IncentiveEntity {
    /**
     * The amount pairs and the label list are written with the same serializers that
     * IncentiveEntityMapper decodes with. A change to either side must be made to both.
     */
    override fun invoke(from: IncentiveResponse): IncentiveEntity =
        from.run {
            // A null labels list is stored as the empty JSON array "[]", so the column always gets
            // valid list text. contentSrc is copied unchanged and is only mapped through
            // BDUIMapper on read.
            IncentiveEntity(
                id = id,
                state = state,
                startDate = startDate,
                endDate = endDate,
                currentAmount = json.encodeToString(
                    PairSerializer(Int.serializer(), String.serializer()),
                    target.currentAmount to target.currentAmountUnit,
                ),
                targetAmount = json.encodeToString(
                    PairSerializer(Int.serializer(), String.serializer()),
                    target.targetAmount to target.targetAmountUnit,
                ),
                bonus = bonus,
                labels = json.encodeToString(
                    ListSerializer(Label.serializer()),
                    labels.orEmpty().map { labelMapper(it) },
                ),
                missedBonus = missedBonus,
                statusDescription = statusDescription,
                contentSrc = contentSrc,
            )
        }
}
