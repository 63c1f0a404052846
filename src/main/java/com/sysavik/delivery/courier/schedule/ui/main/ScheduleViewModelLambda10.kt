/*
 * Implements a one-argument function whose branch is chosen by classId, casting captured to the
 * type that branch needs, so a mismatched pair fails with ClassCastException. Branch 0 clears the
 * areas cache before navigating to the market screen; branch 1 checks a lazy-layout index and
 * launches a semantics update; other values run the shift update through
 * TakeShiftViewModel.intent.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode
import androidx.compose.foundation.lazy.layout.updateCachedSemanticsValuesBlock
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.updateShiftBlock
import kotlinx.coroutines.launch

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda10(
    val classId: Int,
    val captured: Any,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            `this`.areasLocalRepository.clearCache()
            `this`.navigator.navigateToMarketScreen(null)
            Unit
        }

        1 -> {
            val `this` = captured as LazyLayoutSemanticsModifierNode
            val index = it as Int
            val itemProvider = `this`.itemProviderLambda()
            // For an itemCount of 5, index 5 throws IllegalArgumentException and index 4 passes.
            require(index >= 0 && index < itemProvider.itemCount) {
                "Can't scroll to index $index, it is out of bounds [0, ${itemProvider.itemCount})"
            }
            `this`.coroutineScope.launch {
                `this`.updateCachedSemanticsValuesBlock(index)
            }
            true
        }

        else -> {
            val `this` = captured as TakeShiftViewModel
            `this`.intent {
                `this`.updateShiftBlock()
            }
            Unit
        }
    }
}
