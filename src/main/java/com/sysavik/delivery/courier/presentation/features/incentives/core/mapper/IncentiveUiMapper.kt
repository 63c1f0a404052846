/*
 * Turns a domain Incentive into the IncentiveUi shown on screen. invoke copies ids and amounts,
 * translates the state through a fixed table, formats the start and end dates as a day.month
 * range, and runs each label through LabelUiMapper before wrapping it in LabelUiDelegate. The
 * class is itself a function from Incentive to IncentiveUi, so it can be passed straight to map.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.mapper

import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.incentives.domain.model.Incentive
import com.sysavik.delivery.courier.incentives.domain.model.IncentiveState
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveStateUi
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import java.util.Calendar
import java.util.Date

class IncentiveUiMapper(
    private val bduiComponentConverter: BDUIComponentConverter,
    private val labelUiMapper: LabelUiMapper
) : (Incentive) -> IncentiveUi {

    /**
     * If a state is missing from this table, getValue in invoke throws NoSuchElementException.
     */
    private val stateMap = mapOf(
        IncentiveState.NEW to IncentiveStateUi.NEW,
        IncentiveState.IN_PROGRESS to IncentiveStateUi.IN_PROGRESS,
        IncentiveState.COMPLETED to IncentiveStateUi.COMPLETED,
        IncentiveState.SUCCESSFUL to IncentiveStateUi.SUCCESSFUL,
        IncentiveState.FAILED to IncentiveStateUi.FAILED
    )

    /**
     * Progress is a float division of the first parts of the two amounts, so 3 of 10 gives 0.3,
     * and a zero target gives Infinity or NaN instead of throwing. content converts contentSrc
     * only when the lambda runs, and a null contentSrc means Content is never called.
     */
    override fun invoke(incentive: Incentive): IncentiveUi = IncentiveUi(
        id = incentive.id,
        state = stateMap.getValue(incentive.state),
        bonus = incentive.bonus,
        date = stringDateToStringTimePeriod(incentive.startDate, incentive.endDate),
        currentAmount = incentive.currentAmount,
        totalAmount = incentive.targetAmount,
        process = (incentive.currentAmount.first.toFloat() / incentive.targetAmount.first),
        missedBonus = incentive.missedBonus,
        statusDescription = incentive.statusDescription.orEmpty(),
        labels = incentive.labels.map(labelUiMapper).map { LabelUiDelegate(it) },
        content = {
            incentive.contentSrc
                ?.let(bduiComponentConverter::convert)
                ?.Content()
        }
    )

    // Formats the period as "dd.MM - dd.MM".
    private fun stringDateToStringTimePeriod(dateStart: Date, dateEnd: Date): String {
        // Calendar.MONTH counts from zero, hence the +1, so 5 March becomes "05.03".
        val from = String.format(
            "%02d.%02d",
            dateStart.toCalendar().get(Calendar.DAY_OF_MONTH),
            dateStart.toCalendar().get(Calendar.MONTH) + 1
        )
        val to = String.format(
            "%02d.%02d",
            dateEnd.toCalendar().get(Calendar.DAY_OF_MONTH),
            dateEnd.toCalendar().get(Calendar.MONTH) + 1
        )
        // There is no year, so a period from 28 December to 3 January reads "28.12 - 03.01".
        return "$from - $to"
    }
}
