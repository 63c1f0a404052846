@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.schedule.ui.main

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScheduleViewModelHandleTakeShiftSlotResultContinuation(
    private val viewModel: ScheduleViewModel,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var `J$0`: Long = 0

    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        result = `$result`.value
        // The sign bit tells handleTakeShiftSlotResult that it is being resumed, so it continues
        // from the saved state rather than starting over.
        label = label or Int.MIN_VALUE
        return ScheduleViewModel.`_access$handleTakeShiftSlotResult`(viewModel, 0L, null, this)
    }
}
