/*
 * Turns a stored IncentiveEntity back into a domain Incentive by undoing the JSON text encoding
 * that IncentiveResponseToEntityMapper applies to amounts and labels. State strings go through
 * IncentiveStateMapper's table, dates through parseDateFormat, and the optional content source
 * through BDUIMapper.
 */
package com.sysavik.delivery.courier.incentives.data.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.incentives.domain.model.Incentive
import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class IncentiveEntityMapper(
    private val incentiveStateMapper: IncentiveStateMapper,
    private val bduiContentMapper: BDUIMapper,
    private val json: Json,
) : (IncentiveEntity) -> Incentive {
    /**
     * Bad rows throw instead of being given defaults: an unknown state key makes getValue throw
     * NoSuchElementException, and a date that parseDateFormat returns null for fails the !! check.
     */
    override fun invoke(from: IncentiveEntity): Incentive = from.run {
        // Amounts are read back with the same Int-String pair serializer used when writing, so
        // stored text like {"first":12,"second":"orders"} becomes 12 to "orders". contentSrc stays
        // null when the column is null.
        Incentive(
            id = id,
            state = incentiveStateMapper.stateMap.getValue(state),
            bonus = bonus,
            missedBonus = missedBonus,
            statusDescription = statusDescription,
            startDate = parseDateFormat(startDate)!!,
            endDate = parseDateFormat(endDate)!!,
            currentAmount = json.decodeFromString(
                PairSerializer(Int.serializer(), String.serializer()),
                currentAmount,
            ),
            targetAmount = json.decodeFromString(
                PairSerializer(Int.serializer(), String.serializer()),
                targetAmount,
            ),
            labels = json.decodeFromString(
                ListSerializer(Label.serializer()),
                labels,
            ),
            contentSrc = contentSrc?.let { bduiContentMapper(it) }
        )
    }
}
