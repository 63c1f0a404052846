/*
 * Holds one incentive in domain form, exposing its id through DataWithId; both amounts are kept as
 * an Int paired with a String, and statusDescription, missedBonus and contentSrc may be null.
 */
package com.sysavik.delivery.courier.incentives.domain.model

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import java.util.Date
import kotlin.Pair

data class Incentive(
    override val id: Long,
    val state: IncentiveState,
    val startDate: Date,
    val endDate: Date,
    val currentAmount: Pair<Int, String>,
    val targetAmount: Pair<Int, String>,
    val bonus: String,
    val statusDescription: String?,
    val missedBonus: String?,
    val labels: List<Label>,
    val contentSrc: BDUIContent?,
) : DataWithId<Long>
