/*
 * Copies a domain Counter's total and remaining counts unchanged into a CounterUi for display.
 */
package com.sysavik.delivery.courier.core.commonUiModel.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.CounterUi
import com.sysavik.delivery.courier.core.model.Counter

class CounterUiMapper : (Counter) -> CounterUi {

    override fun invoke(counter: Counter) = CounterUi(
        total = counter.total,
        remaining = counter.remaining
    )

}
