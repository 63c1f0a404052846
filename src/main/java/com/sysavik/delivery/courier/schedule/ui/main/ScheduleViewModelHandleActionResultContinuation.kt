@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.schedule.ui.main

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScheduleViewModelHandleActionResultContinuation(
    private val viewModel: ScheduleViewModel,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        result = `$result`.value
        // The sign bit tells handleActionResult that it is being resumed, so it continues from the
        // saved label rather than starting over.
        label = label or Int.MIN_VALUE
        return ScheduleViewModel.`_access$handleActionResult`(viewModel, null, this)
    }
}
