@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.schedule.domain.interactor.`ScheduleInteractor$fetchSchedule$2`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body whose result is the fetched schedule. The body runs off the caller's dispatcher.
 */
class ScheduleViewModelRefreshSlotListScheduleDeferred(
    private val viewModel: ScheduleViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ScheduleViewModelRefreshSlotListScheduleDeferred(viewModel, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as ScheduleViewModelRefreshSlotListScheduleDeferred).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Label moves to 1 first, so that if the context switch suspends, the resume lands
                // in branch 1 and returns that value.
                label = 1
                val scheduleInteractor = viewModel.scheduleInteractor
                val block = `ScheduleInteractor$fetchSchedule$2`(scheduleInteractor, null) as suspend CoroutineScope.() -> Any?
                // Fetches the schedule on Dispatchers.Default, resuming this continuation when done
                val onDefault: suspend () -> Any? = { withContext(Dispatchers.Default, block) }
                // This returns COROUTINE_SUSPENDED while the fetch is pending, or the schedule
                // directly if it finished without suspending.
                return onDefault.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
