@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysavik.delivery.courier.schedule.ui.main

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body whose result is whatever fetchActiveShift returns. A failure of that fetch is
 * rethrown to the awaiting caller.
 */
class ScheduleViewModelRefreshSlotListActiveShiftDeferred(
    private val viewModel: ScheduleViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ScheduleViewModelRefreshSlotListActiveShiftDeferred(viewModel, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as ScheduleViewModelRefreshSlotListActiveShiftDeferred).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Label moves to 1 before the call, so a suspended fetch resumes in branch 1.
                // Branch 1 returns the value or rethrows the failure.
                label = 1
                return viewModel.activeShiftRepository.fetchActiveShift(this)
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
